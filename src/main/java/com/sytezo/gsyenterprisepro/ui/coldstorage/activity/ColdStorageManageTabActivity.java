/*
 * Hosts two pages of cold-storage check lists in a view pager with a tab strip above it, picking
 * the title and pages from the int "type" extra passed through start. initView builds the pager
 * pages, and initData adds the matching tab labels in the same order, so tab position i and page
 * index i refer to the same list. Tab taps move the pager and pager swipes move the tab selection
 * back, keeping the two in step.
 */
package com.sytezo.gsyenterprisepro.ui.coldstorage.activity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.ui.adapter.TabAdapter;
import app.coldstorage.retry.ColdStorageCheckoutListFragment;
import app.coldstorage.retry.EntryStorageCheckListFragment;
import com.hjq.bar.TitleBar;
import com.hjq.widget.layout.NestedViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;

public final class ColdStorageManageTabActivity extends BaseActivity
        implements TabAdapter.OnTabListener, ViewPager.OnPageChangeListener {

    /**
     * Pages appear only for type 81 or 82. Any other value leaves the title unchanged and both the
     * pager and the tab strip empty.
     */
    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, ColdStorageManageTabActivity.class).putExtra("type", type));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_entry_storage_check;
    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.tb_title);
        tabList = findViewById(R.id.rv_tab);
        viewPager = findViewById(R.id.vp_viewpager);
        storageType = getInt("type");
        pagerAdapter = new FragmentPagerAdapter<>(this);

        // 81：入库查验，82：出库查验
        switch (storageType) {
            case 81:
                titleBar.setTitle("入库查验");
                pagerAdapter.addFragment(EntryStorageCheckListFragment.newInstance(1), "未入库");
                pagerAdapter.addFragment(EntryStorageCheckListFragment.newInstance(4), "已入库");
                break;
            case 82:
                titleBar.setTitle("出库查验");

                pagerAdapter.addFragment(ColdStorageCheckoutListFragment.newInstance(2), "待出库");
                pagerAdapter.addFragment(ColdStorageCheckoutListFragment.newInstance(7), "已出库");
                break;
        }

        viewPager.setAdapter(pagerAdapter);
        // The page listener is registered before tabAdapter is created a few lines below, which is
        // why onPageSelected guards against a null adapter.
        viewPager.addOnPageChangeListener(this);

        tabAdapter = new TabAdapter(this);
        tabList.setAdapter(tabAdapter);
        ImmersionBar.setTitleBar(this, titleBar);
    }


    @Override
    public void initData() {
        // Labels must follow the order of the fragments added in initView, or a tab would open the
        // wrong page; for example, with type 81, tab 0 "未入库" opens the newInstance(1) list.
        switch (storageType) {
            case 81:
                tabAdapter.addItem("未入库");
                tabAdapter.addItem("已入库");
                break;
            case 82:
                tabAdapter.addItem("待出库");
                tabAdapter.addItem("已出库");
                break;
        }

        tabAdapter.setOnTabListener(this);
    }

    private TitleBar titleBar;
    private RecyclerView tabList;
    private NestedViewPager viewPager;

    private TabAdapter tabAdapter;
    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    private int storageType;

    @Override
    public boolean onTabSelected(RecyclerView recyclerView, int position) {
        viewPager.setCurrentItem(position); // 切换 ViewPager 到对应的页面
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        tabAdapter.setSelectedPosition(position); // 更新选中状态
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
