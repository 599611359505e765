/*
 * Logging is turned on only when DebugUtils reports a debug build.
 */
package app.util2;

import com.common.core.config.DebugUtils;

/**
 *    desc   : 应用配置
 */
public final class AppConfig {

    private AppConfig() {}

    /**
     * 是否打印日志：调试版本才打印
     */
    public static boolean isLogEnabled() {
        return DebugUtils.isDebug();
    }
}
