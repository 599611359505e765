// Stand-in for the Umeng common SDK (com.umeng.commonsdk), a service that cannot run here: UMLogUtils.
package com.umeng.commonsdk.debug;

/**
 * 友盟日志工具
 */
public class UMLogUtils {

    /** 日志里的链接：这里没有友盟的文档地址，原样返回 */
    public static String makeUrl(String text) {
        return text;
    }
}
