// Stand-in for the Tencent open SDK (com.tencent.open.utils), not served: the util class k_2, named
// here only by its obfuscated name; only the member that app/util3/StringHelper calls.
package com.tencent.open.utils;

import java.nio.charset.StandardCharsets;

/**
 * 工具方法
 */
public final class k_2 {

    /** 字符串的 UTF-8 字节 */
    public static byte[] j(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
