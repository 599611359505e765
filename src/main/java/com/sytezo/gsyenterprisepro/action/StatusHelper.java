/*
 * Implements each StatusAction state change by reconfiguring the one StatusLayout the action
 * returns. The resource-id overloads resolve the drawable and string with the layout's context and
 * then funnel into the five-argument showLayout, which shows the layout and sets icon, hint,
 * button text and retry listener together. showEmpty and showError pick a preset icon and message
 * and take the same path, loading is set up on its own, and showComplete only hides a layout that
 * is showing.
 */
package com.sytezo.gsyenterprisepro.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/**
 *    desc   : 状态布局意图的实现，{@link StatusAction} 的默认方法和重写它们的类都经由这里
 */
public final class StatusHelper {

    private StatusHelper() {}

    public static void showLoading(StatusAction action) {
        // Forwards animation resource 0 for callers that name none.
        showLoading(action, 0);
    }

    public static void showLoading(StatusAction action, @RawRes int id) {
        StatusLayout layout = action.getStatusLayout();
        layout.show();
        layout.setAnimResource(id);
        // Clearing the hint and listener stops text or a retry callback left by an earlier empty
        // or error state from showing under the loading animation.
        layout.setHint("");
        layout.setOnRetryListener(null);
    }

    public static void showComplete(StatusAction action) {
        StatusLayout layout = action.getStatusLayout();
        // A null layout, or one already hidden, makes this a no-op, so it can run after every
        // request whether or not a state was shown.
        if (layout == null || !layout.isShow()) {
            return;
        }
        layout.hide();
    }

    public static void showEmpty(StatusAction action) {
        showLayout(action, R.drawable.status_empty_ic, R.string.status_layout_no_data, null);
    }

    public static void showError(StatusAction action, StatusLayout.OnRetryListener listener) {
        StatusLayout layout = action.getStatusLayout();
        Context context = layout.getContext();
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        // If the connectivity service is unavailable, the network check is skipped and the
        // request-error state is shown.
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // 判断网络是否连接
            if (info == null || !info.isConnected()) {
                // No active network, or one that is not connected, gets the network icon and
                // message; the caller's retry listener is kept.
                showLayout(action, R.drawable.status_network_ic, R.string.status_layout_error_network, listener);
                return;
            }
        }
        showLayout(action, R.drawable.status_error_ic, R.string.status_layout_error_request, listener);
    }

    public static void showLayout(StatusAction action, @DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener) {
        Context context = action.getStatusLayout().getContext();
        showLayout(action, ContextCompat.getDrawable(context, drawableId), context.getString(stringId), listener);
    }

    public static void showLayout(StatusAction action, Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener) {
        showLayout(action, drawable, hint, listener, null);
    }

    public static void showLayout(StatusAction action, @DrawableRes int drawableId, @StringRes int stringId, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        Context context = action.getStatusLayout().getContext();
        showLayout(action, ContextCompat.getDrawable(context, drawableId), context.getString(stringId), listener, buttonText);
    }

    public static void showLayout(StatusAction action, Drawable drawable, CharSequence hint, StatusLayout.OnRetryListener listener, CharSequence buttonText) {
        StatusLayout layout = action.getStatusLayout();
        layout.show();
        layout.setIcon(drawable);
        layout.setHint(hint);
        // All four setters run on every call, so a field the caller leaves null is reset instead
        // of keeping the previous state's value.
        layout.setButtonText(buttonText);
        layout.setOnRetryListener(listener);
    }
}
