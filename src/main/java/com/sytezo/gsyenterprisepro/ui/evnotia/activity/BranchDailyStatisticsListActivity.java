/*
 * Shows a paged list of how far each branch has got with its daily controls, for the enterprise
 * stored in AppApplication. initView wires the views, the adapter and the refresh listener.
 * initData either shows the empty state, when there is no entId, or loads page 1. The first load,
 * the search button, pull-to-refresh, load-more, the error retry and DailyRefreshEvent (through
 * autoRefresh) all go through loadList. loadList posts the page number and filters, then replaces
 * the rows for page 1 or appends them for later pages. currentPage is shared between these paths:
 * load-more advances it before the request and a failure moves it back. Picking a type in the menu
 * only stores dayQueryType; nothing reloads until search or refresh. Tapping a row opens
 * BranchDailyControlActivity with that row's entId.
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
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpListData;
import com.sytezo.gsyenterprisepro.module.daily.event.DailyRefreshEvent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 分店完成情况列表
 */
@BindEventBus
public final class BranchDailyStatisticsListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener, BaseAdapter.OnChildClickListener {

    private TitleBar titleBar;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView scanImage;
    private LinearLayout dailySearchLayout;
    private TextView dailyTypeView;
    private TextView searchView;
    private LinearLayout timeLayout;
    private LinearLayout weekSearchLayout;
    private TextView weekSearchView;
    private TextView weekTypeView;
    private TextView startTimeView;
    private TextView endTimeView;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private BranchStatisticsListAdapter adapter;
    /**
     * Number of the page last requested, counting from 1. onLoadMore increments it before sending,
     * and onFail restores it when a later page fails.
     */
    private int currentPage;
    /**
     * Set to 10 in initData and sent as "size" on every request.
     */
    private int pageSize;
    /**
     * typeNames and typeValues are parallel arrays: a menu position picks the label from the first
     * and the query value from the second. For example, position 2 gives "0".
     */
    private String[] typeNames = {"昨日未完成日管控", "昨日已完成日管控", "全部"};
    private String[] typeValues = {"1", "2", "0"};
    /**
     * Starts as "1", which is typeValues[0], the value of the first menu entry.
     */
    private String dayQueryType = "1";

    private UserInfoApi.UserBean.EntInfoVo entInfo;
    /**
     * Stays null when AppApplication has no enterprise info. initData then shows the empty state
     * and sends no request.
     */
    private String entId;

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
        dailySearchLayout = findViewById(R.id.ll_dailysearck);
        dailyTypeView = findViewById(R.id.tv_daily_type);
        searchView = findViewById(R.id.tv_search);
        weekSearchLayout = findViewById(R.id.ll_weeksearck);
        weekSearchView = findViewById(R.id.tv_search_week);
        weekTypeView = findViewById(R.id.tv_week_type);
        timeLayout = findViewById(R.id.ll_time);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        // Only the daily filter row is shown; the week search row and the scan icon are hidden on
        // this screen.
        scanImage.setVisibility(View.GONE);
        dailySearchLayout.setVisibility(View.VISIBLE);
        weekSearchLayout.setVisibility(View.GONE);

