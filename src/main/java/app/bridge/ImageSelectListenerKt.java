/*
 * Provides a static hook that takes an image-select listener and does nothing.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.ImageSelectActivity;

public final class ImageSelectListenerKt {
    public static void handleNothing(ImageSelectActivity.ImageSelectListener listener) {
    }
}
