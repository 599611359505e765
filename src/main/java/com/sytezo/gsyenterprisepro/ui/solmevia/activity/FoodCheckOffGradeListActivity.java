/*
 * Shows the failing items recorded for one year, taken from a single RowBean. start() puts the row
 * in the intent under "data", and initData reads it back with getSerializable. If the row's xlInfo
 * list has entries, initData writes the year line and fills the list through the adapter under a
 * header row. Otherwise it shows the empty state through StatusAction, which finds its layout
 * through getStatusLayout. initData depends on the views bound in initViews.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.app.AppApplication;
import com.sytezo.gsyenterprisepro.http.api.UserInfoApi;
import com.sytezo.gsyenterprisepro.ui.solmevia.adapter.FoodCheckOffGradeInfoListAdapter;
import com.sytezo.gsyenterprisepro.ui.solmevia.api.YearFoodCheckOffGradeDataBeanApi;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.WrapRecyclerView;

import java.util.List;

import com.sytezo.gsyenterprisepro.action.StatusAction;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;

public final class FoodCheckOffGradeListActivity extends BaseActivity
                                                 implements StatusAction,
                                                            TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private StatusLayout statusLayout;

    // 年份
    private TextView yearText;

    // 评分列表
    private WrapRecyclerView gradeList;

    // 适配器
    private FoodCheckOffGradeInfoListAdapter gradeAdapter;

    private UserInfoApi.UserBean.EntInfoVo entInfo;
    private YearFoodCheckOffGradeDataBeanApi.RowBean rowBean;

    /**
     * The extra key "data" must match the key initData reads back; the row is what fills the whole
     * screen.
     */
    public static void start(Context context, YearFoodCheckOffGradeDataBeanApi.RowBean rowBean) {
        Intent intent = new Intent(context, FoodCheckOffGradeListActivity.class);
        intent.putExtra("data", rowBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_food_check_off_grade_info_list;
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("不合格详情");
    }

    @Override
    public void initData() {
        entInfo = AppApplication.getEntInfo();

        rowBean = (YearFoodCheckOffGradeDataBeanApi.RowBean) getSerializable("data");
        // A null row, a null xlInfo list and an empty xlInfo list all end at showEmpty below; only
        // the filled path returns early.
        if (rowBean != null) {
            List<YearFoodCheckOffGradeDataBeanApi.XlInfo> xlList = rowBean.xlInfo;
            if (xlList != null && xlList.size() > 0) {
                // Builds "年份：" + niandu + "年", so the niandu value is placed between the two fixed
                // labels.
                yearText.setText(new StringBuilder("年份：").append(rowBean.niandu).append("年").toString());
                gradeAdapter = new FoodCheckOffGradeInfoListAdapter(getContext());

                // 1 = vertical
                gradeList.addItemDecoration(new DividerItemDecoration(gradeList.getContext(), 1));
                // Turning off nested scrolling keeps the list from taking part in nested scrolling
                // with a parent view.
                gradeList.setNestedScrollingEnabled(false);
                gradeList.setAdapter(gradeAdapter);
                gradeList.addHeaderView(R.layout.adapter_food_check_off_grade_info_header);
                // Hands the adapter the same xlInfo list that was checked as non-empty above.
                gradeAdapter.setData(rowBean.xlInfo);
                return;
            }
        }

        // Reached only when there is nothing to list; the status layout from getStatusLayout shows
        // the empty state.
        showEmpty();
    }

    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        statusLayout = findViewById(R.id.hl_status_hint);
        yearText = findViewById(R.id.tv_year);
        gradeList = findViewById(R.id.rv_list);
    }

    /**
     * StatusAction calls this to find the layout that showEmpty draws into.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Nothing on this screen registers a click listener, so the handler is left empty.
     */
    @SingleClick
    @Override
    public void onClick(View v) {
    }

    /**
     * Returning false means no editor action is consumed here.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
