/*
 * Shows a fixed, read-only page of point rules. getLayoutId supplies the layout, and initView
 * binds the title bar, scroll view and text view and sets the title. initData then fills the text
 * view with a hard-coded rules text. No network access or shared state is involved.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.sytezo.gsyenterprisepro.R;
import com.hjq.bar.TitleBar;

import com.sytezo.gsyenterprisepro.base.BaseActivity;

public final class PointRuleActivity extends BaseActivity implements TextView.OnEditorActionListener {

    private TitleBar titleBar;
    private NestedScrollView scrollView;
    private TextView ruleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_point_rule;
    }

    /**
     * Must run before initData, because initData writes to ruleText; initView calls it first.
     */
    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        scrollView = findViewById(R.id.mScrollView);
        ruleText = findViewById(R.id.tv_point_rule);
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("积分规则");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The text sets the scoring rules. Daily control starts at 5 points and rises by 1 on each
        // consecutive day, capped at 10. Weekly checks earn 10 and monthly scheduling 30. Repeat
        // records within the same period count once.
        ruleText.setText("一、积分获取\n" +
                "通过在赣溯源中开展日管控、周排查、月调度工作，则可以获取积分。\n" +
                "每做一次日管控（生成一条日管控记录，一天若有两条记录，也只记一条），获取5积分；日管控工作若连续开展，则积分数逐层往上累加，每次增加1积分，10积分封顶，此后每天均保持10积分，中断后则重新从5积分开始。\n" +
                "每做一次周排查（生成一条周排查记录，一周若有两条记录，也只记一条），获取10积分；\n" +
                "每做一次月调度（生成一条月调度记录，一个月若有两条记录，也只记一条），获取30积分。\n");
    }

    /**
     * Returns false, so the editor action is not consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }


}
