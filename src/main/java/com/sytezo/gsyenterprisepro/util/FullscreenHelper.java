/*
 * Switches an Activity into and out of a landscape fullscreen mode for a player view. Each method
 * sets the orientation, changes the FLAG_FULLSCREEN window flag, and asks the view to lay out
 * again.
 */
package com.sytezo.gsyenterprisepro.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 *    desc   : 播放器全屏：横屏、隐藏状态栏；退出时恢复竖屏
 */
public final class FullscreenHelper {

    private FullscreenHelper() {}

    public static void enterFullscreen(Activity activity, View view) {
        // Sensor landscape lets either landscape direction follow the device.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requesting layout makes the view measure again for the new window size.
        view.requestLayout();
    }

    public static void exitFullscreen(Activity activity, View view) {
        // On exit the orientation is fixed to portrait, not restored to whatever it was before.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view.requestLayout();
    }
}
