/*
 * Validates mainland mobile numbers with a fixed pattern.
 */
package com.sytezo.gsyenterprisepro.util;

import java.util.regex.Pattern;

/**
 *    desc   : 手机号工具
 */
public final class PhoneUtils {

    /**
     * The string must be exactly 11 digits: a 1, then a digit from 3 to 9, then nine digits. A +86
     * prefix, spaces or dashes make it fail.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtils() {}

    /**
     * 是否是手机号码（11 位，1 开头）
     */
    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
