// Stand-in for ToastUtils (com.hjq.toast, not served): shows the text in an Android Toast drawn by
// the set style, after asking the interceptor.
package com.hjq.toast;

import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.config.IToastInterceptor;
import com.hjq.toast.config.IToastStyle;
import com.hjq.toast.style.BlackToastStyle;

/**
 *    desc   : Toast 框架（专治 Toast 疑难杂症）
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Application sApplication;
    private static IToastStyle<?> sToastStyle;
    private static IToastInterceptor sToastInterceptor;

    private ToastUtils() {}

    /**
     * 初始化 Toast，需要在 Application.create 中初始化
     */
    public static void init(Application application) {
        init(application, sToastStyle);
    }

    public static void init(Application application, IToastStyle<?> style) {
        sApplication = application;
        setStyle(style != null ? style : new BlackToastStyle());
    }

    public static void setStyle(IToastStyle<?> style) {
        sToastStyle = style;
    }

    public static void setInterceptor(IToastInterceptor interceptor) {
        sToastInterceptor = interceptor;
    }

    /**
     * 显示一个对象的吐司
     */
    public static void show(Object object) {
        show(object != null ? object.toString() : "null");
    }

    /**
     * 显示一个吐司
     */
    public static void show(int id) {
        checkToastState();
        try {
            // 如果这是一个资源 id
            show(sApplication.getResources().getText(id));
        } catch (Resources.NotFoundException ignored) {
            // 如果这是一个 int 整数
            show(String.valueOf(id));
        }
    }

    /**
     * 显示一个吐司
     */
    public static void show(CharSequence text) {
        checkToastState();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (sToastInterceptor != null && sToastInterceptor.intercept(text)) {
            return;
        }
        Runnable runnable = () -> {
            // Each call builds a fresh Toast and none shown before is cancelled, so several can
            // queue up; ToastUtils cancels the previous toast before it shows a new one.
            Toast toast = new Toast(sApplication);
            View view = sToastStyle.createView(sApplication);
            TextView textView = view instanceof TextView ? (TextView) view : view.findViewById(android.R.id.message);
            textView.setText(text);
            toast.setView(view);
            toast.setDuration(text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    /**
     * 检查吐司状态，如果未初始化请先调用 {@link #init(Application)}
     */
    private static void checkToastState() {
        if (sApplication == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
    }
}
