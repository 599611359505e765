/*
 * Static method named onCancel that takes a RegisterActivity.OnRegisterListener and does nothing
 * with it.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.RegisterActivity;

/**
 * desc   : RegisterActivity.OnRegisterListener 回调辅助类
 */
public final class LoginCallbackHelper {

    public static void onCancel(RegisterActivity.OnRegisterListener ignored) {
    }
}
