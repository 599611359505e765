package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ProductListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: reloads the list with the same arguments.
public final class ProductListReloadListener implements StatusLayout.OnRetryListener {

    // Callback whose enclosing activity is reloaded.
    public final ProductListActivity$ListCallback owner;
    /**
     * Start and end are fixed at construction, so every retry repeats the same request.
     */
    public final int start;
    public final int end;

    @Override
    public final void onRetry(StatusLayout layout) {
        // This list reloads through loadList, not loadData; the layout argument goes unused.
        owner.this$0.loadList(start, end);
    }

    public ProductListReloadListener(ProductListActivity$ListCallback owner, int start, int end) {
        this.owner = owner;
        this.start = start;
        this.end = end;
    }
}