        titleBar.setTitle("分店完成情况");
        // The same "daily" string is passed to the API constructor in loadList.
        adapter = new BranchStatisticsListAdapter(getContext(), "daily");
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        setOnClickListener(dailyTypeView, searchView);
    }

    @Override
    public void initData() {
        // Paging is reset here, before the first request is built.
        currentPage = 1;
        pageSize = 10;
        entInfo = AppApplication.getEntInfo();
        if (entInfo != null) {
            entId = entInfo.getEntId();
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing entInfo and a blank
        // entId both lead to showEmpty.
        if (TextUtils.isEmpty(entId)) {
            showEmpty();
        } else {
            showLoading();

            // The literals 1 and 10 equal the currentPage and pageSize just assigned.
            loadList(1, 10, dayQueryType, searchEdit.getText().toString().trim());
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == dailyTypeView) {
            // The dialog only changes the label and dayQueryType; the list keeps its current rows
            // until the user searches or refreshes. Cancelling just shows a toast.
            new MenuDialog.Builder(this)
                    .setGravity(Gravity.CENTER)
                    .setList(typeNames).setListener(new MenuDialog.MenuItemListener<String>() {

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            toast("取消了");
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position, String object) {
                            dailyTypeView.setText(object);
                            // position indexes typeValues, so this mapping depends on both arrays
                            // keeping the same order.
                            dayQueryType = typeValues[position];
                        }
                    }).show();
        } else if (view == searchView) {
            // A search restarts at page 1 so that loadList takes its page-1 branch and clears the
            // old rows first.
            currentPage = 1;
            loadList(currentPage, pageSize, dayQueryType, searchEdit.getText().toString().trim());
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        timber.log.Timber.d("onRefresh");
        currentPage = 1;
        loadList(currentPage, pageSize, dayQueryType, searchEdit.getText().toString().trim());

        // finishRefresh runs as soon as the request has been sent, without waiting for the
        // response. onSucceed finishes again only if the layout is still refreshing.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout layout) {
        // Pre-increment: going from page 1, page 2 is requested and currentPage is already 2. If
        // that call fails, onFail sets it back to 1.
        loadList(++currentPage, pageSize, dayQueryType, searchEdit.getText().toString().trim());
    }

    @Override
    public void onChildClick(RecyclerView view, View itemView, int position) {

    }

    @Override
    public void onItemClick(RecyclerView view, View itemView, int position) {
        BranchDailyMonthFinishedListBeanApi.RowBean rowBean = (BranchDailyMonthFinishedListBeanApi.RowBean) adapter.getItem(position);
        // The entId of the tapped row, not the user's own entId, is passed to the detail screen.
        BranchDailyControlActivity.launch(BranchDailyStatisticsListActivity.this, rowBean.entId);
    }

    /**
     * 按页码、日管控类型和企业名称查询分店完成情况
     */
    public void loadList(int page, int pageSize, String dayType, String entName) {
        // The body has the shape {"param":{filters}, "current":page, "size":pageSize}.
        JSONObject json = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // entName is added only when non-empty, so a blank search box sends no name filter.
            if (!TextUtils.isEmpty(entName)) {
                param.put("entName", entName);
            }
            param.put("entId", entId);
            param.put("regionCode", "360000");
            param.put("dayQueryType", dayType);
            param.put("entType", "0");
            json.put("param", param);
            json.put("current", page);
            json.put("size", pageSize);

        } catch (JSONException e1) {
            // A JSONException is only logged; the request is still sent with whatever fields were
            // added before it.
            e1.printStackTrace();
        }
        EasyHttp.post(this).api(new BranchDailyMonthFinishedListBeanApi("daily")).json(json.toString())
                .request(new HttpCallback<HttpListData<BranchDailyMonthFinishedListBeanApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showComplete();
                        // For a failed later page the counter is rolled back: failing on page 3
                        // leaves currentPage at 2. finishLoadMore(false) ends the footer as a
                        // failed load.
                        if (page > 1) {
                            currentPage = page - 1;
                            getRefreshLayout(BranchDailyStatisticsListActivity.this).finishLoadMore(false);
                        }
                        // The retry reuses the page, type and name captured from the failed call,
                        // even if the user has since changed the filters.
                        showError(layout -> {
                            // 显示加载中
                            showLoading();
                            currentPage = page;
                            loadList(page, pageSize, dayType, entName);
                        });
                    }

                    @Override
                    public void onSucceed(HttpListData<BranchDailyMonthFinishedListBeanApi.RowBean> data) {
                        showComplete();
                        // Stops the pull-to-refresh indicator if it is still running when the
                        // response arrives.
                        if (getRefreshLayout(BranchDailyStatisticsListActivity.this).isRefreshing()) {
                            getRefreshLayout(BranchDailyStatisticsListActivity.this).finishRefresh();
                        }
                        // Code 0 counts as success; any other code shows the error state with a
                        // retry.
                        if (data.getCode() == 0) {
                            //处理成功
                            if (page == 1) {
                                // Page 1 clears the old rows and resets both last-page flags, so
                                // load-more works again after a new search or refresh.
                                getAdapter(BranchDailyStatisticsListActivity.this).clearData();
                                getAdapter(BranchDailyStatisticsListActivity.this).setLastPage(false);
                                getRefreshLayout(BranchDailyStatisticsListActivity.this).setNoMoreData(false);
                                // With no items the empty state is shown and the adapter stays
                                // cleared.
                                if (data.getData() == null || data.getData().getItems() == null || data.getData().getItems().size() == 0) {
                                    showEmpty();
                                }

                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    getAdapter(BranchDailyStatisticsListActivity.this).addData(data.getData().getItems());
                                }
                            } else {
                                if (data.getData() != null && data.getData().getItems() != null && data.getData().getItems().size() > 0) {
                                    getAdapter(BranchDailyStatisticsListActivity.this).addData(data.getData().getItems());
                                }
                                // The load-more footer is finished whether or not any rows were
                                // added.
                                getRefreshLayout(BranchDailyStatisticsListActivity.this).finishLoadMore();

                                // isLastPage is read only in this later-page branch. The page-1
                                // branch only resets the flags to false.
                                if (data.getData() != null && data.getData().isLastPage()) {
                                    getAdapter(BranchDailyStatisticsListActivity.this).setLastPage(true);
                                    getRefreshLayout(BranchDailyStatisticsListActivity.this).setNoMoreData(getAdapter(BranchDailyStatisticsListActivity.this).isLastPage());
                                }
                            }
                        } else {
                            // 显示错误
                            showError(layout -> {
                                // 显示加载中
                                showLoading();
                                // Unlike the onFail retry, this retry does not reassign
                                // currentPage; it only reloads the same page with the same
                                // filters.
                                loadList(page, pageSize, dayType, entName);
                            });
                        }

                    }

                });
    }

    /**
     * These static accessors take an activity and return its private fields; the HttpCallback
     * inside loadList reaches the refresh layout and adapter through them.
     */
    public static SmartRefreshLayout getRefreshLayout(BranchDailyStatisticsListActivity activity) {
        return activity.refreshLayout;
    }

    public static BranchStatisticsListAdapter getAdapter(BranchDailyStatisticsListActivity activity) {
        return activity.adapter;
    }

    public static TextView getDailyTypeView(BranchDailyStatisticsListActivity activity) {
        return activity.dailyTypeView;
    }

    /**
     * Stores the value on the activity and returns the same string it was given.
     */
    public static String setDayQueryType(BranchDailyStatisticsListActivity activity, String dayQueryType) {
        activity.dayQueryType = dayQueryType;
        return dayQueryType;
    }

    public static String[] getTypeValues(BranchDailyStatisticsListActivity activity) {
        return activity.typeValues;
    }

    /**
     * 刷新事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(DailyRefreshEvent event) {
        // autoRefresh starts the refresh animation and calls onRefresh, which reloads page 1 with
        // the current filters.
        refreshLayout.autoRefresh();
    }
}
