/*
 * Lists the user's weekly check records page by page, with an optional date-range filter, and
 * prompts for this week's check. initData reads the cached user to set noPermission and loads page
 * 1. Unless noPermission is set, it also asks the server whether this week's check is done and
 * offers WeekCheckActivity if it is not. Pull-to-refresh, load-more, picking an end date and
 * resetting the range all reach loadData. loadData sends the page, size and range only when both
 * dates are set; its callback replaces rows for page 1, appends them for later pages and drives
 * the status layout. Returning from WeekCheckActivity with a true "Success" extra triggers a
 * refresh.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpRZYListData;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.IsWeekCheckApi;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.WeekCheckInfoApi;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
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

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.cache.CacheManager;
import app.icons.DateUtils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class WeekCheckInfoListActivity extends BaseActivity
        implements OnRefreshLoadMoreListener, StatusAction, BaseAdapter.OnItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private WrapRecyclerView recyclerView;
    private FloatingActionButton addButton;
    private LinearLayout weekSearchLayout;
    private TextView startDateView, endDateView, resetView, checkTimesView;
    private StatusLayout statusLayout;
    /**
     * pageIndex counts from 1: onRefresh resets it to 1, and onLoadMore increments it before
     * requesting.
     */
    private int pageSize;
    private int pageIndex;
    private BaseQuickAdapter<WeekCheckInfoApi.RowBean, BaseRecyclerHolder> listAdapter;
    /**
     * Both dates are picker strings. A filter is sent only when both are non-empty, and reset sets
     * both back to "".
     */
    private String startDate, endDate;
    /**
     * Built once and reused; each showDatePicker call replaces the title and listener, so one
     * dialog serves both the start and end fields.
     */
    private DateDialog.Builder dateDialogBuilder;
    /**
     * Set true only when the user identity is "3" and the default enterprise's job type is "3". It
     * blocks the add button and skips the weekly prompt.
     */
    private boolean noPermission;
    private boolean flag;
    private String pageTitle;
    private UserInfoApi.UserBean userBean;
    /**
     * Holds the last entry in the list whose defaultFlag is "1", or stays null if none matches.
     */
    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private UserInfoApi.UserBean.SysUserBean sysUser;

    /**
     * 检查是否需要显示周排查提示
     */
    private void checkIsWeekCheck() {
        ((GetRequest) EasyHttp.get(this)
                .api(new IsWeekCheckApi()))
                .request(new HttpCallback<HttpData<Boolean>>(this) {

                    @Override
                    public void onSucceed(HttpData<Boolean> result) {
                        if (result.isSuccess()) {
                            // Only an explicit FALSE shows the prompt; TRUE or null data does
                            // nothing.
                            if (Boolean.FALSE.equals(result.getData())) {
                                // 显示周排查提示弹窗
                                showPromptDialog();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Refreshes only when the result is OK and the "Success" extra is true; a cancelled or failed
     * return leaves the list as it is.
     */
    private void handleCheckResult(int resultCode, Intent data) {
        // 查看回传数据
        if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("Success", false)) {
            // autoRefresh goes through onRefresh, which reloads page 1 with the current range.
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 显示周排查提示
     */
    private void showPromptDialog() {
        new MessageDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您本周还未做周排查，是否去排查？")
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Uses the same rule as handleCheckResult, inlined here.
                        startActivityForResult(new Intent(WeekCheckInfoListActivity.this, WeekCheckActivity.class), (resultCode, data) -> {
                            // 查看回传数据
                            if (resultCode == Activity.RESULT_OK && data != null && data.getBooleanExtra("Success", false)) {
                                refreshLayout.autoRefresh();
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                })
                .show();
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePicker(String flag, String title) {
        if (dateDialogBuilder == null) {
            dateDialogBuilder = new DateDialog.Builder(getContext())
                    .setTitle(title)
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel));
        }
        dateDialogBuilder
                .setTitle(title)
                .setListener(new DateDialog.DateSelectListener() {

                    @Override
                    public void onCancel(BaseDialog dialog) {}

                    @Override
                    public void onSelected(BaseDialog dialog, String year, String month, String day) {
                        String startSearchDate = String.format("%s-%s-%s", year, month, day);
                        // Uses the same compareDate(first, second) > 0 test as the range checks
                        // below, here with today first; the toast reports a date after today. A
                        // rejected pick changes neither the fields nor the list.
                        if (!TextUtils.isEmpty(startSearchDate) && DateUtils.compareDate(DateUtils.formatNow("yyyy-MM-dd"), startSearchDate) > 0) {
                            toast("不能超过今天");
                            return;
                        }
                        // setCompoundDrawables draws nothing unless the drawable has bounds, so
                        // the bounds are set to its minimum size first.
                        Drawable drawableRight = getDrawable(R.drawable.ic_drop_up_small);
                        int widthRight = drawableRight.getMinimumWidth();
                        int heightRight = drawableRight.getMinimumHeight();
                        drawableRight.setBounds(0, 0, widthRight, heightRight);
                        if (flag.equals("start")) {
                            // When an end date already exists, a start date rated later than it by
                            // compareDate is rejected.
                            if (!TextUtils.isEmpty(endDate) && DateUtils.compareDate(endDate, startSearchDate) > 0) {
                                toast("开始时间不能晚于结束时间");
                                return;
                            }
                            startDate = startSearchDate;
                            startDateView.setText(startDate);
                            startDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            startDateView.setCompoundDrawables(null, null, drawableRight, null);
                        }
                        // Only choosing the end date refreshes. Choosing a start date just stores
                        // it, since loadData ignores a half-filled range.
                        if (flag.equals("end")) {
                            if (!TextUtils.isEmpty(startDate) && DateUtils.compareDate(startSearchDate, startDate) > 0) {
                                toast("结束时间不能早于开始时间");
                                return;

                            }
                            endDate = startSearchDate;
                            endDateView.setText(endDate);
                            endDateView.setTextColor(getResources().getColor(R.color.deepBlueText));
                            endDateView.setCompoundDrawables(null, null, drawableRight, null);
                            // If no start date was chosen, this refresh still loads unfiltered,
                            // because loadData needs both dates.
                            refreshLayout.autoRefresh();
                        }

                    }

                })
                .show();
    }

    @Override
    public void initView() {
        getTitleBar().setTitle("周排查");
        statusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.rl_refresh);
        recyclerView = findViewById(R.id.rv_list);
        checkTimesView = findViewById(R.id.tv_check_times);

        weekSearchLayout = findViewById(R.id.ll_weeksearck);
        startDateView = findViewById(R.id.tv_start_date);
        endDateView = findViewById(R.id.tv_end_date);
        resetView = findViewById(R.id.tv_reset);
        weekSearchLayout.setVisibility(View.VISIBLE);

        addButton = findViewById(R.id.fl_add);
        getTitleBar().setRightTitle("执行设置");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new BaseQuickAdapter<WeekCheckInfoApi.RowBean, BaseRecyclerHolder>(R.layout.adapter_week_check_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, WeekCheckInfoApi.RowBean bean) {
                // For week 12 the title reads 周排查（第12周）.
                holder.setText(R.id.tv_week_title, new StringBuffer().append("周排查").append("（第").append(bean.week).append("周）").toString());
                holder.setText(R.id.tv_check_date, bean.checkTime);
                holder.setText(R.id.tv_checker, bean.noteName);
                // A missing job type name shows as an empty string.
                holder.setText(R.id.tv_checker_type, TextUtils.isEmpty(bean.noteJobTypeName) ? ("") : bean.noteJobTypeName);

            }
        };
        recyclerView.setAdapter(listAdapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // Passes the whole row as the serializable "data" extra, which
        // WeekCheckInfoActivity.initData reads back.
        listAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position)-> {
            WeekCheckInfoApi.RowBean checkRecord = (WeekCheckInfoApi.RowBean) adapter.getItem(position);
            startActivity(new Intent(WeekCheckInfoListActivity.this,  WeekCheckInfoActivity.class)
                    .putExtra("data", checkRecord));
        });

        // These clicks are dispatched to onClick.
        setOnClickListener(startDateView, endDateView, resetView, addButton);
    }

    @Override
    public void initData() {
        pageIndex = 1;
        pageSize = 10;
        checkTimesView.setVisibility(View.VISIBLE);
        userBean = CacheManager.getInstance().get("USER_BEAN", UserInfoApi.UserBean.class);
        // The loop does not stop at the first match, so a later entry with defaultFlag "1"
        // overwrites an earlier one.
        if (userBean != null && userBean.getEntInfoVoList() != null && userBean.getEntInfoVoList().size() != 0) {
            for (int i = 0; i < userBean.getEntInfoVoList().size(); i++) {
                if (userBean.getEntInfoVoList().get(i).getDefaultFlag().equals("1")) {
                    entInfo = userBean.getEntInfoVoList().get(i);
                }
            }
        }


        if (userBean != null) {
            sysUser = userBean.getSysUser();
            // Expects getSysUser to be non-null whenever userBean is. Identity "2" is never
            // restricted; identity "3" is restricted only when entInfo has job type "3".
            if (!sysUser.getUserIdentity().equals("2")) {
                if (sysUser.getUserIdentity().equals("3") && (entInfo != null) && entInfo.getJobType().equals("3")) {
                    noPermission = true;
                }
            }
        }
        // The list loads regardless of permission; only the weekly prompt depends on noPermission.
        loadData(pageIndex, pageSize);

        if (!noPermission) {
            checkIsWeekCheck();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_week_month_check;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        timber.log.Timber.d("onRefresh");
        pageIndex = 1;
        loadData(pageIndex, pageSize);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Pre-increment moves the field to the next page before the request uses it.
        loadData(++pageIndex, pageSize);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View childView, int position) {
    }

    /**
     * The parameters shadow the fields. The callbacks below test and retry with the page this call
     * requested, even if the field changes meanwhile.
     */
    public void loadData(int pageIndex, int pageSize) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObjectSon = new JSONObject();
        try {
            jsonObject.put("current", pageIndex);
            jsonObject.put("size", pageSize);
            // The body looks like {"current":1,"size":10,"param":{...}}. param holds
            // checkTimeStart and checkTimeEnd only when both dates are set, and is an empty object
            // otherwise.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                jsonObjectSon.put("checkTimeStart", startDate);
                jsonObjectSon.put("checkTimeEnd", endDate);
            }
            jsonObject.put("param", jsonObjectSon);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((PostRequest) EasyHttp.post(this)
                .api(new WeekCheckInfoApi())
                .json(jsonObject.toString()))
                .request(new HttpCallback<HttpRZYListData<WeekCheckInfoApi.RowBean>>(this) {

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.closeHeaderOrFooter();
                        // Retry shows the loading state and requests the same page again.
                        showError((layout) -> {
                            showLoading();
                            loadData(pageIndex, pageSize);
                        });
                    }

                    @Override
                    public void onSucceed(HttpRZYListData<WeekCheckInfoApi.RowBean> result) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                // The yearly totals line is updated whenever data is present, even
                                // if this page has no records.
                                checkTimesView.setText(new StringBuilder("截止到昨日，本年度已做周排查")
                                        .append(result.getData().getTotalCount()).append("次，缺失").append(result.getData().getLostCount())
                                        .append("次").toString());
                            }
                            if (result.getData() != null && result.getData().hasRecords()) {
                                // Page 1 replaces the whole list and finishes the refresh; later
                                // pages append and finish the load-more.
                                if (pageIndex == 1) {
                                    timber.log.Timber.d("返回数据了");
                                    listAdapter.setNewData(result.getData().getRecords());
                                    refreshLayout.finishRefresh();
                                    showComplete();
                                } else {
                                    listAdapter.addData(result.getData().getRecords());
                                    refreshLayout.finishLoadMore();
                                    showComplete();
                                }
                            } else {
                                // An empty page shows the empty state only for page 1. Any empty
                                // page marks the footer as having no more data.
                                if (pageIndex == 1) {
                                    showEmpty();
                                }
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            // A response that is not a success is handled like a network failure,
                            // with a retry for the same page.
                            refreshLayout.closeHeaderOrFooter();
                            showError((layout) -> {
                                showLoading();
                                loadData(pageIndex, pageSize);
                            });
                        }
                        // Runs after every successful response, whatever its content.
                        hideDialog();
                    }

                });

    }

    /**
     * The StatusAction methods below work on the layout returned here.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onClick(View view) {
        if (view == startDateView) {
            showDatePicker("start", "开始时间");
        } else if (view == endDateView) {
            showDatePicker("end", "结束时间");
        } else if (view == resetView) {
            Drawable drawableRight = getDrawable(R.drawable.ic_drop_down_small);
            int widthRight = drawableRight.getMinimumWidth();
            int heightRight = drawableRight.getMinimumHeight();
            drawableRight.setBounds(0, 0, widthRight, heightRight);
            // Reset does nothing unless both dates are set, so a half-filled range is not cleared
            // here.
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
                return;
            }
            startDateView.setText("开始时间");
            endDateView.setText("结束时间");
            startDateView.setTextColor(getResources().getColor(R.color.textGray));
            endDateView.setTextColor(getResources().getColor(R.color.textGray));
            startDate = "";
            endDate = "";
            startDateView.setCompoundDrawables(null, null, drawableRight, null);
            endDateView.setCompoundDrawables(null, null, drawableRight, null);
            // With both dates now empty, the refresh reloads page 1 without a filter.
            refreshLayout.autoRefresh();
        } else if (view == addButton) {
            // Users with noPermission get a toast instead of the check screen.
            if (!noPermission) {
                startActivityForResult(new Intent(WeekCheckInfoListActivity.this, WeekCheckActivity.class),
                        (resultCode, data) -> handleCheckResult(resultCode, data));
            } else {
                com.hjq.toast.ToastUtils.show("无权限操作周排查");
            }

        }
    }

    @Override
    public void onRightClick(View view) {
        // The title bar's right text, set in initView, opens the execution settings screen.
        startActivity(ExecuteSettingsActivity.createIntent(getActivity()));
    }

    /**
     * Each of these overrides only calls the StatusAction default unchanged.
     */
    @Override
    public void showError(StatusLayout.OnRetryListener retryListener) {
        StatusAction.super.showError(retryListener);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(drawable, hint, listener);
    }

    @Override
    public void showEmpty() {
        StatusAction.super.showEmpty();
    }

    @Override
    public void showLoading() {
        StatusAction.super.showLoading();
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener) {
        StatusAction.super.showLayout(iconId, hintId, listener);
    }

    @Override
    public void showComplete() {
        StatusAction.super.showComplete();
    }

    @Override
    public void showLoading(int code) {
        StatusAction.super.showLoading(code);
    }

    @Override
    public void showLayout(int iconId, int hintId, StatusLayout.OnRetryListener listener, CharSequence hint) {
        StatusAction.super.showLayout(iconId, hintId, listener, hint);
    }

    @Override
    public void showLayout(Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence action) {
        StatusAction.super.showLayout(drawable, hint, listener, action);
    }
}
