/*
 * Lists, page by page, what MyBranchListBeanApi returns for this company's id, using
 * MyBranchListAdapter. initData starts at page 1 with size 10. Refresh goes back to page 1 and
 * load-more moves one page on; each goes through loadList, a GET that carries page, size and
 * company id in the API object. The reply decides what the status layout shows: content, empty for
 * a blank first page, or error with retry.
 */
package com.sytezo.gsyenterprisepro.module.branch.fragment;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.MyBranchListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MyBranchListBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 我的分店：本企业的分店列表，分页
 */
public final class MyBranchFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private MyBranchListAdapter adapter;
    /**
     * page holds the most recently requested page, 1-based; pageSize stays at the 10 set in
     * initData.
     */
    private int page, pageSize;

    public static MyBranchFragment newInstance() {
        return new MyBranchFragment();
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
        adapter = new MyBranchListAdapter(getAttachActivity());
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
        // The pre-increment stores the new page before the request, and a failure's retry asks for
        // that same captured number.
        loadList(++page, pageSize);
    }

    /**
     * 第 page 页（从 1 开始），第 1 页替换列表，之后的页追加
     */
    private void loadList(int page, int pageSize) {
        EasyHttp.get(this)
                .api(new MyBranchListBeanApi(page, pageSize, AppApplication.getEntInfo().getEntId()))
                .request(new HttpCallback<HttpListData<MyBranchListBeanApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<MyBranchListBeanApi.RowBean> data) {
                        showComplete();
                        // Both are ended since the reply cannot tell which gesture triggered it.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (!data.isSuccess()) {
                            // A non-zero code shows the error layout; its retry requests this page
                            // again without a loading state.
                            showError(layout -> loadList(page, pageSize));
                            return;
                        }
                        // The first page wipes the old rows so refresh does not append duplicates.
                        if (page == 1) {
                            adapter.clearData();
                        }
                        if (data.getData() != null && data.getData().hasItems()) {
                            adapter.addData(data.getData().getItems());
                        } else if (page == 1) {
                            showEmpty();
                        }
                        // A missing data bean means last page; otherwise current >= pages, e.g. 1
                        // of 2 allows more, 2 of 2 does not.
                        adapter.setLastPage(data.getData() == null || data.getData().isLastPage());
                        refreshLayout.setNoMoreData(adapter.isLastPage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The retry shows loading again and repeats the request for the same page.
                        showError(layout -> {
                            showLoading();
                            loadList(page, pageSize);
                        });
                    }
                });
    }
}
