/*
 * Captures a list callback and two ints so that a retry on the status layout can repeat the same
 * loadPage call.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ConfirmListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the page with the same arguments.
public final class ConfirmListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Final, so each retry reaches the same activity through this callback's this$0.
     */
    public final ConfirmListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout linearLayout) {
        // The layout argument is ignored, and start and end are passed through unchanged.
        owner.this$0.loadPage(start, end);
    }

    public ConfirmListReloadListener(ConfirmListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
