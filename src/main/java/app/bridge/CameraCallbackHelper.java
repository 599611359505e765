/*
 * Static method that takes a camera listener and does nothing with it.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.CameraActivity;

/**
 * desc   : CameraActivity.OnCameraListener 回调辅助类
 */
public final class CameraCallbackHelper {

    public static void noop(CameraActivity.OnCameraListener ignored) {
    }
}
