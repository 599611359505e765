// Stand-in for the XXPermissions library (com.hjq.permissions), which the code names only by its
// obfuscated names: l_2 is XXPermissions.
package l.o.e;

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
 * 权限请求：N(context) 取得请求，o(..) 加入权限，q(callback) 发起；已授予的直接回调，
 * 其余交给系统申请，结果经由一个不可见的 Fragment 回到 callback。
 */
public final class l_2 {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private l_2(Context context) {
        this.context = context;
    }

    /** 设置请求的对象 */
    public static l_2 N(Context context) {
        return new l_2(context);
    }

    /** 添加权限组 */
    public l_2 o(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** 申请权限 */
    public void q(e callback) {
        if (h(context, permissions.toArray(new String[0]))) {
            callback.W0(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        ((Activity) context).getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** 判断一个或多个权限是否全部授予了 */
    public static boolean h(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 跳转到应用权限设置页 */
    public static void u(Activity activity, List<String> permissions) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * 向系统申请权限并把结果交给回调，之后移除自己
     */
    public static final class RequestFragment extends Fragment {

        private String[] permissions;
        private e callback;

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
                callback.W0(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.R(denied, never);
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
