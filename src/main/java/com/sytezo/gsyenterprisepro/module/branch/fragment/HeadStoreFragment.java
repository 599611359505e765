/*
 * Shows, one page at a time, the list that OwnerBranchListBeanApi returns for this company's id.
 * initData loads page 1 with size 10. Pull-to-refresh resets to page 1 and load-more asks for the
 * next page; both go through loadList, which sends a GET whose page, size and company id travel in
 * the API object. Replies fill the adapter and set the status layout to content, to empty for a
 * blank first page, or to error with retry.
 */
package com.sytezo.gsyenterprisepro.module.branch.fragment;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.OwnerBranchListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.OwnerBranchListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 所属总店：本企业所属的总店列表，分页
 */
public final class HeadStoreFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private OwnerBranchListAdapter adapter;
    /**
     * page is the last requested page, counted from 1; pageSize is fixed at 10 by initData.
     */
    private int page, pageSize;

    public static HeadStoreFragment newInstance() {
        return new HeadStoreFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_state_list;
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_status_refresh);
        recyclerView = findViewById(R.id.rv_status_list);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter = new OwnerBranchListAdapter(getAttachActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        page = 1;
        pageSize = 10;
        showLoading();
        loadList(page, pageSize);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        loadList(page, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The field advances before the call; a failed request's retry reuses the page number it
        // captured.
        loadList(++page, pageSize);
    }

    /**
     * 第 page 页（从 1 开始），第 1 页替换列表，之后的页追加
     */
    private void loadList(int page, int pageSize) {
        EasyHttp.get(this)
                .api(new OwnerBranchListBeanApi(page, pageSize, AppApplication.getEntInfo().getEntId()))
                .request(new HttpCallback<HttpListData<OwnerBranchListBeanApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<OwnerBranchListBeanApi.RowBean> data) {
                        showComplete();
                        // Both finish calls run because either gesture may have started this
                        // request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (!data.isSuccess()) {
                            // Non-zero code: the error layout's retry requests the same page
                            // without showing loading first.
                            showError(layout -> loadList(page, pageSize));
                            return;
                        }
                        // Page 1 clears the adapter so a refresh replaces the rows.
                        if (page == 1) {
                            adapter.clearData();
                        }
                        if (data.getData() != null && data.getData().hasItems()) {
                            adapter.addData(data.getData().getItems());
                        } else if (page == 1) {
                            showEmpty();
                        }
                        // No data bean counts as the last page; otherwise current >= pages
                        // decides, so 2 of 3 keeps load-more and 3 of 3 stops it.
                        adapter.setLastPage(data.getData() == null || data.getData().isLastPage());
                        refreshLayout.setNoMoreData(adapter.isLastPage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // On transport failure the retry shows loading, then asks for the same
                        // page.
                        showError(layout -> {
                            showLoading();
                            loadList(page, pageSize);
                        });
                    }
                });
    }
}
