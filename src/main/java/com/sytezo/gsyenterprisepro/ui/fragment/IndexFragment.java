/*
 * A home-screen page for HomeActivity that inflates the same home_page_fragment layout as
 * FoundFragment and MessageFragment, with empty view and data setup hooks.
 */
package com.sytezo.gsyenterprisepro.ui.fragment;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.ui.activity.HomeActivity;

/**
 *    desc   : 模板首页的首页页
 */
public final class IndexFragment extends BaseFragment<HomeActivity> {

    /**
     * Static factory with no arguments and no Bundle, matching the other two home pages.
     */
    public static IndexFragment newInstance() {
        return new IndexFragment();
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
