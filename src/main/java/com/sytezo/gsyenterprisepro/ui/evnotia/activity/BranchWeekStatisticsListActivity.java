/*
 * Shows a paged, searchable list of branch completion statistics for one chosen week of the year,
 * and opens a branch's week check list when a row is tapped. initData builds the week choices and
 * issues the first request. Pull-to-refresh, load-more, the search button and a RefreshListEvent
 * all go through requestList, which shares pageIndex with the listeners. pageIndex is rolled back
 * when a later page fails, so the next load-more asks for the same page again. The two menu
 * dialogs only change completeFlag and weekNumber, and those values are used by the next request.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.ui.evnotia.adapter.BranchStatisticsListAdapter;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.BranchDailyMonthFinishedListBeanApi;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.event.RefreshListEvent;
import app.icons.DateUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with EventBus through the annotation so that onRefreshEvent receives RefreshListEvent
 * posts.
 */
@BindEventBus
public final class BranchWeekStatisticsListActivity extends BaseActivity implements
        OnRefreshLoadMoreListener, StatusAction,
        BaseAdapter.OnItemClickListener,
        BaseAdapter.OnChildClickListener {

    private TitleBar titleBar;
    private LinearLayout headerLayout;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanImage;
    private LinearLayout weekSearchLayout;
    private TextView searchWeekView;
    private TextView weekTypeView;
    private TextView countView;
    private TextView searchButton;
    private TextView emptyView;

    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private StatusLayout statusLayout;

    private BranchStatisticsListAdapter adapter;
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private String entId;

    /**
     * The 1-based page most recently requested; onLoadMore pre-increments it and requestList's
     * failure paths roll it back.
     */
    private int pageIndex;
    private int pageSize;

    /**
     * Week number sent as "week" in the request; starts as the current week and is replaced by the
     * week dialog's choice.
     */
    private String weekNumber;

    /**
     * Parallel arrays: the dialog position picks a label and the value at the same index, so
     * typeLabels[0] maps to "1", [1] to "0" and [2] ("全部") to "-1".
     */
    private String[] typeLabels = {"未完成周排查", "已完成周排查", "全部"};
    private String[] typeValues = {"1", "0", "-1"};
    /**
     * Sent as isComplete unless it is "-1", in which case requestList leaves the filter out.
     */
    private String completeFlag = "0";

    /**
     * Filled in initData as one entry per week up to the current week; indices line up with
     * weekLabels.
     */
    private String[] weekValues;
    private String[] weekLabels;

    @Override
    public int getLayoutId() {
        return R.layout.activity_branch_statistics_list;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.tb_title);
        searchLayout = findViewById(R.id.ll_search);
        searchEdit = findViewById(R.id.et_search);
        scanImage = findViewById(R.id.iv_scan);
        searchButton = findViewById(R.id.tv_search2);
        weekSearchLayout = findViewById(R.id.ll_weeksearck);
        searchWeekView = findViewById(R.id.tv_search_week);
        weekTypeView = findViewById(R.id.tv_week_type);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        // Reuses the shared statistics layout: the scan icon is hidden and the week filter row is
        // shown.
        scanImage.setVisibility(View.GONE);
        weekSearchLayout.setVisibility(View.VISIBLE);

        titleBar.setTitle("分店完成情况");
        searchEdit.setHint("请输入企业名称");

        // The "week" argument tells the shared adapter which statistics mode it is showing.
        adapter = new BranchStatisticsListAdapter(getContext(), "week");
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        // All three views route to onClick, which tells them apart by identity.
        setOnClickListener(searchWeekView, weekTypeView, searchButton);
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        // getCurrentWeek must give a positive integer string: parseInt throws on anything else,
        // and zero leaves weekLabels empty so the lookup of its last entry fails.
        weekNumber = DateUtils.getCurrentWeek();
        /* 给业务提供每周的code值和名字数据  */
        weekValues = new String[Integer.parseInt(weekNumber)];
        weekLabels = new String[Integer.parseInt(weekNumber)];
        // For example, a current week of "12" gives values "1" to "12" and labels "第1周" to "第12周",
        // and the last label is shown as the default.
        for (int i = 0; i < weekValues.length; i++) {
            weekValues[i] = String.valueOf(i + 1);
            weekLabels[i] = "第" + (i + 1) + "周";
        }
        searchWeekView.setText(weekLabels[weekLabels.length - 1]);

        entInfo = AppApplication.getEntInfo();
        if (entInfo != null) {
            entId = entInfo.getEntId();
        }
        // Without an enterprise id no request is sent and the empty state stays shown.
        if (TextUtils.isEmpty(entId)) {
            showEmpty();
            return;
        }
        showLoading();
        requestList(pageIndex, pageSize, completeFlag, searchEdit.getText().toString(), weekNumber);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout f) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        // Always restarts from page 1 with the current filters and search text; the refresh header
        // is closed right away instead of waiting for the response.
        requestList(pageIndex, pageSize, completeFlag, searchEdit.getText().toString(), weekNumber);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        BranchDailyMonthFinishedListBeanApi.RowBean item = adapter.getItem(position);

        // Passes the tapped row's entId and regionCode on to the week check list screen.
        BranchWeekCheckListActivity.startWithRegion(this, item.entId, item.regionCode);

    }

    @Override
    public void onChildClick(RecyclerView recyclerView, View childView, int position) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout f) {
        // The page index is advanced before the request; if the request fails, requestList sets it
        // back.
        requestList(++pageIndex, pageSize, completeFlag, searchEdit.getText().toString(), weekNumber);
    }

    @Override
    public void onClick(View view) {
        if (view == weekTypeView) {
            // Choosing a type only updates the label and completeFlag; the list is reloaded the
            // next time a request is made.
            new MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(typeLabels)
                    .setListener(new MenuDialog.MenuItemListener<String>() {

                        @Override
                        public void onSelected(BaseDialog dialog, int position, String object) {
                            weekTypeView.setText(object);
                            completeFlag = typeValues[position];
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        } else if (view == searchButton) {
            // The search button reloads from page 1 using the current search text, completion type
            // and week.
            pageIndex = 1;
            requestList(pageIndex, pageSize, completeFlag, searchEdit.getText().toString(), weekNumber);
        } else if (view == searchWeekView) {
            // Choosing a week only updates the label and weekNumber; no request is sent until
            // search, refresh or load-more.
            new MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(weekLabels)
                    .setListener(new MenuDialog.MenuItemListener<String>() {

                        @Override
                        public void onSelected(BaseDialog dialog, int position, String object) {
                            searchWeekView.setText(object);
                            weekNumber = weekValues[position];
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Runs on the main thread and triggers the header's auto refresh, which ends up in onRefresh
     * and reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshListEvent event) {
        refreshLayout.autoRefresh();
    }

    /**
     * Builds a body of the form {"param":{entName?, entId, regionCode, week, isComplete?},
     * "current":page, "size":size} and posts it as JSON, with regionCode fixed to "360000". A page
     * of 1 replaces the adapter contents, and any later page appends to them.
     */
    public void requestList(int page, int size, String completeFlag, String entName, String week) {
        JSONObject jsonObject = new JSONObject();
        JSONObject paramObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(entName)) {
                paramObject.put("entName", entName);
            }
            paramObject.put("entId", entId);
            paramObject.put("regionCode", "360000");
            paramObject.put("week", week);
            // The "-1" choice ("全部") sends no isComplete field, so the request is not filtered by
            // completion.
            if (!completeFlag.equals("-1")) {
                paramObject.put("isComplete", completeFlag);

            }
            jsonObject.put("param", paramObject);
            jsonObject.put("current", page);
            jsonObject.put("size", size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PostRequest req = EasyHttp.post(this).api(new BranchDailyMonthFinishedListBeanApi("week"))
                .json(jsonObject.toString());
        req.request(new HttpCallback<HttpListData<BranchDailyMonthFinishedListBeanApi.RowBean>>(this) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                showComplete();
                // For example, if load-more asked for page 3 and failed, pageIndex goes back to 2,
                // so the next load-more asks for page 3 again.
                if (page > 1) {
                    pageIndex = page - 1;
                    getRefreshLayout(BranchWeekStatisticsListActivity.this).finishLoadMore(false);
                }
                // The retry sets pageIndex back to the failed page and resends the same page with
                // the filters captured at the time of the call, not the current ones.
                showError((StatusLayout.OnRetryListener) layout -> {
                    showLoading();
                    pageIndex = page;
                    requestList(page, size, completeFlag, entName, week);
                });
            }

            @Override
            public void onSucceed(HttpListData<BranchDailyMonthFinishedListBeanApi.RowBean> data) {
                showComplete();
                if (getRefreshLayout(BranchWeekStatisticsListActivity.this).isRefreshing()) {
                    getRefreshLayout(BranchWeekStatisticsListActivity.this).finishRefresh();
                }
                if (data.getCode() == 0) {
                    // A first page resets the last-page flag and the footer's no-more-data state,
                    // so paging can start again after an earlier end.
                    if (page == 1) {
                        adapter.clearData();
                        adapter.setLastPage(false);
                        getRefreshLayout(BranchWeekStatisticsListActivity.this).setNoMoreData(false);
                        if (data.getData() == null || data.getData().getItems() == null
                                || data.getData().getItems().size() == 0) {
                            showEmpty();
                        }
                        if (data.getData() != null && data.getData().getItems() != null
                                && data.getData().getItems().size() > 0) {
                            adapter.addData(data.getData().getItems());
                        }
                    } else {

                        if (data.getData() != null && data.getData().getItems() != null
                                && data.getData().getItems().size() > 0) {
                            adapter.addData(data.getData().getItems());
                        }
                        getRefreshLayout(BranchWeekStatisticsListActivity.this).finishLoadMore();
                        // The footer is marked as having no more data only when the server reports
                        // the last page; the flag is not set on page 1.
                        if (data.getData() != null && data.getData().isLastPage()) {
                            adapter.setLastPage(true);
                            getRefreshLayout(BranchWeekStatisticsListActivity.this).setNoMoreData(adapter.isLastPage());
                        }
                    }
                } else {
                    // A non-zero response code is treated like a failed request: pageIndex is
                    // rolled back and a retry error is shown.
                    if (page > 1) {
                        pageIndex = page - 1;
                        getRefreshLayout(BranchWeekStatisticsListActivity.this).finishLoadMore(false);
                    }
                    showError((StatusLayout.OnRetryListener) layout -> {
                        showLoading();
                        pageIndex = page;
                        requestList(page, size, completeFlag, entName, week);
                    });
                }
            }
        });

    }

    /**
     * These static accessors let other classes holding this activity reach its private fields;
     * each setter returns the value it assigned.
     */
    public static SmartRefreshLayout getRefreshLayout(BranchWeekStatisticsListActivity activity) {
        return activity.refreshLayout;
    }

    public static BranchStatisticsListAdapter getAdapter(BranchWeekStatisticsListActivity activity) {
        return activity.adapter;
    }

    public static TextView getWeekTypeView(BranchWeekStatisticsListActivity activity) {
        return activity.weekTypeView;
    }

    public static String setCompleteFlag(BranchWeekStatisticsListActivity activity, String completeFlag) {
        return activity.completeFlag = completeFlag;
    }

    public static String[] getTypeValues(BranchWeekStatisticsListActivity activity) {
        return activity.typeValues;
    }

    public static TextView getSearchWeekView(BranchWeekStatisticsListActivity activity) {
        return activity.searchWeekView;
    }

    public static String setWeekNumber(BranchWeekStatisticsListActivity activity, String weekNumber) {
        return activity.weekNumber = weekNumber;
    }

    public static String[] getWeekValues(BranchWeekStatisticsListActivity activity) {
        return activity.weekValues;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
