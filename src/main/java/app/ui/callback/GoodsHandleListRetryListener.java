/*
 * Retry handler for a StatusLayout that asks the GoodsHandleListActivity enclosing the given
 * ListCallback to load one page again.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsHandleListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class GoodsHandleListRetryListener implements StatusLayout.OnRetryListener {

    public final GoodsHandleListActivity.ListCallback owner;
    /**
     * Page index and size are fixed when the listener is built, so each retry asks for the same
     * page that was being loaded.
     */
    public final int pageIndex;
    public final int pageSize;

    public GoodsHandleListRetryListener(GoodsHandleListActivity.ListCallback owner, int pageIndex, int pageSize) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    // reloads the page on the activity that owns the callback
    @Override
    public final void onRetry(StatusLayout statusLayout) {
        this.owner.this$0.loadPage(this.pageIndex, this.pageSize);
    }
}
