/*
 * Retry listener for a status layout that reloads the BrowserActivity reached through the given
 * BrowserViewClient.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.BrowserActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/**
 * desc   : 状态布局重试监听器
 */
public final class BrowserStatusListener implements StatusLayout.OnRetryListener {
    public final BrowserActivity.BrowserViewClient target;

    public BrowserStatusListener(BrowserActivity.BrowserViewClient target) {
        this.target = target;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // On every retry it passes the client's this$0 field to the static BrowserActivity.reload.
        // The StatusLayout argument is not used.
        BrowserActivity.reload(target.this$0);
    }
}
