/*
 * Toast interceptor that, while logging is enabled, logs each toast text with the file and line of
 * its first caller outside the toast helpers. It returns false on every path.
 */
package app.util2;

import com.sytezo.gsyenterprisepro.action.ToastAction;
import com.hjq.toast.ToastUtils;

/**
 * desc : 带函数调用栈的吐司拦截器
 */
public final class CallerLogFilter implements com.hjq.toast.config.IToastInterceptor {
    @Override
    public boolean intercept(CharSequence charSequence) {
        if (AppConfig.isLogEnabled()) {
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            if (stackTrace.length > 2) {
                int i = 2;
                while (i < stackTrace.length) {
                    int depth = stackTrace[i].getLineNumber();
                    String className = stackTrace[i].getClassName();
                    // Skips frames without a line number or from ToastUtils or ToastAction.
                    if (depth <= 0
                            || className.startsWith(ToastUtils.class.getName())
                            || className.startsWith(ToastAction.class.getName())) {
                        i++;
                        continue;
                    }
                    // Timber.tag applies only to the next log call, so it must stay directly
                    // before Timber.i.
                    timber.log.Timber.tag("ToastUtils");
                    timber.log.Timber.i("(" + stackTrace[i].getFileName() + ":" + depth + ") " + charSequence.toString());
                    return false;
                }
            }
        }
        // Reached when logging is off, when the stack has fewer than three frames, or when every
        // frame from index 2 on is skipped.
        return false;
    }
}
