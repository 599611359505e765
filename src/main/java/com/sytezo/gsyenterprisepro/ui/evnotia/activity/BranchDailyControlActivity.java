/*
 * Shows an enterprise's daily control records month by month: a calendar marks completed days in
 * red, header counters show checked and missing counts, and a list below shows the records of the
 * selected day. initData fixes today, loadMonthData posts the enterprise, year and month, and
 * renderMonthData stores the response in rowBean, redraws marks and counters, then calls
 * updateDayList. updateDayList only filters the stored rowBean by date, so picking a day in the
 * loaded month needs no request, while moving to another month or receiving event code 34
 * refetches. The selected year, month and day are the state that ties calendar callbacks, title,
 * request and filter together.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.model.HttpData;
import com.sytezo.gsyenterprisepro.http.model.HttpDataList;
import com.sytezo.gsyenterprisepro.ui.adapter.holder.BaseRecyclerHolder;
import com.sytezo.gsyenterprisepro.ui.evnotia.api.BranchDailyCheckInfoApi;
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.activity.ControlDetailActivity;
import com.sytezo.gsyenterprisepro.ui.management.activity.ExecuteSettingsActivity;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlDelApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlMonthApi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.hjq.base.BaseDialog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import app.icons.DateUtils;
import app.icons.ResourceUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分公司日管控列表
 */
