/*
 * Runs a @PermissionRequest method only once all the permissions it lists are granted. The advice
 * finds the hosting FragmentActivity and checks each permission. If none is missing the method
 * runs at once; otherwise it adds a headless PermissionFragment that requests the missing ones on
 * resume and, in the result callback, either proceeds with the saved join point or shows a failure
 * toast. One shared instance serves build-time woven code and classes that call aspectOf
 * themselves, and HandWoven keeps both from applying to one method.
 */
package com.sytezo.gsyenterprisepro.aop;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hjq.toast.ToastUtils;
import com.sytezo.gsyenterprisepro.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 *    desc   : 权限申请切面：权限全部授予后执行方法，否则提示原因
 */
@Aspect
public class PermissionChecker {

    /**
     * Shared instance returned by aspectOf; the aspect holds no other state.
     */
    private static final PermissionChecker INSTANCE = new PermissionChecker();

    /**
     * 切面实例（构建时织入的代码和手工织入的代码都经由这里）
     */
    public static PermissionChecker aspectOf() {
        return INSTANCE;
    }

    /**
     * 构建时织入的通知：方法自带手工织入的切面调用时直接放行
     */
    @Around("execution(@com.sytezo.gsyenterprisepro.aop.PermissionRequest * *(..)) && @annotation(permissions)")
    public void aroundPermissionRequest(ProceedingJoinPoint joinPoint, PermissionRequest permissions) {
        // For classes HandWoven flags, the method runs straight away so the permission flow is not
        // applied a second time.
        if (HandWoven.isHandWoven(joinPoint.getSignature().getDeclaringType())) {
            proceed(joinPoint);
            return;
        }
        aroundJoinPoint(joinPoint, permissions);
    }

    /**
     * 在连接点进行方法替换
     */
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, PermissionRequest permissions) {
        FragmentActivity activity = findActivity(joinPoint);
        // Without a live activity nothing can host the request fragment, so the method is dropped
        // rather than run, and only a log entry records it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Timber.e("The activity has been destroyed and permission requests cannot be made");
            return;
        }
        List<String> denied = new ArrayList<>();
        // Only ungranted permissions are collected: for value {CAMERA, RECORD_AUDIO} with CAMERA
        // already granted, the fragment requests RECORD_AUDIO alone.
        for (String permission : permissions.value()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty value array also ends up here, so such a method runs without any request.
        if (denied.isEmpty()) {
            proceed(joinPoint);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = denied.toArray(new String[0]);
        fragment.mJoinPoint = joinPoint;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state; the join point lives only in a plain field of the fragment.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Throwables from the original method are logged and swallowed, so on every path through this
     * aspect the method's exceptions do not reach its caller.
     */
    private static void proceed(ProceedingJoinPoint joinPoint) {
        try {
            joinPoint.proceed();
        } catch (Throwable e) {
            Timber.e(e);
        }
    }

    /**
     * 从连接点找到 Activity：方法所在对象本身、它的 Context，或者参数里的 Context
     */
    private static FragmentActivity findActivity(ProceedingJoinPoint joinPoint) {
        Object target = joinPoint.getThis();
        Context context = null;
        if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof Fragment) {
            // getActivity is null for a detached fragment, which leads to a null result below.
            context = ((Fragment) target).getActivity();
        } else {
            for (Object arg : joinPoint.getArgs()) {
                if (arg instanceof Context) {
                    context = (Context) arg;
                    break;
                }
            }
        }
        // Unwraps ContextWrapper layers until a FragmentActivity appears; a plain Activity or an
        // application context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 申请权限的无界面 Fragment，结果回来后执行或者提示
     */
    public static final class PermissionFragment extends Fragment {

        /**
         * Matches the result callback to the request made in onResume; results with any other code
         * are ignored.
         */
        private static final int REQUEST_CODE = 1025;

        private String[] mPermissions;
        private ProceedingJoinPoint mJoinPoint;

        @Override
        public void onResume() {
            super.onResume();
            // Plain fields are not saved, so a fragment recreated from saved state starts with
            // both null and simply removes itself.
            if (mPermissions == null) {
                // 重建后没有要申请的权限
                remove();
                return;
            }
            requestPermissions(mPermissions, REQUEST_CODE);
            // Clearing the array means any later onResume removes the fragment instead of asking
            // again.
            mPermissions = null;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            // An empty result array, which the system delivers when the request is cancelled,
            // counts as denied; otherwise every entry must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Join point and activity are read before remove() so both are in hand however the
            // removal transaction proceeds.
            ProceedingJoinPoint joinPoint = mJoinPoint;
            Activity activity = getActivity();
            remove();
            if (granted && joinPoint != null) {
                proceed(joinPoint);
            } else if (activity != null) {
                // The toast is shown only while the fragment still has an activity.
                ToastUtils.show(R.string.base_permission_fail);
            }
        }

        private void remove() {
            if (isAdded()) {
                // requireFragmentManager throws when the fragment is not added, which is why
                // isAdded is checked first.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
