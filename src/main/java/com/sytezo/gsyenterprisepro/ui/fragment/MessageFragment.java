/*
 * A home-screen page for HomeActivity that inflates the shared home_page_fragment layout and does
 * no view or data setup of its own.
 */
package com.sytezo.gsyenterprisepro.ui.fragment;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseFragment;
import com.sytezo.gsyenterprisepro.ui.activity.HomeActivity;

/**
 *    desc   : 模板首页的消息页
 */
public final class MessageFragment extends BaseFragment<HomeActivity> {

    /**
     * Static factory with no arguments; it passes no Bundle to the new fragment.
     */
    public static MessageFragment newInstance() {
        return new MessageFragment();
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
