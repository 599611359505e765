/*
 * Registration result callback for GsyLoginActivity. On success it passes the new username and
 * password to the activity, and on cancel it has no effect.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.GsyLoginActivity;
import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterActivity;

/**
 * desc   : 注册结果监听
 */
public final class GsyLoginRegisterListener implements GsyRegisterActivity.RegisterCallback {
    public final GsyLoginActivity activity;

    public GsyLoginRegisterListener(GsyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // Delegates to GsyRegisterCallbackHelper.noop, whose body is empty.
        GsyRegisterCallbackHelper.noop(this);
    }

    @Override
    public final void onSuccess(String username, String password) {
        // Both strings go to autoFillAndSubmit unchanged and in the same order.
        activity.autoFillAndSubmit(username, password);
    }
}
