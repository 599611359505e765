/*
 * Binds a list callback to a fixed pair of ints so that a retry on the status layout re-runs
 * loadData with the same values.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.MaterialSaleListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class MaterialSaleListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Assigned once in the constructor, so each retry uses this callback's this$0.
     */
    public final MaterialSaleListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // The layout parameter plays no part, and no loading state is shown before the reload.
        owner.this$0.loadData(start, end);
    }

    public MaterialSaleListReloadListener(MaterialSaleListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
