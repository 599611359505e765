/*
 * Checks a unified social credit code in two steps: a regex fixes the length at 18 and the allowed
 * character set, then a weighted sum of the first 17 characters must produce the 18th as its check
 * character.
 */
package com.sytezo.gsyenterprisepro.util;

import java.util.regex.Pattern;

/**
 *    desc   : 统一社会信用代码校验（GB 32100-2015）
 */
public final class CreditCodeUtils {

    /**
     * These 31 characters give each allowed character a value from 0 to 30. The regex admits only
     * these characters, so indexOf below never returns -1.
     */
    private static final String CHARS = "0123456789ABCDEFGHJKLMNPQRTUWXY";
    private static final int[] WEIGHTS = {1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28};
    private static final Pattern PATTERN = Pattern.compile("^[0-9A-HJ-NPQRTUWXY]{2}\\d{6}[0-9A-HJ-NPQRTUWXY]{10}$");

    private CreditCodeUtils() {}

    /**
     * 是否是有效的统一社会信用代码（含校验位）
     */
    public static boolean isCreditCode(String code) {
        if (code == null || !PATTERN.matcher(code).matches()) {
            return false;
        }
        int sum = 0;
        // Each of the first 17 characters adds its value multiplied by the weight at the same
        // position.
        for (int i = 0; i < 17; i++) {
            sum += CHARS.indexOf(code.charAt(i)) * WEIGHTS[i];
        }
        // For example, sum mod 31 equal to 5 gives check 26, so the expected character is
        // CHARS.charAt(26). A remainder of 0 gives 31, which wraps to index 0.
        int check = 31 - sum % 31;
        return CHARS.charAt(check == 31 ? 0 : check) == code.charAt(17);
    }
}
