/*
 * Keeps a list callback and two ints from a load, and re-runs loadData with them when the status
 * layout asks for a retry.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.RestockListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class RestockListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Set once, so every retry reaches the activity through the same this$0.
     */
    public final RestockListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // The passed layout is ignored, and the stored ints are forwarded in their original order.
        owner.this$0.loadData(start, end);
    }

    public RestockListReloadListener(RestockListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
