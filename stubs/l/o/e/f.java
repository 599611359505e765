// Stand-in for the XXPermissions library (com.hjq.permissions), which the code names only by its
// obfuscated names: f is Permission.
package l.o.e;

import android.Manifest;

/**
 * 权限常量
 */
public final class f {

    /** 权限组 */
    public static final class a {

        /** 存储权限 */
        public static final String[] a = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
