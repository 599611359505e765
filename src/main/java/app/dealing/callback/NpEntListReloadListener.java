/*
 * Remembers a list callback and two int arguments, so that each status-layout retry repeats the
 * same loadData call on the callback's activity.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.NpEntListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class NpEntListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Read through this$0 at retry time, not when the listener is constructed.
     */
    public final NpEntListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // Start and end stay as they were at construction, because the fields are final.
        owner.this$0.loadData(start, end);
    }

    public NpEntListReloadListener(NpEntListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
