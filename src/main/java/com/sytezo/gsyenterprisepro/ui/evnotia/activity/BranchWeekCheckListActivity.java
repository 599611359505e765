/*
 * Shows one enterprise's weekly check records as a paged list, with an optional check-time range
 * filter. Launchers pass entId, and optionally regionCode, as extras. initData reads them and
 * requests page 1, and pull-to-refresh and load-more call back into loadData through the shared
 * pageIndex field. loadData posts a JSON body through EasyHttp to BranchWeekCheckInfoApi; its
 * callback replaces the list on page 1, appends on later pages, and switches the status view
 * between content, empty and error. The date dialog and reset button edit startDate and endDate,
 * which loadData sends only when both are set.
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
import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpRZYListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.BranchWeekCheckInfoApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WeekCheckInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExecuteSettingsActivity;
import app.icons.DateUtils;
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

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:周排查-当前企业列表
 */
public final class BranchWeekCheckListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {

    private LinearLayout searchLayout;  //检索的内容
    private TextView startDateView;     //开始时间
    private TextView endDateView;       //结束时间
    private TextView resetView;         //重置按钮

    private FloatingActionButton addButton;
    private WrapRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<BranchWeekCheckInfoApi.RowBean, BaseRecyclerHolder> adapter;

    /**
     * Page numbers start at 1. initData and onRefresh reset this to 1, and onLoadMore increments
     * it before each append request.
     */
    private int pageIndex;              // 页码
    /**
     * Set to 10 in initData and sent as the request's size.
     */
    private int pageSize;               // 每页大小
    private String sortField;
    private boolean isFirstLoad;
    private boolean hasData;
    private StatusLayout statusLayout;

    private UserInfoApi.UserBean.SysUserBean sysUser;
    private UserInfoApi.UserBean.EntInfoVo entInfoVo;
    private String regionCode;
    private String entId;
    private UserInfoApi.UserBean userBean;

    private String checkType = "weekCheck";
    private TextView checkTimesView;
    /**
     * Built on the first showDateDialog call and reused for both the start and end pickers, with
     * its title and listener replaced on each opening.
     */
    private DateDialog.Builder dateDialogBuilder;   //日期选择控件
    /**
     * Chosen range start as year-month-day text. Null or empty means unset, and loadData filters
     * only when both this and endDate are non-empty.
     */
    private String startDate;           //记录最新的开始日期
    private String endDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_month_check;
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("周排查");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        checkTimesView = findViewById(R.id.tv_check_times);

        searchLayout = findViewById(R.id.ll_weeksearck);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        resetView = findViewById(R.id.tv_reset);
        // The date filter row is shown here, while the add button and check-count text are hidden
        // below, so this screen only lists and filters.
        searchLayout.setVisibility(View.VISIBLE);

