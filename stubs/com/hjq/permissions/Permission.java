// Stand-in for the XXPermissions library (com.hjq.permissions, not served): Permission.
package com.hjq.permissions;

import android.Manifest;

/**
 * 权限常量
 */
public final class Permission {

    /** 权限组 */
    public static final class Group {

        /** 存储权限 */
        public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
