/*
 * Stores a list callback with two ints and, on each status-layout retry, hands them unchanged to
 * loadData on the callback's activity.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.TraceListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class TraceListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Final, and dereferenced only inside onRetry through its this$0.
     */
    public final TraceListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout linearLayout) {
        // The layout parameter is unused, and start and end keep their constructed values.
        owner.this$0.loadData(start, end);
    }

    public TraceListReloadListener(TraceListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
