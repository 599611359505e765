/*
 * Sends debug messages through Timber.d, so they appear only where a Timber tree is planted.
 */
package com.sytezo.gsyenterprisepro.util;

import timber.log.Timber;

/**
 *    desc   : 调试日志
 */
public final class Logger {

    private Logger() {}

    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }
}
