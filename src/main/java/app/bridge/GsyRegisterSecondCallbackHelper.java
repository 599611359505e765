/*
 * Static method that takes a GsyRegisterSecondActivity.OnSelectListener and does nothing with it,
 * since its body is empty.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.GsyRegisterSecondActivity;

/**
 * desc   : GsyRegisterSecondActivity.ResultCallback 回调辅助类
 */
public final class GsyRegisterSecondCallbackHelper {

    public static void noop(GsyRegisterSecondActivity.OnSelectListener ignored) {
    }
}
