/*
 * Shows a month calendar of daily control records, with the month's statistics and each day's
 * records all coming from one ControlMonthApi request; dates whose entry has completedFlag "1" are
 * marked red. initData records today's date as both the selected and the "today" values, limits
 * the calendar to dates up to today, then calls loadMonthData. Its success path stores the
 * response in monthData and calls refreshDayRecords, which picks the selected day's records from
 * that cached month without another request. Picking a day in the same month only re-filters,
 * while changing month fetches again. Adding and deleting are offered only when the selected day
 * is today, and a successful delete or a refresh event reloads the month.
 */
package com.sytezo.gsyenterprisepro.ui.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.sytezo.gsyenterprisepro.ui.dealing.vo.ParamsVo;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlDelApi;
import com.sytezo.gsyenterprisepro.ui.management.api.ControlMonthApi;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.hjq.base.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import app.icons.DateUtils;
import app.icons.ResourceUtils;
import com.sytezo.gsyenterprisepro.event.EventMessage;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@BindEventBus
public final class DailyControlActivity extends BaseActivity
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarLongClickListener {

    @BindView(R.id.calendarView)        public CalendarView   mCalendarView;
    @BindView(R.id.tv_statistics)       public TextView       tv_statistics;
    @BindView(R.id.tv_date)   public TextView       tv_date;
    @BindView(R.id.tv_checked)   public TextView tv_checked;
    @BindView(R.id.tv_miss)           public TextView tv_miss;


    @BindView(R.id.tv_add) public TextView tv_add;

    @BindView(R.id.ll_empty)                                                    public LinearLayout ll_empty;
    @BindView(R.id.mRecyclerView)                                          public RecyclerView  mRecyclerView;
    @BindView(R.id.mScrollView)                                          public NestedScrollView mScrollView;


    /**
     * Holds the records of the selected day only; refreshDayRecords replaces its whole list
     * through setNewData.
     */
    private BaseQuickAdapter<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean,BaseRecyclerHolder> adapter ;


    /**
     * Built on the first showAddMenu call and reused afterwards, so the listener is attached only
     * once.
     */
    private MenuDialog.Builder  menuDialog  ;

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, DailyControlActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_daily_control;
    }

    @Override
    public void initView() {
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarLongClickListener(this,false);
        mCalendarView.scrollToCurrent();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each row shows one record; a null noteJobTypeName is shown as an empty string rather
        // than the text "null".
        adapter = new BaseQuickAdapter<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean,BaseRecyclerHolder>(R.layout.adapter_restock) {
            @Override
            public void convert(BaseRecyclerHolder holder, ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean item) {
                // The title depends on tempId: an empty or null tempId gives the plain title, and
                // any other value gives the variant for the general check form.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(item.tempId) ? "日管控记录" : "日管控记录(通用检查表单)");
                holder.setText(R.id.tv_supplier, String.format("检查人：%s",item.noteName));
                holder.setText(R.id.tv_code, String.format("人员类型：%s",TextUtils.isEmpty(item.noteJobTypeName) ? "": item.noteJobTypeName));
                holder.setText(R.id.tv_date,String.format("检查时间：%s" ,item.checkTime ));
                holder.setText(R.id.tv_num,String.format("问题项：%s" ,item.questionNum ));
                holder.setVisible(R.id.tv_date, true);
                holder.setVisible(R.id.tv_num, true);
                ImageView  imageView = holder.getView(R.id.iv_del);
                // The delete icon shows only when the selected year, month and day all equal
                // today, so past days' records cannot be deleted here; the check reads the fields
                // at bind time.
                imageView.setVisibility( selectedYear != todayYear || selectedMonth != todayMonth || selectedDay != todayDay ? View.GONE : View.VISIBLE);
                imageView.setOnClickListener(v -> {
                    showDeleteConfirm(item,v);
                });
            }

            private void showDeleteConfirm(ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean item,View v) {
                // A new builder replaces deleteDialog on each tap; cancel does nothing, and
                // confirm sends the row's id to requestDeleteControl.
                deleteDialog = new MessageDialog.Builder(mContext).
                        setTitle("提示").
                        setMessage("确定删除日管控数据？").
                        setConfirm(getString(com.sytezo.gsyenterprisepro.R.string.common_confirm)).
                        setCancel(getString(com.sytezo.gsyenterprisepro.R.string.common_cancel)).
                        setListener(new MessageDialog.ButtonClickListener() {
                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                requestDeleteControl(item.id);
                            }
                        });

                deleteDialog.show();
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the tapped record, a fixed true flag, and whether
                // its tempId is empty, which is the same test that picks the row title.
                startActivity(ControlDetailActivity.newDetailIntent(getActivity() ,(ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean) DailyControlActivity.this.adapter.getItem(position),true,TextUtils.isEmpty(((ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean) DailyControlActivity.this.adapter.getItem(position)).tempId)));
            }
        });
        // Tapping this title calls onRightClick, which opens ExecuteSettingsActivity.
        getTitleBar().setRightTitle("执行设置");
    }

    @NonNull
    @Override
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white).statusBarDarkFont(true);
    }

    @Override
    public void onRightClick(View titleBar) {//执行设置
        startActivity(ExecuteSettingsActivity.createIntent(getActivity()));
    }



    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarLongClickOutOfRange(Calendar calendar) {
    }

    /**
     * The selected* fields follow the calendar selection, and the today* fields are set once in
     * initData; both start at 0 until then, and together they decide whether add and delete are
     * offered.
     */
    private int selectedYear;
    private int todayYear;
    private int selectedMonth;
    private int todayMonth;
    private int selectedDay;
    private int todayDay;

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Hidden first, and shown again below only when the selection is today.
        this.tv_add.setVisibility(View.GONE);
        // A change of month or year refetches the whole month, while a change of day in the same
        // month only re-filters the cached data; for example, going from day 5 to day 12 needs no
        // request, but moving into the next month calls loadMonthData.
        if(this.selectedYear!= calendar.getYear() || this.selectedMonth!= calendar.getMonth()){
            this.selectedYear = calendar.getYear();
            this.selectedMonth = calendar.getMonth();
            // selectedDay is set before the request, so the refreshDayRecords call in the response
            // path filters for the newly picked day.
            this.selectedDay = calendar.getDay();
            this.tv_date.setText(String.format("%d年%d月",this.selectedYear,this.selectedMonth));
            if(selectedYear == todayYear && selectedMonth == todayMonth && selectedDay == todayDay){
                this.tv_add.setVisibility(View.VISIBLE);
            }
            loadMonthData();
        }else{
            this.selectedDay = calendar.getDay();
            if(selectedYear == todayYear && selectedMonth == todayMonth && selectedDay == todayDay) this.tv_add.setVisibility(View.VISIBLE);
            // Selections with isClick false in the same month leave the list as it is.
            if(isClick) refreshDayRecords(this.selectedYear,this.selectedMonth,this.selectedDay);
        }

    }

    @Override
    public void onCalendarLongClick(Calendar calendar) {

    }

    /**
     * Posts only the year and month as JSON, with a progress dialog that is hidden on success, on
     * a failed result and on error. A failed result or an error shows the empty view and leaves
     * monthData as it was, so the calendar marks and the list are not updated.
     */
    public void loadMonthData() {
        this.tv_date.setText(String.format("%d年%d月",this.selectedYear,this.selectedMonth));
        String startDate = DateUtils.formatMillis(DateUtils.getFirstDayOfPreviousMonth(this.selectedYear, this.selectedMonth).getTime(), "yyyy-MM-dd HH:mm:ss");
        String endDate = DateUtils.formatMillis(DateUtils.getLastDayOfPreviousMonth(this.selectedYear, this.selectedMonth).getTime(), "yyyy-MM-dd HH:mm:ss");
        if(this.selectedYear == this.todayYear && this.selectedMonth == this.todayMonth){
            endDate = String.format("%d-%d-%d 00:00:00",this.todayYear ,this.todayMonth ,this.todayDay );
        }
        ParamsVo.ParamBean paramBean = new ParamsVo.ParamBean();
        paramBean.year = String.valueOf(this.selectedYear);
        paramBean.month = String.valueOf(this.selectedMonth);
        showDialog();
        EasyHttp.post(this).
                api(new ControlMonthApi().setIsList(false)).
                json(JSON.toJSONString(paramBean)).
                request(new HttpCallback<HttpData<ControlMonthApi.RowBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ControlMonthApi.RowBean> result) {
                        if(result.isSuccess()){
                            updateMonthStatistics(result.getData());
                        }else{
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


    private ControlMonthApi.RowBean monthData;

    /**
     * Caches the month response so that later day clicks can filter it locally.
     */
    private void updateMonthStatistics(ControlMonthApi.RowBean data) {
        this.monthData = data;
        HashMap<String, Calendar> map = new HashMap<>();

        // These two counters cover the selected month, while the line below shows the yearly
        // totals.
        tv_miss.setText(String.format("•缺失%s次",data.monthMissingNumber));
        tv_checked.setText(String.format("√检查%s次",data.monthCompletedNumber));

        tv_statistics.setText(String.format("截止昨日，本年度已做日管控%s次，缺失%s次",data.completedNumber,data.missingNumber));
        tv_statistics.setVisibility(View.VISIBLE);
        if(data.dayManageDateVoList != null && data.dayManageDateVoList.size() != 0){
            for (ControlMonthApi.RowBean.DayManageDateVoListBean e:data.dayManageDateVoList) {
                // Only completed entries are marked, and dates shorter than 10 characters are
                // skipped before the substring parsing below. The parsing assumes year digits at
                // positions 0 to 3, month at 5 to 6 and day at 8 to 9.
                if(!"1".equals(e.completedFlag) || e.date.length() < 10) continue;
                int y = Integer.parseInt(e.date.substring(0,4));
                int m = Integer.parseInt(e.date.substring(5,7));
                int d = Integer.parseInt(e.date.substring(8,10));

                // The key and the value are two Calendars built from the same values, so the key
                // is that marked date's text form; a repeated date overwrites the earlier entry.
                map.put(createSchemeDate(y, m, d, ResourceUtils.getColor(R.color.color_red), "").toString(),
                        createSchemeDate(y, m, d, ResourceUtils.getColor(R.color.color_red), ""));
            }
            mCalendarView.setSchemeDate(map);

        }else {
            // Passing an empty map clears the red marks left from the previously shown month.
            mCalendarView.setSchemeDate(map);
        }
        // The list for the selected day is refreshed only after the month's data has arrived.
        refreshDayRecords(selectedYear,selectedMonth,selectedDay);
    }

    /**
     * Builds a Calendar that carries only a date, a mark colour and mark text, for use with
     * setSchemeDate.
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

    private void refreshDayRecords(int year, int month, int day) {
        String yearText = String.valueOf(year);
        String monthText = String.valueOf(month);
        String dayText = String.valueOf(day);

        // Pads month and day to two digits so the text matches the server's date strings; for
        // example, year 2000, month 3, day 7 becomes "2000-03-07".
        String selectDate = String.format("%s-%s-%s",yearText,monthText.length() == 1 ? "0" + monthText : monthText, dayText.length() == 1 ? "0" + dayText : dayText);
        Log.d("LinXR","selectDate:" + selectDate);

        // Starts as an empty list; if several entries share the date, the last match wins, and a
        // matching entry may supply a null list, which the check below handles.
        List<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean> list = new ArrayList<>();
        // month data is missing until a month request has succeeded
        if (monthData != null && monthData.dayManageDateVoList != null) {
            for (ControlMonthApi.RowBean.DayManageDateVoListBean item :monthData.dayManageDateVoList ) {
                if(item.date.equals(selectDate)) list = item.dayManageVoList;
            }
        }
        adapter.setNewData(list);
        // When today has no records, the add menu opens on its own, in addition to the empty view.
        if(list == null || list.size() == 0){
            ll_empty.setVisibility(View.VISIBLE);
            if(selectedYear == todayYear && selectedMonth == todayMonth && selectedDay == todayDay){
                showAddMenu();
            }
        }else{
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the list, then posts to the list form of ControlMonthApi for a single day, with that
     * day's midnight as both time bounds plus the enterprise id and type from AppApplication.
     */
    public void loadDayRecords(int year, int month, int day) {
        adapter.setNewData(null);
        String beginDate= String.format("%d-%d-%d 00:00:00",year,month,day);
        String endDate = String.format("%d-%d-%d 00:00:00",year,month,day);

        ParamsVo.ParamBean paramBean = new ParamsVo.ParamBean();
        paramBean.endTime = beginDate;
        paramBean.startTime = endDate;

        paramBean.entId = AppApplication.getEntInfo().getEntId();
        paramBean.entType = AppApplication.getEntInfo().getEntType();

        showDialog();
        EasyHttp.post(this).
                api(new ControlMonthApi().setIsList(true)).
                json(JSON.toJSONString(paramBean)).
                request(new HttpCallback<HttpDataList<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean>>(this) {

                    @Override
                    public void onSucceed(HttpDataList<ControlMonthApi.RowBean.DayManageDateVoListBean.DayManageVoListBean> result) {
                        if(result.getData() == null || result.getData().isEmpty()){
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

    @Override
    public void onYearChange(int year) {

    }

    @Override
    public void initData() {
        // Chained assignment, so the first selection equals today and the add and delete checks
        // start out true.
        selectedYear = todayYear = mCalendarView.getCurYear();
        selectedMonth = todayMonth = mCalendarView.getCurMonth();
        selectedDay = todayDay = mCalendarView.getCurDay();
        // The calendar runs from the start of 2000 to today, so future days cannot be picked;
        // out-of-range taps go to the empty onCalendarOutOfRange.
        mCalendarView.setRange(2000,1,1,todayYear,todayMonth,todayDay);
        loadMonthData();
    }


    /**
     * Click handler for the add button, bound to tv_add.
     */
    @OnClick({R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                showAddMenu();
                break;

        }
    }

    /**
     * 显示新增日管控菜单
     */
    private void  showAddMenu()
    {
        // The menu's first item gives position 0 and its second gives position 1.
        if (menuDialog == null) {
            menuDialog = new MenuDialog.Builder(DailyControlActivity.this)
                    .setGravity(Gravity.CENTER)
                    .setList("通用检查表单","企业自有检查表")
                    .setListener(new MenuDialog.MenuItemListener<String>() {

                        @Override
                        public void onCancel(BaseDialog dialog) {

                        }

                        @Override
                        public void onSelected(BaseDialog dialog, int position, String data) {
                            // Position 1, the second item, passes true; position 0 passes false.
                            startActivity(ControlDetailActivity.newNoTableIntent(getActivity() ,position==1));
                        }
                    });
        }
        menuDialog.show();
    }

    private MessageDialog.Builder  deleteDialog;

    /**
     * 删除日管控数据
     */
    private void  requestDeleteControl(String id)
    {
        // Sends the record id in a GET request; the empty onStart and onEnd overrides replace the
        // callback's default start and end handling.
        EasyHttp.get(this).
                api(new ControlDelApi().setId(id)).
                request(new HttpCallback<HttpData<Void>>(this) {

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        if (result.isSuccess()) {
                            toast("删除日管控记录成功");
                            // Reloading the month refreshes the counters, the calendar marks and
                            // the day list together.
                            loadMonthData();
                        } else {
                            // On a failed result the server's message is shown and the list is
                            // left unchanged.
                            toast(result.getMessage());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onRefreshEvent(EventMessage event){
        // Events with any other code are ignored.
        switch(event.code){
            case 34://刷新日常控制列表
                loadMonthData();
                break;
        }
    }
}
