package app.util2;

import app.client.core.toast.ToastHelper;
import l.o.g.k_2;

/**
 * desc : 带函数调用栈的吐司拦截器
 */
public final class CallerLogFilter implements l.o.g.m.c {
    /**
     * Logs the first outside caller as "(File:line) text"; returns false on every path.
     */
    @Override
    public boolean a(CharSequence charSequence) {
        if (AppConfig.isLogEnabled()) {
            final StackTraceElement[] stackTrace = new Throwable().getStackTrace();
            if (stackTrace.length > 2) {
                // Frames 0 and 1 are this method and its caller.
                int i = 2;
                while (i < stackTrace.length) {
                    int depth = stackTrace[i].getLineNumber();
                    String className = stackTrace[i].getClassName();
                    // Skips frames without a line number or from k_2 or ToastHelper.
                    if (depth <= 0
                            || className.startsWith(k_2.class.getName())
                            || className.startsWith(ToastHelper.class.getName())) {
                        i++;
                        continue;
                    }
                    u.a.b.q("ToastUtils");
                    u.a.b.i("(" + stackTrace[i].getFileName() + ":" + depth + ") " + charSequence.toString());
                    return false;
                }
            }
        }
        return false;
    }
}
