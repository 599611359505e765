/*
 * Reports whether the app runs as a debuggable build by testing FLAG_DEBUGGABLE in the
 * application's info flags.
 */
package com.common.core.config;

import android.content.pm.ApplicationInfo;

import com.sytezo.gsyenterprisepro.app.AppApplication;

/**
 *    desc   : 调试环境判断
 */
public final class DebugUtils {

    private DebugUtils() {}

    /**
     * 当前是否为调试版本（清单中 debuggable 为 true）
     */
    public static boolean isDebug() {
        // This is null until AppApplication.onCreate stores the instance, and in that case the
        // check answers false.
        AppApplication application = AppApplication.getInstance();
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
