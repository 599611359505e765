/*
 * Captures the page number and page size of a stock list request. When the user taps retry on the
 * StatusLayout error view, it asks the same activity to load exactly that page again.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageStockListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ColdStorageStockRetryListener
        implements StatusLayout.OnRetryListener {

    public final ColdStorageStockListActivity owner;
    /**
     * One-based page number of the request that is replayed.
     */
    public final int page;
    public final int size;

    public ColdStorageStockRetryListener(ColdStorageStockListActivity activity, int i, int i2) {
        owner = activity;
        page = i;
        size = i2;
    }

    @Override
    public final void onRetry(StatusLayout sl) {
        ColdStorageStockListActivity activity = owner;
        activity.loadList(page, size);
    }
}
