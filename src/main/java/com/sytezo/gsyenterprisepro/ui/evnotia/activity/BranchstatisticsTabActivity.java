/*
 * Hosts three BranchStatisticsFragment pages (daily, week, month) in a ViewPager, with a
 * RecyclerView tab strip above them. The two are kept in step both ways: a tab tap moves the
 * pager, and a page change selects the matching tab. The tab labels are added in initData in the
 * same order as the fragments in initView, so tab position and page index match.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.TabAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.NestedViewPager;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.event.BindEventBus;
import com.sytezo.gsyenterprisepro.event.TabEvent;
import com.sytezo.gsyenterprisepro.module.branch.fragment.BranchStatisticsFragment;
import com.hjq.base.FragmentPagerAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with EventBus for TabEvent, although the handler below does nothing with it.
 */
@BindEventBus
public final class BranchstatisticsTabActivity extends BaseActivity
        implements TabAdapter.OnTabListener,
        ViewPager.OnPageChangeListener {

    private TitleBar titleBar;

    private RecyclerView tabRecyclerView;
    private NestedViewPager viewPager;
    private TabAdapter tabAdapter;

    private FragmentPagerAdapter<BaseFragment<?>> pageAdapter;

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BranchstatisticsTabActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }


    private void initViews() {
        titleBar = findViewById(R.id.tb_title);
        tabRecyclerView = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_viewpager);
    }

    @Override
    public void initView() {
        initViews();
        titleBar.setTitle("分店情况统计");
        pageAdapter = new FragmentPagerAdapter<>(this);
        pageAdapter.addFragment(BranchStatisticsFragment.newInstance("daily"),"日管控");
        pageAdapter.addFragment(BranchStatisticsFragment.newInstance("week"),"周排查");
        pageAdapter.addFragment(BranchStatisticsFragment.newInstance("month"),"月调度");
        viewPager.setAdapter(pageAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of count minus one (2 here) keeps all three fragments alive while the user
        // switches between tabs.
        viewPager.setOffscreenPageLimit(pageAdapter.getCount() - 1);
        tabAdapter = new TabAdapter(this);
        tabRecyclerView.setAdapter(tabAdapter);
        com.gyf.immersionbar.ImmersionBar.setTitleBar(this, titleBar);
    }

    @Override
    public void initData() {
        tabAdapter.addItem("日管控");
        tabAdapter.addItem("周排查");
        tabAdapter.addItem("月调度");
        tabAdapter.setOnTabListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TabEvent event) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The pager can report a page change before the tab adapter exists, so in that case there
        // is nothing to highlight.
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        // Returning true tells the tab adapter the selection was handled; the pager's resulting
        // onPageSelected then sets the same tab again.
        viewPager.setCurrentItem(position);
        return true;
    }
    /**
     * 更新title
     */
    public void updateTab(int position, String newTab){
        // The selected position is saved first so that removing and re-adding the tab at the same
        // position leaves the highlight where it was.
        int selectedIndex1 = tabAdapter.getSelectedPosition();
        tabAdapter.removeItem(position);
        tabAdapter.addItem(position, newTab);
        tabAdapter.setSelectedPosition(selectedIndex1);
    }

    @Override
    public void onRightClick(View v) {

    }

}
