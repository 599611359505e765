/*
 * Decides whether a back press confirms exit: true only when the last unconfirmed press came under
 * 2000 ms earlier, by elapsed time. A confirmed press resets the timer to 0.
 */
package com.sytezo.gsyenterprisepro.helper;

import android.os.SystemClock;

/**
 *    desc   : 双击退出：两秒内第二次按返回键才算确认退出
 */
public final class ExitUtils {

    private static final long INTERVAL = 2000;

    private static long sLastTime;

    private ExitUtils() {}

    public static boolean isExitConfirmed() {
        long now = SystemClock.elapsedRealtime();
        boolean confirmed = sLastTime > 0 && now - sLastTime < INTERVAL;
        sLastTime = confirmed ? 0 : now;
        return confirmed;
    }
}
