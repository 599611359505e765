/*
 * Shows a paged list of branch monthly reports for the enterprise and region passed in the Intent,
 * with an optional date-range filter. initData and the refresh and load-more callbacks all call
 * loadData, which posts a JSON body of page number, page size and a param object to
 * BranchMonthReportInfoApi, then either replaces or appends adapter rows depending on whether page
 * 1 was asked for. The start/end date views open a shared DateDialog whose picks are checked
 * before being stored in startDate and endDate; picking an end date or resetting a full range
 * triggers autoRefresh, which goes back through onRefresh to page 1. Tapping a row copies it into
 * a MonthReportInfoApi.RowBean and opens MonthReportInfoActivity.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.model.HttpRZYListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.BranchMonthReportInfoApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.MonthReportInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExecuteSettingsActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.annotation.NonNull;


import org.json.JSONException;
import org.json.JSONObject;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import app.icons.DateUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public final class BranchMonthReportListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private LinearLayout weekSearchLayout;
    private TextView startDateView, endDateView, resetView;
    private TextView checkTimesView;
    private FloatingActionButton addButton;
    /**
     * Quick adapter that holds the loaded rows; loadData replaces its data on page 1 and appends
     * on later pages.
     */
    private BaseQuickAdapter<BranchMonthReportInfoApi.RowBean, BaseRecyclerHolder> adapter;
    /**
     * pageIndex is the page last asked for, starting at 1; pageSize is set to 10 in initData and
     * sent as "size".
     */
    private int pageIndex, pageSize;

    /**
     * Filters read from the launching Intent in initData and sent in every request's param object.
     */
    private String entId, regionCode;

    private boolean pendingFlag;
    private String pendingText;

    // 开始时间
    private String startDate;
    // 结束时间
    private String endDate;

    /**
     * Built on first use and reused, so later openings only change its title and listener.
     */
    private DateDialog.Builder dateDialogBuilder;

    /**
     * Launches the list without a region code, so only "entId" is put into the Intent.
     */
    public static void start(Context context, String entId) {
        context.startActivity(new Intent(context, BranchMonthReportListActivity.class).putExtra("entId", entId));
    }

    /**
     * Same as start but also puts "regionCode", which loadData sends alongside entId.
     */
    public static void startWithRegion(Context context, String entId, String regionCode) {
        Intent intent = new Intent(context, BranchMonthReportListActivity.class);
        intent.putExtra("entId", entId);
        intent.putExtra("regionCode", regionCode);
        context.startActivity(intent);
    }

    /**
     * 选择开始/结束日期的弹窗
     *
     * @param type      "start" 或 "end"
     * @param datetitle 弹窗标题
     */
    private void showDateDialog(String type, String datetitle) {
        // First call creates the builder with confirm and cancel labels; later calls keep those
        // and only swap the title.
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(getContext())
                    .setTitle(datetitle)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        } else {
            dateDialogBuilder.setTitle(datetitle);
        }
        // The listener is set on every call, so the captured type ("start" or "end") always
        // matches the view that opened this dialog.
        dateDialogBuilder.setListener(new DateDialog.DateSelectListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Joins the picked parts with hyphens; this string is what gets stored,
                        // shown and sent as checkTimeStart or checkTimeEnd.
                        String date = String.format("%s-%s-%s", year, month, day);
                        if (!TextUtils.isEmpty(date)) {
                            // 比较所选日期与今天
                            long ld = DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), date);
                            // A positive compareDate(today, date) rejects the pick with a toast
                            // and leaves the stored dates and views untouched.
                            if (ld > 0) {
                                toast("不能超过今天");
                                return;
                            }
                        }
                        // 将时间Drawable 修改成上
                        Drawable dropDownDrawable = getDrawable(R.drawable.ic_drop_up_small);
                        int width = dropDownDrawable.getMinimumWidth();
                        int height = dropDownDrawable.getMinimumHeight();
                        // setCompoundDrawables draws nothing useful without bounds, so the arrow
                        // is sized to its own minimum size first.
                        dropDownDrawable.setBounds(0, 0, width, height);

                        if (type.equals("start")) {
                            // A start pick is checked against endDate only when an end date
                            // already exists; a positive compareDate(endDate, date) rejects it.
                            if (!TextUtils.isEmpty(endDate) && DateUtils.compareDate(endDate, date) > 0) {
                                toast("开始时间不能晚于结束时间");
                                return;
                            }
                            // Picking a start date alone does not reload; the list changes only
                            // once an end date is picked or on a manual refresh.
                            startDate = date;
                            startDateView.setText(startDate);
                            startDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            startDateView.setCompoundDrawables(null, null, dropDownDrawable, null);
                        }
                        if (type.equals("end")) {
                            // With no start date yet, any end date that passed the today check is
                            // accepted.
                            if (!TextUtils.isEmpty(startDate)) {
                                // 比较结束时间与开始时间
                                long ld = DateUtils.compareDate(date, startDate);
                                if (ld > 0) {
                                    toast("结束时间不能早于开始时间");
                                    return;
                                }
                            }
                            endDate  = date;
                            endDateView.setText(endDate);
                            endDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            endDateView.setCompoundDrawables(null, null, dropDownDrawable, null);

                            // autoRefresh runs onRefresh, which resets pageIndex to 1 and reloads;
                            // the range is only sent when both dates are set.
                            refreshLayout.autoRefresh();
                        }
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    @Override
    public int getLayoutId() {
        // Shared layout; initView shows its date-search row and hides the check-times text and add
        // button for this screen.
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
        // The date-search row is shown here because this screen uses it for the range filter.
        weekSearchLayout.setVisibility(View.VISIBLE);

        addButton = findViewById(R.id.fl_add);
        checkTimesView = findViewById(R.id.tv_check_times);
        checkTimesView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each row shows the check time, a fixed recorder label, the recorder name, and the job
        // type name or "-" when that name is null or empty.
        adapter = new BaseQuickAdapter<BranchMonthReportInfoApi.RowBean, com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder>(R.layout.adapter_month_report_item) {
            @Override
            public void convert(com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder holder, BranchMonthReportInfoApi.RowBean item) {
                holder.setText(R.id.tv_check_date, item.checkTime);
                holder.setText(R.id.tv_month_work, "记录人:");
                holder.setText(R.id.tv_checker, item.noteName);
                holder.setText(R.id.tv_checker_type, TextUtils.isEmpty(item.noteJobTypeName) ? "-" : item.noteJobTypeName);
            }
        };
        recyclerView.setAdapter(adapter);
        // Pull-down and pull-up gestures come back to this activity's onRefresh and onLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The detail screen takes a MonthReportInfoApi.RowBean, so each field of the
                // tapped row is copied across by hand before being put in the "data" extra.
                MonthReportInfoApi.RowBean rowBean = new MonthReportInfoApi.RowBean();
                rowBean.checkTime = adapter.getItem(position).checkTime;
                rowBean.description = adapter.getItem(position).description;
                rowBean.entId = adapter.getItem(position).entId;
                rowBean.entName = adapter.getItem(position).entName;
                rowBean.filePath = adapter.getItem(position).filePath;
                rowBean.fileName = adapter.getItem(position).fileName;
                rowBean.filePathHost = adapter.getItem(position).filePathHost;
                rowBean.id = adapter.getItem(position).id;
                rowBean.noteJobType = adapter.getItem(position).noteJobType;
                rowBean.noteJobTypeName = adapter.getItem(position).noteJobTypeName;
                rowBean.noteName = adapter.getItem(position).noteName;
                rowBean.picPath = adapter.getItem(position).picPath;
                rowBean.picPathHost = adapter.getItem(position).picPathHost;
                rowBean.questionNum = adapter.getItem(position).questionNum;
                rowBean.regionCode = adapter.getItem(position).regionCode;
                rowBean.tempId = adapter.getItem(position).tempId;
                rowBean.uniscid = adapter.getItem(position).uniscid;
                rowBean.month = adapter.getItem(position).month;
                startActivity(new Intent(BranchMonthReportListActivity.this, MonthReportInfoActivity.class)
                        .putExtra("data", rowBean));
            }
        });

        addButton.setVisibility(View.GONE);

        // Clicks on these three views are routed to onClick below.
        setOnClickListener(startDateView, endDateView, resetView);
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;

        // Read from the extras set by start or startWithRegion.
        entId = getString("entId");
        regionCode = getString("regionCode");

        // First load asks for page 1 with the same 10 rows per page set just above.
        loadData(1, 10);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Refresh always restarts at page 1 so the adapter's data is replaced rather than
        // appended.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is raised before the request; the next result is appended because pageNo
        // is then above 1.
        pageIndex++;
        loadData(pageIndex, pageSize);
    }

    /**
     * Row taps are handled by the listener set on the quick adapter in initView; this callback has
     * no body.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }

    /**
     * 加载列表
     */
    public void loadData(int pageNo, int pageSize) {
        JSONObject object = new JSONObject();
        JSONObject param = new JSONObject();
        try {
            // Paging keys sit at the top level of the body; the filters go inside "param".
            object.put("current", pageNo);
            object.put("size", pageSize);

            // The range is sent only when both dates are non-empty, so a half-picked or reset
            // range sends no date filter.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                param.put( "checkTimeEnd",endDate);
                param.put( "checkTimeStart", startDate);
            }
            param.put("entId", entId);
            param.put("regionCode", regionCode);
            object.put("param", param);

        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were put before it.
            e.printStackTrace();
        }

        EasyHttp.post(this)
                .api(new BranchMonthReportInfoApi())
                .json(object.toString())
                .request(new HttpCallback<HttpRZYListData<BranchMonthReportInfoApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpRZYListData<BranchMonthReportInfoApi.RowBean> result) {
                        if (result.isSuccess()) {
                            if (result.getData() != null && result.getData().hasRecords()) {
                                // 下拉刷新
                                if (pageNo == 1) {
                                    adapter.setNewData(result.getData().getRecords());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    // 上拉加载
                                    adapter.addData(result.getData().getRecords());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // An empty first page shows the empty state; an empty later page
                                // keeps the current rows. In both cases the footer is marked as
                                // having no more data.
                                if (pageNo == 1) {
                                    showEmpty();
                                } else {
                                    showComplete();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // 点重试的回调
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore(false);
                            showError(layout -> loadData(pageNo, pageSize));
                        }
                        // hideDialog is called only from this success path, not from onFail.
                        hideDialog();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // After the base handling, both refresh states are ended as failed; retry
                        // shows loading and requests the same page again.
                        super.onFail(e);
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        showError(layout -> {
                            showLoading();
                            loadData(pageNo, pageSize);
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Status views (loading, empty, error) used by StatusAction are drawn in this layout.
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == startDateView) {
            showDateDialog("start", "开始时间");
        } else if (view == endDateView) {
            showDateDialog("end", "结束时间");
        } else if (view == resetView) {
            // Reset acts only when both dates are set; with one or none set, nothing is cleared
            // and no reload happens.
            boolean refresh = false;
            Drawable dropDownDrawable = getDrawable(R.drawable.ic_drop_down_small);
            int width = dropDownDrawable.getMinimumWidth();
            int height = dropDownDrawable.getMinimumHeight();
            dropDownDrawable.setBounds(0, 0, width, height);

            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                refresh = true;

                startDateView.setText("开始时间");
                endDateView.setText("结束时间");
                startDateView.setTextColor(getResources().getColor(R.color.textGray));
                endDateView.setTextColor(getResources().getColor(R.color.textGray));
                // Empty strings make loadData drop the date keys on the next request.
                startDate = "";
                endDate = "";
                startDateView.setCompoundDrawables(null, null, dropDownDrawable, null);
                endDateView.setCompoundDrawables(null, null, dropDownDrawable, null);
            }

            if (refresh) {
                // Reloads page 1 without the range once it has been cleared.
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Title-bar right action opens ExecuteSettingsActivity.
     */
    @Override
    public void onRightClick(View view) {
        // 执案设置
        startActivity(ExecuteSettingsActivity.createIntent(getContext()));
    }
}