        addButton = findViewById(R.id.fl_add);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Each row's title carries its week number: week 12 renders as 周排查（第12周）. A null or empty
        // job type name is shown as an empty string.
        adapter = new BaseQuickAdapter<BranchWeekCheckInfoApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_week_check_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, BranchWeekCheckInfoApi.RowBean item) {
                holder.setText(R.id.tv_week_title,new StringBuffer()
                        .append("周排查").append("（第").append(item.week).append("周）").toString());
                holder.setText(R.id.tv_check_date, item.checkTime);
                holder.setText(R.id.tv_recoder, "记录人:");
                holder.setText(R.id.tv_checker, item.noteName);
                holder.setText(R.id.tv_checker_type, TextUtils.isEmpty(item.noteJobTypeName) ? "" : item.noteJobTypeName);
            }
        };

        recyclerView.setAdapter(adapter);
        // This activity serves as both the refresh and the load-more listener, so both gestures go
        // through loadData.
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // The tapped row is converted field by field into a WeekCheckInfoApi.RowBean, which is
        // passed to WeekCheckInfoActivity under the extra key data. Any field not copied below
        // does not reach the detail screen.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //响应点击事件(周排查详情)
                WeekCheckInfoApi.RowBean data = new WeekCheckInfoApi.RowBean();
                data.checkTime =  BranchWeekCheckListActivity.this.adapter.getItem(position).checkTime;
                data.description =  BranchWeekCheckListActivity.this.adapter.getItem(position).description;
                data.entId =  BranchWeekCheckListActivity.this.adapter.getItem(position).entId;
                data.entName =  BranchWeekCheckListActivity.this.adapter.getItem(position).entName;
                data.filePath =  BranchWeekCheckListActivity.this.adapter.getItem(position).filePath;
                data.fileName =  BranchWeekCheckListActivity.this.adapter.getItem(position).fileName;
                data.filePathHost =  BranchWeekCheckListActivity.this.adapter.getItem(position).filePathHost;
                data.id =  BranchWeekCheckListActivity.this.adapter.getItem(position).id;
                data.noteJobType =  BranchWeekCheckListActivity.this.adapter.getItem(position).noteJobType;
                data.noteJobTypeName =  BranchWeekCheckListActivity.this.adapter.getItem(position).noteJobTypeName;
                data.noteName =  BranchWeekCheckListActivity.this.adapter.getItem(position).noteName;
                data.picPath =  BranchWeekCheckListActivity.this.adapter.getItem(position).picPath;
                data.picPathHost =  BranchWeekCheckListActivity.this.adapter.getItem(position).picPathHost;
                data.questionNum =  BranchWeekCheckListActivity.this.adapter.getItem(position).questionNum;
                data.regionCode =  BranchWeekCheckListActivity.this.adapter.getItem(position).regionCode;
                data.tempId =  BranchWeekCheckListActivity.this.adapter.getItem(position).tempId;
                data.uniscid =  BranchWeekCheckListActivity.this.adapter.getItem(position).uniscid;
                data.week =  BranchWeekCheckListActivity.this.adapter.getItem(position).week;
                startActivity(new Intent(BranchWeekCheckListActivity.this, WeekCheckInfoActivity.class)
                        .putExtra("data",data));
            }
        });

        addButton.setVisibility(View.GONE);

        setOnClickListener(startDateView, endDateView, resetView);

        checkTimesView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The first load starts at page 1 with 10 rows and shows no pull-down header.
        pageIndex = 1;
        pageSize = 10;
        // These come from startByEntId or startWithRegion. startByEntId sets no regionCode extra.
        entId = getString("entId");
        regionCode = getString("regionCode");
        loadData(pageIndex, pageSize);//获取周排查的列表
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        // Restarting at page 1 makes the response replace the list instead of appending to it. The
        // current date range is kept.
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After pages 1 and 2 are shown, the next load-more requests page 3 and appends its rows.
        pageIndex = pageIndex + 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {

    }

    @Override
    public void onRightClick(View v) {
        // The title bar's right action opens ExecuteSettingsActivity.
        startActivity(ExecuteSettingsActivity.createIntent(getContext()));
    }


    /**
     * Builds the body {current, size, param:{checkTimeStart, checkTimeEnd, entId, regionCode}},
     * with the two time keys present only when both dates are non-empty. The parameters shadow the
     * fields, so the callbacks below test and retry the page number this request was sent with.
     */
    public void loadData(int pageIndex, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonParam = new JSONObject();
        try {
            jsonObject.put("current", pageIndex);
            jsonObject.put("size", pageSize);
            if (!TextUtils.isEmpty(startDate)&&!TextUtils.isEmpty(endDate)){
                jsonParam.put("checkTimeStart",startDate);
                jsonParam.put("checkTimeEnd",endDate);
            }
            jsonParam.put("entId", entId);
            jsonParam.put("regionCode", regionCode);
            jsonObject.put("param",jsonParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((PostRequest)
                EasyHttp.post(this)
                        .api(new BranchWeekCheckInfoApi())
                        .json(jsonObject.toString())
        )
                .request(new HttpCallback<HttpRZYListData<BranchWeekCheckInfoApi.RowBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Both the refresh and the load-more animations are ended, since either
                        // could have started this request. The retry shows the loading view and
                        // requests the same page again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        showError(layout -> {
                            showLoading();
                            loadData(pageIndex,pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpRZYListData<BranchWeekCheckInfoApi.RowBean> data) {
                        if (data.isSuccess()) {
                            // Rows are shown only when data is present and hasRecords() is true. Page
                            // 1 replaces the list and later pages append to it.
                            if (data.getData() != null && data.getData().hasRecords()) {
                                if (pageIndex == 1) {
                                    timber.log.Timber.d("返回数据了");
                                    adapter.setNewData(data.getData().getRecords());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    adapter.addData(data.getData().getRecords());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // An empty first page shows the empty state. An empty later page
                                // keeps the rows already shown. In both cases the footer is set to
                                // report that no more data follows.
                                if (pageIndex == 1)
                                    showEmpty();
                                else
                                    showComplete();
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // The HTTP call worked but the server reported failure. The error
                            // view's retry reloads the same page without showing the loading view
                            // first.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            showError(layout -> loadData(pageIndex, pageSize));
                        }
                        // Runs after every response that reaches onSucceed, whether or not
                        // isSuccess was true.
                        hideDialog();
                    }
                });

    }

    private void showDateDialog(String type, String title) {
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(getContext())
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        // The listener is replaced on each opening, so the captured type always matches the field
        // this dialog edits.
        dateDialogBuilder.setTitle(title).setListener(new DateDialog.DateSelectListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        // Year, month and day are joined with hyphens exactly as the dialog
                        // supplies them. Today is formatted as yyyy-MM-dd for the comparison
                        // below.
                        String date = String.format("%s-%s-%s", year, month, day);

                        if (!TextUtils.isEmpty(date)) {
                            // The pick is dropped, with a toast, when compareDate(today, date) is
                            // positive. The toast reports this as a date later than today. No
                            // field changes.
                            if (DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), date) > 0) {
                                toast("不能超过今天");
                                return;
                            }
                        }

                        // The drop-up icon marks a field that holds a chosen date. Reset puts the
                        // drop-down icon back.
                        Drawable drawable = getDrawable(R.drawable.ic_drop_up_small);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        if (type.equals("start")) {
                            // A start date is rejected when an end date is set and
                            // compareDate(endDate, date) is positive, the order the toast calls
                            // starting after the end.
                            if (!TextUtils.isEmpty(endDate) && DateUtils.compareDate(endDate, date) > 0) {
                                toast("开始时间不能晚于结束时间");
                                return;
                            }
                            // Picking only a start date does not reload the list. The range
                            // applies once an end date is picked, because only that triggers
                            // autoRefresh, and loadData needs both dates.
                            startDate = date;
                            startDateView.setText(startDate);
                            startDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            startDateView.setCompoundDrawables(null, null, drawable, null);
                        }
                        if (type.equals("end")) {
                            if (!TextUtils.isEmpty(startDate)) {
                                // Mirrors the start check: compareDate(date, startDate) positive
                                // rejects the end date as earlier than the start.
                                if (DateUtils.compareDate(date, startDate) > 0) {
                                    toast("结束时间不能早于开始时间");
                                    return;
                                }
                            }
                            endDate = date;
                            endDateView.setText(endDate);
                            endDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            endDateView.setCompoundDrawables(null, null, drawable, null);
                            // autoRefresh leads to onRefresh, which reloads page 1 with the new
                            // range.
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
     * Opens the list filtered by enterprise only, with no regionCode extra.
     */
    public static void startByEntId(Context mContext, String entId) {
        Intent intent = new Intent(mContext, BranchWeekCheckListActivity.class);
        intent.putExtra("entId", entId);
        mContext.startActivity(intent);
    }

    /**
     * 检索企业的周排查
     */
    public static void startWithRegion(Context mContext,String entId,String regionCode){
        // Also passes regionCode, which loadData sends alongside entId in param.
        Intent intent = new Intent(mContext, BranchWeekCheckListActivity.class);
        intent.putExtra("entId",entId);
        intent.putExtra("regionCode", regionCode);
        mContext.startActivity(intent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Supplies the hl_status_hint layout for the status calls made in loadData.
        return statusLayout;
    }

    @Override
    public void onClick(View v) {
        if (v == startDateView) {
            showDateDialog("start", "开始时间");
        } else if (v == endDateView) {
            showDateDialog("end", "结束时间");
        } else if (v == resetView) {
            // Reset acts only when both dates are set. If only a start date is chosen, the tap
            // does nothing and that date stays. Clearing to empty strings is enough, because
            // loadData checks with TextUtils.isEmpty.
            boolean isRefresh = false;
            Drawable drawable = getDrawable(R.drawable.ic_drop_down_small);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                isRefresh = true;
                startDateView.setText("开始时间");
                endDateView.setText("结束时间");
                startDateView.setTextColor(getResources().getColor(R.color.textGray));
                endDateView.setTextColor(getResources().getColor(R.color.textGray));
                startDate = "";
                endDate = "";
                startDateView.setCompoundDrawables(null, null, drawable, null);
                endDateView.setCompoundDrawables(null, null, drawable, null);
            }
            if (isRefresh) {
                // Reloads page 1 with no date range in the request.
                refreshLayout.autoRefresh();
            }
        }
    }
}
