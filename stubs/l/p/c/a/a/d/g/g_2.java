// Stand-in for an HMS SDK logger, named here only by its obfuscated name l.p.c.a.a.d.g.g_2; only the
// member that app/util3/StringHelper calls.
package l.p.c.a.a.d.g;

import android.util.Log;

/**
 * 日志
 */
public final class g_2 {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
