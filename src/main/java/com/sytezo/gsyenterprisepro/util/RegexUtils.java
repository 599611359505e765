/*
 * Reports whether a regex occurs anywhere in a text.
 */
package com.sytezo.gsyenterprisepro.util;

import java.util.regex.Pattern;

/**
 *    desc   : 正则工具
 */
public final class RegexUtils {

    private RegexUtils() {}

    /**
     * 文本里是否有匹配正则的内容
     */
    public static boolean isMatch(String regex, CharSequence input) {
        // find succeeds on any partial match, unlike matches, and the pattern is compiled again on
        // each call. A null input returns false, and an invalid regex throws
        // PatternSyntaxException.
        return input != null && Pattern.compile(regex).matcher(input).find();
    }
}
