// Stand-in for the XXPermissions library (com.hjq.permissions, not served): OnPermissionCallback.
package com.hjq.permissions;

import java.util.List;

/**
 * 权限请求结果回调
 */
public interface OnPermissionCallback {

    /** 有权限被授予，all 表示全部授予 */
    void onGranted(List<String> permissions, boolean all);

    /** 有权限被拒绝，never 表示被永久拒绝（不再询问） */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
