/*
 * A home-screen page for HomeActivity that inflates the shared home_page_fragment layout and
 * leaves both setup hooks empty, so it shows only what that layout holds.
 */
package com.sytezo.gsyenterprisepro.ui.fragment;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.ui.activity.HomeActivity;

/**
 *    desc   : 模板首页的发现页
 */
public final class FoundFragment extends BaseFragment<HomeActivity> {

    /**
     * Static factory with no arguments; it takes no Bundle, so the page keeps no state between
     * instances.
     */
    public static FoundFragment newInstance() {
        return new FoundFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_page_fragment;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
