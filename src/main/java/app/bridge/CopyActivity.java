package app.bridge;

import com.sytezo.gsyenterprisepro.R;

import app.client.core.base.AppActivity;

/**
 * desc   : 复制相关
 */
public final class CopyActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    /**
     * Both init hooks are empty, so nothing in the layout is bound here.
     */
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }
}
