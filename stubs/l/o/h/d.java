// Stand-in for the app template's Umeng share module (com.hjq.umeng), which the code names only by
// its obfuscated names: d is UmengClient. No share SDK runs here: the content goes to the
// platform's app as a plain send Intent.
package l.o.h;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.umeng.socialize.ShareAction;

/**
 * 友盟客户端
 */
public final class d {

    /**
     * 分享到平台：客户端没有安装时回调 onError，否则把内容发给客户端
     */
    public static void i(Context context, c platform, ShareAction action, g_2.b listener) {
        try {
            context.getPackageManager().getPackageInfo(platform.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.packageName)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, action.getShareContent().mMedia != null
                        ? action.getShareContent().mMedia.toUrl() : action.getShareContent().mText);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (listener != null) {
            listener.onSucceed(platform);
        }
    }
}
