/*
 * Static method that takes a video select listener and does nothing with it.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.VideoSelectActivity;

/**
 * desc   : VideoSelectActivity.OnVideoSelectListener 回调辅助类
 */
public final class VideoSelectCallbackHelper {

    public static void noop(VideoSelectActivity.OnVideoSelectListener ignored) {
    }
}
