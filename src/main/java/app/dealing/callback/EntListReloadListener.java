/*
 * Stores a list callback and two int arguments, then replays loadData with those exact values
 * whenever the status layout reports a retry.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.EntListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class EntListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Its this$0 field supplies the activity whose loadData is called.
     */
    public final EntListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout linearLayout) {
        // Nothing is recomputed here, so repeated retries issue identical requests.
        owner.this$0.loadData(start, end);
    }

    public EntListReloadListener(EntListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
