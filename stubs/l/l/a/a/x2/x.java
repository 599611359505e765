// Stand-in for ExoPlayer's log utility, named here only by its obfuscated name l.l.a.a.x2.x; only the
// member that app/util3/StringHelper calls.
package l.l.a.a.x2;

import android.util.Log;

/**
 * 日志
 */
public final class x {

    public static void n(String tag, String message) {
        Log.d(tag, message);
    }
}
