/*
 * Pairs a list callback with the two ints of a load, letting a retry on the status layout run that
 * same loadData call again.
 */
package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductSaleListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class ProductSaleListReloadListener implements StatusLayout.OnRetryListener {

    /**
     * Final reference, so the activity reached through this$0 cannot be swapped after
     * construction.
     */
    public final ProductSaleListActivity$ListCallback owner;
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // The layout argument goes unused, and start and end reach loadData exactly as captured.
        owner.this$0.loadData(start, end);
    }

    public ProductSaleListReloadListener(ProductSaleListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
