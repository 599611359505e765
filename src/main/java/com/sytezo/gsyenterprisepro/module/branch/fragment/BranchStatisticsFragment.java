/*
 * Shows a paged list of branches for the statistics type given through newInstance, and opens that
 * branch's records when a row is tapped. initData loads page 1 with size 10. Pull-to-refresh
 * resets to page 1 and load-more advances the page; both go through loadList, which posts a JSON
 * body and feeds the adapter and the status layout. The adapter, the endpoint choice and the click
 * routing all depend on the type read from the arguments.
 */
package com.sytezo.gsyenterprisepro.module.branch.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.BranchStatisticsListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.BranchDailyMonthFinishedListBeanApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.BranchDailyControlActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.BranchMonthReportListActivity;
import com.sytezo.gsyenterprisepro.ui.evnotia.activity.BranchWeekCheckListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 分店情况统计：按日管控（daily）、周排查（week）、月调度（month）列出分店，点一项看该分店的记录
 */
public final class BranchStatisticsFragment extends BaseFragment<BaseActivity>
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private BranchStatisticsListAdapter adapter;
    /**
     * page is the page last requested, starting at 1; pageSize is set to 10 in initData and kept.
     */
    private int page, pageSize;

    /** 统计类型：daily / week / month */
    private String type;

    /**
     * The type goes into the arguments rather than a field, so it is restored if the system
     * recreates the fragment.
     */
    public static BranchStatisticsFragment newInstance(String type) {
        BranchStatisticsFragment fragment = new BranchStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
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
        // Read before the adapter is built because the adapter takes the type. getBundle returns
        // the arguments, so an instance not made by newInstance has no bundle here.
        type = getBundle().getString("type");
        adapter = new BranchStatisticsListAdapter(getAttachActivity(), type);
        adapter.setOnItemClickListener(this);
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
        // The field advances before the request, so it names the page asked for; a retry after
        // failure reuses the page number captured by loadList.
        loadList(++page, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        BranchDailyMonthFinishedListBeanApi.RowBean item = adapter.getItem(position);
        // Routing: daily opens the daily control screen with the branch id, and week opens the
        // week check list with id and region. Any other type, month included, opens the month
        // report list.
        if ("daily".equals(type)) {
            BranchDailyControlActivity.launch(getAttachActivity(), item.entId);
        } else if ("week".equals(type)) {
            BranchWeekCheckListActivity.startWithRegion(getAttachActivity(), item.entId, item.regionCode);
        } else {
            BranchMonthReportListActivity.startWithRegion(getAttachActivity(), item.entId, item.regionCode);
        }
    }

    /**
     * 第 page 页（从 1 开始），第 1 页替换列表，之后的页追加
     */
    private void loadList(int page, int pageSize) {
        JSONObject body = new JSONObject();
        JSONObject param = new JSONObject();
        // The body's param carries this company's id and a fixed region code; current and size
        // carry the paging.
        param.put("entId", AppApplication.getEntInfo().getEntId());
        param.put("regionCode", "360000");
        body.put("param", param);
        body.put("current", page);
        body.put("size", pageSize);
        // The endpoint variant is "week" for the week type and "daily" for every other type.
        EasyHttp.post(this)
                .api(new BranchDailyMonthFinishedListBeanApi("week".equals(type) ? "week" : "daily"))
                .json(body.toJSONString())
                .request(new HttpCallback<HttpListData<BranchDailyMonthFinishedListBeanApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<BranchDailyMonthFinishedListBeanApi.RowBean> data) {
                        // Both finish calls run because the callback cannot tell whether refresh
                        // or load-more started this request.
                        showComplete();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (!data.isSuccess()) {
                            // A reply with a non-zero code shows the error layout; its retry
                            // reloads the same page without showing loading first, unlike onFail.
                            showError(layout -> loadList(page, pageSize));
                            return;
                        }
                        // Page 1 clears the adapter first, so a refresh replaces the list instead
                        // of appending to it.
                        if (page == 1) {
                            adapter.clearData();
                        }
                        if (data.getData() != null && data.getData().hasItems()) {
                            adapter.addData(data.getData().getItems());
                        } else if (page == 1) {
                            showEmpty();
                        }
                        // Example: current 1 of pages 3 keeps load-more on. Current 3 of 3, or no
                        // data bean, marks the last page and setNoMoreData turns load-more off.
                        adapter.setLastPage(data.getData() == null || data.getData().isLastPage());
                        refreshLayout.setNoMoreData(adapter.isLastPage());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A transport failure shows the error layout; its retry shows loading and
                        // requests the same page again.
                        showError(layout -> {
                            showLoading();
                            loadList(page, pageSize);
                        });
                    }
                });
    }
}
