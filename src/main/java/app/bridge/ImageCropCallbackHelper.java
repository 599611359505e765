/*
 * Static method that takes a crop listener and does nothing with it.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageCropActivity;

/**
 * desc   : ImageCropActivity.OnCropListener 回调辅助类
 */
public final class ImageCropCallbackHelper {

    public static void noop(ImageCropActivity.OnCropListener ignored) {
    }
}
