/*
 * Around each method annotated @CheckNet, finds a Context, asks ConnectivityManager for the active
 * network, and when none is connected shows a toast and skips the method. When no Context is found
 * or the service is missing, the method runs without a check.
 */
package com.sytezo.gsyenterprisepro.aop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hjq.toast.ToastUtils;
import com.sytezo.gsyenterprisepro.R;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;

/**
 *    desc   : 网络检测切面：没有网络时提示并且不执行方法
 */
@Aspect
public class CheckNetAspect {

    @Around("execution(@com.sytezo.gsyenterprisepro.aop.CheckNet * *(..))")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        Context context = null;
        Object target = joinPoint.getThis();
        // The context comes from the object running the method if it is a Context or Fragment,
        // otherwise from the first Context argument; a static method has no this, so only its
        // arguments count.
        if (target instanceof Context) {
            context = (Context) target;
        } else if (target instanceof Fragment) {
            // A detached Fragment gives null here, and the network check is then skipped.
            context = ((Fragment) target).getContext();
        } else {
            for (Object arg : joinPoint.getArgs()) {
                if (arg instanceof Context) {
                    context = (Context) arg;
                    break;
                }
            }
        }
        if (context != null) {
            ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                // 判断网络是否连接
                if (info == null || !info.isConnected()) {
                    ToastUtils.show(R.string.base_network_hint);
                    return;
                }
            }
        }
        // 执行原方法
        joinPoint.proceed();
    }
}
