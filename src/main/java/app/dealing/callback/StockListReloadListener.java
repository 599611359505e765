/*
 * Wraps a list callback and two int arguments, so that a retry on the status layout calls loadData
 * again with the same pair.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.StockListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class StockListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * The enclosing activity is reached through this field's this$0 when onRetry runs.
     */
    public final StockListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // The values are fixed at construction, so each retry repeats the first request.
        owner.this$0.loadData(start, end);
    }

    public StockListReloadListener(StockListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
