/*
 * Shows a two-page screen with a tab strip above a pager, where the first page is the
 * booking-entry fragment and the second is the booking-records fragment. initView builds the pager
 * and creates the tab adapter, and initData then adds the tab labels and registers the tab
 * listener, so initView has to run first. A tab tap moves the pager through onTabSelected, and a
 * page swipe moves the tab highlight through onPageSelected, which keeps the two in step.
 * refreshTab relabels one tab.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.adapter.TabAdapter;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.NestedViewPager;

import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import app.dealing.checkinlist.fragment.AppointCheckInFragment;
import app.dealing.checkinlist.fragment.AppointCheckInListFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;

public final class AppointCheckinTabActivity extends BaseActivity implements
        TabAdapter.OnTabListener,
        ViewPager.OnPageChangeListener,
        TextView.OnEditorActionListener {
    private TitleBar titleBar;
    private RecyclerView tabList;
    private NestedViewPager contentPager;

    private TabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;

    private boolean loaded = false;

    private void bindViews() {
        titleBar = findViewById(R.id.tb_title);
        tabList = findViewById(R.id.rv_tab);
        contentPager = findViewById(R.id.vp_viewpager);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context,AppointCheckinTabActivity.class));
    }

    @Override
    public void initView() {
        bindViews();
        titleBar.setTitle("预约申请");
        pagerAdapter = new FragmentPagerAdapter<>(this);

        // Pages are added in the same order as the labels added in initData, so tab index n always
        // opens page n.
        pagerAdapter.addFragment(AppointCheckInFragment.newInstance(), "预约进场");
        pagerAdapter.addFragment(AppointCheckInListFragment.newInstance(), "预约记录");
        contentPager.setAdapter(pagerAdapter);
        contentPager.addOnPageChangeListener(this);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate either page or lose what it shows.
        contentPager.setOffscreenPageLimit(2);

        tabAdapter = new TabAdapter(this);
        tabList.setAdapter(tabAdapter);
        ImmersionBar.setTitleBar(this,titleBar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_appoint_checkin_tab;
    }

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        contentPager.setCurrentItem(position);
        return true;
    }
    /**
     * Removing and reinserting the label can shift the adapter's selection, so the old selection
     * is saved first and restored afterwards. For example, relabelling tab 1 while tab 1 is
     * selected leaves tab 1 still highlighted.
     */
    public void refreshTab(int position,String title){
        int pre = tabAdapter.getSelectedPosition();
        tabAdapter.removeItem(position);
        tabAdapter.insertItem(position,title);
        tabAdapter.setSelectedPosition(pre);
    }
    @Override
    public void onRightClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The page listener is registered before tabAdapter is created in initView, so this guard
        // prevents a null dereference if a page event arrives in that gap.
        if(tabAdapter == null){
            return;
        }
        tabAdapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void initData(){
        tabAdapter.addItem("预约进场");
        tabAdapter.addItem("预约记录");
        tabAdapter.setOnTabListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
