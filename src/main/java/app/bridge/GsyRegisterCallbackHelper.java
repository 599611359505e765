/*
 * Static method that accepts a GsyRegisterActivity register callback and does nothing with it.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterActivity;

/**
 * desc   : GsyRegisterActivity.RegisterCallback 回调辅助类
 */
public final class GsyRegisterCallbackHelper {

    public static void noop(GsyRegisterActivity.RegisterCallback ignored) {
    }
}
