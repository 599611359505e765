// Stand-in for the app template's Umeng share module (com.hjq.umeng), which the code names only by
// its obfuscated names: g_2 is UmengShare.
package l.o.h;

/**
 * 友盟分享
 */
public final class g_2 {

    /** 分享结果监听 */
    public interface b {

        /** 已交给平台客户端 */
        void onSucceed(c platform);

        /** 分享不成，例如平台客户端没有安装 */
        void onError(c platform, Throwable t);
    }
}