@BindEventBus
public final class BranchDailyControlActivity extends BaseActivity
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarLongClickListener {

    /**
     * Starts this screen with the enterprise id under the "entId" extra, which initData reads back
     * under the same key.
     */
    public static void launch(Context context, String entId) {
        Intent intent = new Intent(context, BranchDailyControlActivity.class);
        intent.putExtra("entId", entId);
        context.startActivity(intent);
    }

    @BindView(R.id.calendarView)
    public CalendarView mCalendarView;
    @BindView(R.id.tv_statistics)
    public TextView tv_statistics;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.tv_checked)
    public TextView tv_checked;
    @BindView(R.id.tv_miss)
    public TextView tv_miss;
    @BindView(R.id.tv_add)
    public TextView tv_add;
    @BindView(R.id.ll_empty)
    public LinearLayout ll_empty;
    @BindView(R.id.mRecyclerView)
    public RecyclerView mRecyclerView;
    @BindView(R.id.mScrollView)
    public NestedScrollView mScrollView;
    /**
     * Rows are the per-day records of the month response; convert fills each row and a click opens
     * the detail screen.
     */
    private BaseQuickAdapter<BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean.DayManageVoListBean, BaseRecyclerHolder> mAdapter;
    private MenuDialog.Builder menuDialog;
    /**
     * The selected triple follows the calendar selection and drives the title, the request and the
     * day filter; the current triple is today as read from the calendar in initData and also caps
     * the selectable range.
     */
    private int selectedYear, selectedMonth, selectedDay, currentYear, currentMonth, currentDay;
    private String enterpriseId;
    private MessageDialog.Builder messageDialog;
    /**
     * Last month response; it is null until the first successful request, and updateDayList treats
     * that as a day with no records.
     */
    private BranchDailyCheckInfoApi.RowBean rowBean;

    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_control;
    }

    @Override
    public void initView() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this, false);
        mCalendarView.scrollToCurrent();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new BaseQuickAdapter<BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean.DayManageVoListBean, BaseRecyclerHolder>(R.layout.adapter_restock) {

            @Override
            public void convert(BaseRecyclerHolder helper, BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean.DayManageVoListBean item) {
                // Records with an empty tempId get the plain title and the others are labelled as
                // coming from the general check form; the same test decides the last argument of
                // the detail intent on click.
                helper.setText(R.id.tv_name, TextUtils.isEmpty(item.tempId) ? "日管控记录" : "日管控记录(通用检查表单)");
                helper.setText(R.id.tv_supplier, String.format("检查人：%s", item.noteName));
                // A null or empty job type name prints as an empty value instead of the text
                // "null".
                helper.setText(R.id.tv_code, String.format("人员类型：%s", TextUtils.isEmpty(item.noteJobTypeName) ? "" : item.noteJobTypeName));
                helper.setText(R.id.tv_date, String.format("检查时间：%s", item.checkTime));
                helper.setText(R.id.tv_num, String.format("问题项：%s", item.questionNum));
                helper.setVisible(R.id.tv_date, true);
                helper.setVisible(R.id.tv_num, true);
                ImageView iv_del = helper.getView(R.id.iv_del);

                // The delete icon of the shared row layout is always hidden, so records cannot be
                // removed from this list.
                iv_del.setVisibility(View.GONE);
            }
        };

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen takes the ControlMonthApi bean type, so each field of the
                // clicked row is copied over one by one; a field added to one bean but not copied
                // here will not reach the detail screen.
                ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean bean = new ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean();
                bean.changeOvertimeFlag = mAdapter.getItem(position).changeOvertimeFlag;
                bean.checkTime = mAdapter.getItem(position).checkTime;
                bean.content = mAdapter.getItem(position).content;
                bean.description = mAdapter.getItem(position).description;
                bean.entId = mAdapter.getItem(position).entId;
                bean.fileName = mAdapter.getItem(position).fileName;
                bean.filePath = mAdapter.getItem(position).filePath;
                bean.id = mAdapter.getItem(position).id;
                bean.noteJobType = mAdapter.getItem(position).noteJobType;
                bean.noteJobTypeName = mAdapter.getItem(position).noteJobTypeName;
                bean.noteName = mAdapter.getItem(position).noteName;
                bean.questionNum = mAdapter.getItem(position).questionNum;
                bean.regionCode = mAdapter.getItem(position).regionCode;
                bean.tempId = mAdapter.getItem(position).tempId;
                bean.picPath = mAdapter.getItem(position).picPath;
                startActivity(ControlDetailActivity.newDetailIntent(getContext(), bean, true, TextUtils.isEmpty(mAdapter.getItem(position).tempId)));
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The add button starts hidden, and onCalendarSelect hides it again on every selection.
        tv_add.setVisibility(View.GONE);
    }


    @Override
    public void initData() {
        selectedYear = currentYear = mCalendarView.getCurYear();
        selectedMonth = currentMonth = mCalendarView.getCurMonth();
        selectedDay = currentDay = mCalendarView.getCurDay();
        // Days after today fall outside this range, so the calendar reports them through
        // onCalendarOutOfRange, which does nothing, instead of selecting them.
        mCalendarView.setRange(2000, 1, 1, currentYear, currentMonth, currentDay);

        enterpriseId = getString("entId");

        // The first load uses today's year and month.
        loadMonthData();
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    /**
     * Builds a standalone Calendar used only as a mark: the date plus a scheme color and text.
     */
    private Calendar createSchemeDate(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    private void renderMonthData(BranchDailyCheckInfoApi.RowBean bean) {
        this.rowBean = bean;
        HashMap<String, Calendar> map = new HashMap<>();
        // Counters are set before the list check, so they update even when the month has no day
        // entries.
        tv_miss.setText(String.format("•缺失%s次", bean.monthMissingNumber));
        tv_checked.setText(String.format("√检查%s次", bean.monthCompletedNumber));

        tv_statistics.setVisibility(View.GONE);
        List<BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean> list = bean.dayManageDateVoList;

        if (list != null && list.size() != 0) {
            for (BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean item : bean.dayManageDateVoList) {
                // Only days whose completedFlag is the string "1" are marked; the map passed to
                // setSchemeDate below replaces the previous month's marks rather than adding to
                // them.
                if ("1".equals(item.completedFlag)) {
                    // The date is read by position as yyyy-MM-dd: characters 0 to 3 are the year,
                    // 5 to 6 the month and 8 to 9 the day, so "05" parses to month 5; shorter
                    // strings are skipped, and non-digits at those positions throw
                    // NumberFormatException.
                    if (item.date.length() >= 10) {
                        int year = Integer.parseInt(item.date.substring(0, 4)),
                                month = Integer.parseInt(item.date.substring(5, 7)),
                                day = Integer.parseInt(item.date.substring(8, 10));
                        // The key is the mark's own toString(), built from the same year, month
                        // and day, so a date listed twice keeps a single mark.
                        map.put(createSchemeDate(year, month, day, ResourceUtils.getColor(R.color.color_red),
                                "").toString(), createSchemeDate(year, month, day, ResourceUtils.getColor(R.color.color_red),
                                ""));
                    }
                }
            }
            // Every month refreshes the day list; with an empty or missing list, the marks are
            // cleared and the day list is emptied, which shows the empty view.
            mCalendarView.setSchemeDate(map);
            // 刷新当天问题项数据
            updateDayList(selectedYear, selectedMonth, selectedDay);
        } else {
            mCalendarView.setSchemeDate(map);
            updateDayList(selectedYear, selectedMonth, selectedDay);
        }
    }

    private void updateDayList(int year, int month, int day) {
        // Builds the key in the same yyyy-MM-dd form as the response dates; month 3 and day 9
        // become "03" and "09", while the year is used as is.
        String y = String.valueOf(year);

        String m = String.valueOf(month);
        m = m.length() == 1 ? "0" + m : m;

        String d = String.valueOf(day);
        d = d.length() == 1 ? "0" + d : d;
        String selectDate = String.format("%s-%s-%s", y, m, d);

        Log.d("DemoDev", "selectDate:" + selectDate);
        List<BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean.DayManageVoListBean> list = new ArrayList<>();
        // 月数据未加载或没有日期列表时按空列表处理
        if (rowBean != null && rowBean.dayManageDateVoList != null) {
            for (BranchDailyCheckInfoApi.RowBean.DayManageDateVoListBean item : rowBean.dayManageDateVoList) {
                // Exact string match; if several entries carry the same date the last one wins,
                // and its record list may be null.
                if (item.date.equals(selectDate)) {
                    list = item.dayManageVoList;
                }
            }
        }
        // Replaces the adapter content on every call, including with a null list, so a day without
        // a matching entry shows no rows.
        mAdapter.setNewData(list);
        // The empty view covers both a null and an empty day list.
        if (list == null || list.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            if (selectedYear == currentYear && selectedMonth == currentMonth &&
                    selectedDay == currentDay) {
            }
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

        tv_add.setVisibility(View.GONE);

        if (selectedYear == calendar.getYear() && selectedMonth == calendar.getMonth()) {
            selectedDay = calendar.getDay();
            if (selectedYear == currentYear) {
                if (selectedMonth == currentMonth) {
                }
            }

            if (isClick) updateDayList(selectedYear, selectedMonth, selectedDay);
            return;
        }

        // A selection in another month, whether clicked or reached by paging, replaces the whole
        // selected triple and refetches; renderMonthData then filters by the new day.
        selectedYear = calendar.getYear();
        selectedMonth = calendar.getMonth();
        selectedDay = calendar.getDay();

        // 重新标记当前年月
        tv_date.setText(String.format("%d年%d月", selectedYear, selectedMonth));

        if (selectedYear == currentYear) {
            if (selectedMonth == currentMonth) {
            }
        }
        // 重新请求当前年月管控数据
        loadMonthData();
    }

    @Override
    public void onYearChange(int year) {

    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {

    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {

    }

    @Override
    public void onRightClick(View v) {
        // The title bar's right action opens the execution settings screen.
        startActivity(ExecuteSettingsActivity.createIntent(getContext()));
    }

    /**
     * The title is set before the request, so it follows the selection even when the request
     * fails.
     */
    public void loadMonthData() {
        // 更新标题
        tv_date.setText(String.format("%d年%d月", selectedYear, selectedMonth));
        long startTime = DateUtils.getFirstDayOfPreviousMonth(selectedYear, selectedMonth).getTime(),
                endTime = DateUtils.getLastDayOfPreviousMonth(selectedYear, selectedMonth).getTime();
        String startTimeStr = DateUtils.formatMillis(startTime, "yyyy-MM-dd HH:mm:ss"),
                endTimeStr = DateUtils.formatMillis(endTime, "yyyy-MM-dd HH:mm:ss");
        // 如果是当前月则获取到当前一天
        if (selectedYear == currentYear && selectedMonth == currentMonth) {
            endTimeStr = String.format("%d-%d-%d 00:00:00", currentYear, currentMonth, currentDay);
        }

        // Only enterprise id, year and month go into the JSON body, each as a string.
        ParamsVo.ParamBean bean = new ParamsVo.ParamBean();

        bean.entId = enterpriseId;
        bean.year = String.valueOf(selectedYear);
        bean.month = String.valueOf(selectedMonth);

        // The loading dialog opened here is closed in both onSucceed and onFail.
        showDialog();
        PostRequest api = EasyHttp.post(this)
                .api(new BranchDailyCheckInfoApi())
                .json(com.alibaba.fastjson.JSON.toJSONString(bean));
        ((PostRequest) api).request(new HttpCallback<HttpData<BranchDailyCheckInfoApi.RowBean>>(this) {
            @Override
            public void onSucceed(HttpData<BranchDailyCheckInfoApi.RowBean> httpData) {
                // A response whose isSuccess() is false only shows the empty view; marks, counters
                // and rows from before stay as they were.
                if (httpData.isSuccess()) {
                    renderMonthData(httpData.getData());
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                }
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ll_empty.setVisibility(View.VISIBLE);
                hideDialog();
            }
        });
    }

    /**
     * Queries a single day through ControlMonthApi in list mode, using the enterprise of the
     * application's stored entity info rather than enterpriseId.
     */
    public void loadDayList(int year, int month, int day) {
        mAdapter.setNewData(null);
        // Start and end are the same midnight; %d adds no zero padding, so month 5 and day 7
        // appear as 5 and 7.
        String endTimeStr = String.format("%d-%d-%d 00:00:00", year, month, day);

        ParamsVo.ParamBean bean = new ParamsVo.ParamBean();
        bean.endTime = endTimeStr;
        bean.startTime = endTimeStr;
        bean.entId = AppApplication.getEntInfo().getEntId();
        bean.entType = AppApplication.getEntInfo().getEntType();
        showDialog();
        PostRequest api = EasyHttp.post(this)
                .api(new ControlMonthApi().setIsList(true))
                .json(com.alibaba.fastjson.JSON.toJSONString(bean));
        ((PostRequest) api).request(new HttpCallback<HttpDataList<ControlMonthApi
                .RowBean.DayManageDateVoListBean.DayManageVoListBean>>(this) {
            @Override
            public void onSucceed(HttpDataList<ControlMonthApi
                    .RowBean.DayManageDateVoListBean.DayManageVoListBean> httpData) {
                // An empty or missing result shows the empty view; the adapter was already cleared
                // at the start of the method.
                if (httpData.getData() == null || httpData.getData().isEmpty()) {

                    ll_empty.setVisibility(View.VISIBLE);
                }
                hideDialog();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                ll_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Deletes a record by id with a GET request; on success it reloads the whole month so marks,
     * counters and the day list reflect the removal, otherwise the server's message is shown.
     */
    private void deleteControl(String id) {
        GetRequest api = EasyHttp.get(this)
                .api(new ControlDelApi().setId(id));
        ((GetRequest) api).request(new HttpCallback<HttpData<Void>>(this) {
            @Override
            public void onSucceed(final HttpData<Void> httpData) {
                if (httpData.isSuccess()) {
                    toast("删除日管控记录成功");
                    loadMonthData();
                } else {
                    toast(httpData.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                postDelayed(() -> {

                }, 1000);
            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {
            }
        });
    }

    private void showAddMenu() {
        // Built once and kept in menuDialog, so later calls show the same dialog with the same
        // listener.
        if (menuDialog == null) {
            // Gravity 17 is Gravity.CENTER.
            menuDialog = new MenuDialog.Builder(this).setGravity(17)
                    .setList("通用检查表单", "企业自有检查表")
                    .setListener(new MenuDialog.MenuItemListener<String>() {
                        @Override
                        public void onSelected(BaseDialog dialog, int position, String text) {
                            // Position 1, the second entry, passes true; position 0 passes false.
                            startActivity(ControlDetailActivity.newNoTableIntent(getContext(), position == 1));
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    });
        }
        menuDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        // Event code 34 reloads the selected month and every other code is ignored; the handler
        // runs on the main thread because loadMonthData touches views.
        switch (event.code) {
            case 34:
                loadMonthData();
                break;
            default:
                break;
        }
    }
}
