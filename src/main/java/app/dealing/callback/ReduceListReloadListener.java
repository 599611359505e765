/*
 * Captures a list callback and two int values so that a status-layout retry reissues loadData with
 * those values on the callback's activity.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ReduceListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class ReduceListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Its this$0 field is dereferenced on each retry.
     */
    public final ReduceListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // No argument is adjusted, so two retries in a row make two identical loadData calls.
        owner.this$0.loadData(start, end);
    }

    public ReduceListReloadListener(ReduceListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
