/*
 * Activity screen that only supplies its layout, R.layout.copy_activity. Its initView and initData
 * hooks are empty, so it sets up no views or data.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.R;

import com.sytezo.gsyenterprisepro.base.BaseActivity;

/**
 * desc   : 复制相关
 */
public final class CopyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
