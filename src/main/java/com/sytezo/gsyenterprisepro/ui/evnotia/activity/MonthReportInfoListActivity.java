/*
 * Shows a paged monthly dispatch list, optionally filtered by a date range, together with a yearly
 * done/missing count fetched through MonthReportInfoApi. initView wires up the list, the date
 * pickers, and the reset and add buttons. initData reads the cached user to decide whether adding
 * is allowed, then loads page 1. loadData posts a JSON page request; its callback replaces or
 * extends the adapter data and updates the refresh layout and the status layout. pageIndex,
 * startDate and endDate are shared by the refresh, load-more, date-dialog and reset handlers, so
 * every reload uses the current filter.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpRZYListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MonthReportInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExecuteSettingsActivity;
import app.icons.DateUtils;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 月调度列表
 */
public final class MonthReportInfoListActivity
        extends BaseActivity implements OnRefreshLoadMoreListener
        , StatusAction, BaseAdapter.OnItemClickListener {

    /**
     * Assigned to the dates on reset; TextUtils.isEmpty treats it as "no date chosen", so the
     * filter is dropped.
     */
    private static final String EMPTY_STRING = "";

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;

    private LinearLayout weekSearchLayout;
    private TextView startDateView;
    private TextView endDateView;

    private TextView resetView;
    private DateDialog.Builder dateDialogBuilder;
    /**
     * Both dates must be non-empty for loadData to send the range; with only one set, the request
     * goes out unfiltered.
     */
    private String startDate;
    private String endDate;

    private BaseQuickAdapter<MonthReportInfoApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * Set in initData and checked by the add button; false unless the identity and job-type check
     * matches.
     */
    private boolean noPermission;

    /**
     * Fixed at 10 in initData; onRefresh and onLoadMore pass it as the request size.
     */
    private int pageSize;
    /**
     * Last page requested by load-more; reset to 1 on refresh and rolled back by onFail so a
     * failed page is requested again.
     */
    private int pageIndex;

    private String extraText;
    private boolean loadingFlag;
    private FloatingActionButton addButton;

    private TextView checkTimesView;
    private UserInfoApi.UserBean.SysUserBean sysUser;
    private UserInfoApi.UserBean userBean;

    private UserInfoApi.UserBean.EntInfoVo defaultEntInfo;

    @Override
    public int getLayoutId() {
        // This layout's search row is hidden until initView makes it visible.
        return R.layout.activity_week_month_check;
    }

    @Override
    public void initView() {

        getTitleBar().setTitle("月调度列表");

        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);

        weekSearchLayout = findViewById(R.id.ll_weeksearck);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        resetView = findViewById(R.id.tv_reset);
        // The date-range row and the count line belong to the shared layout and are shown only for
        // this list.
        weekSearchLayout.setVisibility(View.VISIBLE);
        addButton = findViewById(R.id.fl_add);

        checkTimesView = findViewById(R.id.tv_check_times);
        checkTimesView.setVisibility(View.VISIBLE);

        getTitleBar().setRightTitle("执行设置");

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each row shows the check time, the person's name and the job type name, which falls back
        // to "-" when empty.
        adapter = new BaseQuickAdapter<MonthReportInfoApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_month_report_item) {

            @Override
            public void convert(BaseRecyclerHolder helper, MonthReportInfoApi.RowBean item) {

                helper.setText(R.id.tv_check_date, item.checkTime);
                helper.setText(R.id.tv_checker, item.noteName);
                helper.setText(R.id.tv_checker_type, TextUtils.isEmpty(item.noteJobTypeName) ? "-" : item.noteJobTypeName);

            }
        };

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Row taps go through this quick-adapter listener; the RowBean is passed as the "data"
        // extra, which requires it to be Serializable or Parcelable for putExtra to accept it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MonthReportInfoApi.RowBean item = (MonthReportInfoApi.RowBean) adapter.getItem(position);
                startActivity(new Intent(MonthReportInfoListActivity.this, MonthReportInfoActivity.class).putExtra("data", item));
            }
        });

        // These four views all route their clicks to onClick below.
        setOnClickListener(startDateView, endDateView, resetView, addButton);
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;

        // The loop keeps no early exit, so if several enterprises carry defaultFlag "1", the last
        // one wins as defaultEntInfo.
        userBean = CacheManager.getInstance().getObject("USER_BEAN", UserInfoApi.UserBean.class);
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int k = 0; k < userBean.getEntInfoVoList().size(); k++) {
                if (userBean.getEntInfoVoList().get(k).getDefaultFlag().equals("1")) {
                    defaultEntInfo = userBean.getEntInfoVoList().get(k);
                }
            }
        }

        if (userBean != null) {

            sysUser = userBean.getSysUser();
            // 身份为 3 且默认企业岗位类型为 3 时无权新增月调度
            if (!sysUser.getUserIdentity().equals("2"))
                if (sysUser.getUserIdentity().equals("3"))
                    if (!(defaultEntInfo == null) && defaultEntInfo.getJobType().equals("3"))
                        noPermission = true;
        }

        // Matches the pageIndex and pageSize set just above, so the first load is page 1 with 10
        // rows.
        loadData(1, 10);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Resets paging before reloading, so the next load-more asks for page 2.
        pageIndex = 1;
        loadData(1, pageSize);
    }

    /**
     * Request body is {"current": page, "size": pageSize, "param": {...}}; param holds
     * checkTimeStart and checkTimeEnd only when both dates are set, and is an empty object
     * otherwise.
     */
    public void loadData(int page, int pageSize) {
        JSONObject object = new JSONObject();
        JSONObject object1 = new JSONObject();
        try {

            object.put("current", page);
            object.put("size", pageSize);
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                object1.put("checkTimeEnd", endDate);
                object1.put("checkTimeStart", startDate);
            }
            object.put("param", object1);

        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent with whatever fields were
            // already put.
            e.printStackTrace();
        }
        EasyHttp.post(this)
                .api(new MonthReportInfoApi()).json(object.toString())
                .request(new HttpCallback<HttpRZYListData<MonthReportInfoApi.RowBean>>(this) {
            @Override
            public void onSucceed(HttpRZYListData<MonthReportInfoApi.RowBean> httpBaseData) {
                if (httpBaseData.isSuccess()) {

                    // The yearly count is refreshed from any response that has data, even when the
                    // page has no records.
                    if (httpBaseData.getData() != null) {
                        checkTimesView.setText(new StringBuilder("截止到昨日，本年度已做月调度")
                                .append(httpBaseData.getData().getDoneCount())
                                .append("次，缺失")
                                .append(httpBaseData.getData().getMissingCount())
                                .append("次")
                                .toString());
                    }

                    if (httpBaseData.getData() != null && httpBaseData.getData().hasRecords()) {
                        // Page 1 replaces the adapter contents, as after a refresh or a filter
                        // change; later pages append, so rows accumulate across load-more calls.
                        if (page == 1) {
                            adapter.setNewData(httpBaseData.getData().getRecords());
                            refreshLayout.finishRefresh();
                            showComplete();
                        } else {
                            adapter.addData(httpBaseData.getData().getRecords());
                            refreshLayout.finishLoadMore();
                            showComplete();
                        }
                    } else {
                        // An empty first page shows the empty state; an empty later page keeps the
                        // current rows visible and only marks the footer as having no more data.
                        if (page == 1) {
                            showEmpty();
                        } else {
                            showComplete();
                        }
                        refreshLayout.closeHeaderOrFooter();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    // A non-success response leaves the list as it was and offers a retry of the
                    // same page and size.
                    showError(new StatusLayout.OnRetryListener() {
                        @Override
                        public void onRetry(StatusLayout layout) {
                            loadData(page, pageSize);
                        }
                    });
                }
                // Runs on both success and non-success responses to close any progress dialog.
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Both are finished because the failed call may have come from either a pull-down
                // refresh or a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Undoes the increment from onLoadMore: if a request for page 3 fails, pageIndex
                // drops back to 2, so the next load-more asks for page 3 again.
                if (page > 1) {
                    pageIndex = page - 1;
                }
                showError(new StatusLayout.OnRetryListener() {
                    @Override
                    public void onRetry(StatusLayout layout) {
                        showLoading();
                        // Retry restores pageIndex to the failed page before requesting it again,
                        // keeping it in step with the rows shown if the retry succeeds.
                        pageIndex = page;
                        loadData(page, pageSize);
                    }
                });
            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Increments first, then loads, so pageIndex 1 becomes a request for page 2.
        pageIndex = pageIndex + 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the StatusLayout that the loading, empty, error and complete states on this
        // screen are drawn in.
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == startDateView) {
            showDateDialog("start", "开始时间");
        } else if (v == endDateView) {
            showDateDialog("end", "结束时间");
        } else if (v == resetView) {
            // Reset acts only when both dates are set; with one or none chosen, it changes nothing
            // and does not reload.
            boolean isReset = false;
            Drawable drawable = getDrawable(R.drawable.ic_drop_down_small);
            int w = drawable.getMinimumWidth();
            int h = drawable.getMinimumHeight();
            drawable.setBounds(0, 0, w, h);
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                startDateView.setText("开始时间");
                endDateView.setText("结束时间");
                startDateView.setTextColor(getResources().getColor(R.color.textGray));
                endDateView.setTextColor(getResources().getColor(R.color.textGray));
                startDate = EMPTY_STRING;
                endDate = EMPTY_STRING;
                // The down arrow and gray placeholder text restore the unselected look that
                // showDateDialog swaps for an up arrow and blue text.
                startDateView.setCompoundDrawables(null, null, drawable, null);
                endDateView.setCompoundDrawables(null, null, drawable, null);
                isReset = true;
            }

            if (isReset) {
                // autoRefresh ends in onRefresh, which reloads page 1 now that both dates are
                // empty and so without the date filter.
                refreshLayout.autoRefresh();
            }
        } else if (v == addButton) {
            if (!noPermission) {
                // The result callback is handed over with the launch, so MonthReportActivity's
                // outcome arrives in onMonthReportResult.
                startActivityForResult(new Intent(this, MonthReportActivity.class), (resultCode, data) -> {
                    onMonthReportResult(resultCode, data);
                });
            } else {
                com.hjq.toast.ToastUtils.show("无权限操作月调度");
            }
        }
    }

    /**
     * @param resultCode 结果码
     * @param data       数据
     */
    private void onMonthReportResult(int resultCode, Intent data) {
        // Refreshes only when the add screen returns RESULT_OK with a "Success" extra set to true;
        // a cancel or a missing extra leaves the list untouched.
        if (resultCode == RESULT_OK && data != null) {

            if (data.getBooleanExtra("Success", false)) {
                refreshLayout.autoRefresh();
            }

        }
    }

    /**
     * 显示开始，结束时间对话框
     *
     * @param type      start 或 end
     * @param title     对话框的标题
     */
    private void showDateDialog(String type, String title) {
        // The builder is created once and reused; the title and listener are set again on every
        // call, so the listener always captures the current type.
        if (dateDialogBuilder == null)
            dateDialogBuilder = new DateDialog.Builder(getContext())
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));

        dateDialogBuilder.setTitle(title)
                .setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Joins the picker's year, month and day strings with dashes to form the
                        // value stored in startDate or endDate.
                        String sDate = String.format("%s-%s-%s", year, month, day);
                        // The picked date is checked against today's date in yyyy-MM-dd form
                        // through DateUtils.compareDate; when the call returns a positive result,
                        // it is rejected with the "cannot be later than today" toast.
                        if (!TextUtils.isEmpty(sDate) && DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), sDate) > 0) {
                            toast("不能超过今天");
                            return;
                        }
                        // The up-arrow icon with deep-blue text marks a label that holds a chosen
                        // date; the reset branch of onClick restores the down arrow.
                        Drawable drawableDown = getDrawable(R.drawable.ic_drop_up_small);
                        int w = drawableDown.getMinimumWidth();
                        int h = drawableDown.getMinimumHeight();
                        drawableDown.setBounds(0, 0, w, h);
                        if (type.equals("start")) {
                            // A start date is checked against endDate only when an end date
                            // already exists, and it is rejected when compareDate returns a
                            // positive result.
                            if (!TextUtils.isEmpty(endDate) && DateUtils.compareDate(endDate, sDate) > 0) {
                                toast("开始时间不能晚于结束时间");
                                return;
                            }
                            startDate = sDate;
                            startDateView.setText(startDate);
                            startDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            startDateView.setCompoundDrawables(null, null, drawableDown, null);
                        }
                        if (type.equals("end")) {
                            // The picked date is compared with startDate before it is stored as
                            // endDate. Only picking an end date
                            // triggers a reload; picking a start date alone only updates the
                            // label.
                            if (!TextUtils.isEmpty(startDate) && DateUtils.compareDate(sDate, startDate) > 0) {
                                toast("结束时间不能早于开始时间");
                                return;
                            }
                            endDate = sDate;
                            endDateView.setText(endDate);
                            endDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            endDateView.setCompoundDrawables(null, null, drawableDown, null);
                            refreshLayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Left empty: row taps are handled by the quick-adapter listener registered in initView.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView1, View childView, int position) {

    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right-hand "执行设置" text opens the execution settings screen.
        startActivity(ExecuteSettingsActivity.createIntent(getActivity()));
    }
}
