/*
 * Static method that takes a GsyRegisterLastActivity.OnRegisterListener and does nothing with it,
 * since its body is empty.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterLastActivity;

/**
 * desc   : GsyRegisterLastActivity.RegisterCallback 回调辅助类
 */
public final class GsyRegisterLastCallbackHelper {

    public static void noop(GsyRegisterLastActivity.OnRegisterListener ignored) {
    }
}
