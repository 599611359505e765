// Stand-in for the XXPermissions library (com.hjq.permissions, not served): XXPermissions.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限请求：with(context) 取得请求，permission(..) 加入权限，request(callback) 发起；已授予的直接回调，
 * 其余交给系统申请，结果经由一个不可见的 Fragment 回到 callback。
 */
public final class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** 设置请求的对象 */
    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** 添加权限组 */
    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** 申请权限 */
    public void request(OnPermissionCallback callback) {
        if (isGranted(context, permissions.toArray(new String[0]))) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** 判断一个或多个权限是否全部授予了 */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 跳转到应用权限设置页 */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        // The permissions argument is ignored here, so this always opens the app details settings
        // page; XXPermissions picks the settings page from the permissions it is given.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * 向系统申请权限并把结果交给回调，之后移除自己
     */
    public static final class RequestFragment extends Fragment {

        private String[] permissions;
        private OnPermissionCallback callback;

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            if (permissions != null) {
                requestPermissions(permissions, 1025);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
