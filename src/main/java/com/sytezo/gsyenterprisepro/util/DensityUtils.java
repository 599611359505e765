/*
 * Converts dp to pixels using the system display density, rounding half up.
 */
package com.sytezo.gsyenterprisepro.util;

import android.content.res.Resources;

/**
 *    desc   : 尺寸换算
 */
public final class DensityUtils {

    private DensityUtils() {}

    public static int dpToPx(int dp) {
        // For example, density 2.75 and 10 dp give 27.5 + 0.5 = 28.0, which truncates to 28. The
        // density comes from system resources, not from any app configuration.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
