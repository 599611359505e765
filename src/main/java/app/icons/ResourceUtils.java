/*
 * Holds the application Context set by init so getColor can read colours from anywhere; calling
 * getColor before init throws IllegalStateException.
 */
package app.icons;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 资源读取（应用级 Context，需在 Application 创建时 init）
 */
public final class ResourceUtils {

    private static Context sContext;

    private ResourceUtils() {}

    public static void init(Context context) {
        // The application context is stored rather than the one passed in, so the static field
        // never holds an Activity.
        sContext = context.getApplicationContext();
    }

    public static int getColor(@ColorRes int id) {
        if (sContext == null) {
            throw new IllegalStateException("ResourceUtils has not been initialized");
        }
        return ContextCompat.getColor(sContext, id);
    }
}
