// Stand-in for the app template's Umeng share module (com.hjq.umeng), which the code names only by
// its obfuscated names: c is Platform.
package l.o.h;

/**
 * 分享平台，带各自客户端的包名
 */
public enum c {

    WECHAT("com.tencent.mm"),
    CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq");

    /** 平台客户端的包名 */
    final String packageName;

    c(String packageName) {
        this.packageName = packageName;
    }
}
