/*
 * Retry listener that puts StatusActivity into its loading state, then reloads the page 2500 ms
 * later.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.StatusActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/**
 * desc   : 状态布局重试监听器
 */
public final class StatusLayoutRetryListener implements StatusLayout.OnRetryListener {
    public final StatusActivity activity;

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // Held in a final local so the delayed lambda can use it. showLoading runs first, so the
        // loading state covers the full 2.5 second wait.
        final StatusActivity statusActivity = activity;
        statusActivity.showLoading();
        statusActivity.postDelayed(() -> statusActivity.reloadPage(), 2500);
    }

    public StatusLayoutRetryListener(StatusActivity activity) {
        this.activity = activity;
    }
}
