/*
 * Hosts the four main tabs: a ViewPager of four fragments and a RecyclerView navigation bar. The
 * bar's four items are added in the same order as the fragments, so a position means the same tab
 * in both. Taps on the bar go through shouldSelect, which moves only the pager. Code-driven
 * selection goes through selectFragment, which moves the pager and the bar. onNewIntent resolves a
 * fragment-class extra to the starting tab and is also called from initData. The current page is
 * saved and restored across recreation.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.helper.ExitUtils;
import com.sytezo.gsyenterprisepro.manager.AppManager;
import com.sytezo.gsyenterprisepro.ui.adapter.NavigationAdapter;
import com.sytezo.gsyenterprisepro.ui.fragment.FoundFragment;
import com.sytezo.gsyenterprisepro.ui.fragment.IndexFragment;
import com.sytezo.gsyenterprisepro.ui.fragment.MessageFragment;
import app.ui.fragment.MineFragment;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;

/**
 * desc   : 首页界面
 */
public final class HomeActivity extends BaseActivity
        implements NavigationAdapter.SelectListener {

    private ViewPager viewPager;
    private RecyclerView navigationView;

    private NavigationAdapter navigationAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> fragmentPagerAdapter;

    /**
     * Saved-state key for the current page index.
     */
    private static final String FRAGMENT_INDEX_KEY = "fragmentIndex";
    /**
     * Intent extra key for the fragment class to open.
     */
    private static final String FRAGMENT_CLASS_KEY = "fragmentClass";


    /**
     * Opens on IndexFragment, the first tab.
     */
    public static void start(Context context) {
        startWithFragment(context, IndexFragment.class);
    }

    public static void startWithFragment(
            Context context,
            Class<? extends BaseFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(FRAGMENT_CLASS_KEY, fragmentClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_home_pager);
        navigationView = findViewById(R.id.rv_home_navigation);

        navigationAdapter = new NavigationAdapter(this);
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                getString(R.string.home_nav_index),
                ContextCompat.getDrawable(this, R.drawable.home_home_selector)));
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                getString(R.string.home_nav_found),
                ContextCompat.getDrawable(this, R.drawable.home_found_selector)));
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                getString(R.string.home_nav_message),
                ContextCompat.getDrawable(this, R.drawable.home_message_selector)));
        navigationAdapter.addItem(new NavigationAdapter.NavigationItem(
                getString(R.string.home_nav_me),
                ContextCompat.getDrawable(this, R.drawable.home_me_selector)));
        navigationAdapter.setSelectListener(this);
        navigationView.setAdapter(navigationAdapter);
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white);
    }

    @Override
    public void initData() {
        fragmentPagerAdapter = new FragmentPagerAdapter<>(this);
        fragmentPagerAdapter.addFragment(IndexFragment.newInstance());
        fragmentPagerAdapter.addFragment(FoundFragment.newInstance());
        fragmentPagerAdapter.addFragment(MessageFragment.newInstance());
        fragmentPagerAdapter.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(fragmentPagerAdapter);
        // Applies the launch extra only after fragmentPagerAdapter exists, since onNewIntent looks
        // the class up in it.
        onNewIntent(getIntent());
    }

    @Override
    public boolean shouldSelect(int position) {
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                return true;
            case 1:
                viewPager.setCurrentItem(1);
                return true;
            case 2:
                viewPager.setCurrentItem(2);
                return true;
            case 3:
                viewPager.setCurrentItem(3);
                return true;
            default:
                return false;
        }
    }

    private void selectFragment(int index) {
        // -1 is skipped, and values above 3 fall to default and change nothing. Unlike
        // shouldSelect, this updates both pager and bar, since here no tap has already moved the
        // bar.
        if (index == -1) {
            return;
        }
        switch (index) {
            case 0:
                viewPager.setCurrentItem(0);
                navigationAdapter.setSelectedPosition(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                navigationAdapter.setSelectedPosition(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                navigationAdapter.setSelectedPosition(2);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                navigationAdapter.setSelectedPosition(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves only when ExitUtils confirms; otherwise it shows the exit hint and stays.
        if (!ExitUtils.isExitConfirmed()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // The task goes to the background first, and every activity is finished 300 ms later.
        moveTaskToBack(false);
        postDelayed(() -> AppManager.getInstance().finishAllActivities(), 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapters and the select listener drops the links from the views and the
        // adapter back to this activity.
        viewPager.setAdapter(null);
        navigationView.setAdapter(null);
        navigationAdapter.setSelectListener(null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The class extra is resolved against the pager adapter, and the resulting index, -1
        // included, goes to selectFragment.
        selectFragment(fragmentPagerAdapter.getFragmentIndex((Class) getSerializable(FRAGMENT_CLASS_KEY)));
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the page stored by onSaveInstanceState and resyncs the bar with it; a missing
        // key yields 0, the first tab.
        selectFragment(savedInstanceState.getInt(FRAGMENT_INDEX_KEY));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the pager index is stored; the bar's selection is rebuilt from it on restore.
        outState.putInt(FRAGMENT_INDEX_KEY, viewPager.getCurrentItem());
    }
}
