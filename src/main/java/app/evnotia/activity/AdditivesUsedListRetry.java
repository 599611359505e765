/*
 * Retries a failed list request by calling loadData on the activity reached through the stored
 * callback's this$0 field. It uses the page and size fixed at construction, so the same page is
 * requested again.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook: reloads the given page through the callback's activity
public final class AdditivesUsedListRetry implements StatusLayout.OnRetryListener {

    public final AdditivesUsedListActivity.RequestCallback target;
    /**
     * Captured once, so later changes to the activity's own paging do not affect which page the
     * retry requests.
     */
    public final int page;
    public final int size;

    public AdditivesUsedListRetry(AdditivesUsedListActivity.RequestCallback owner, int page, int size) {
        this.target = owner;
        this.page = page;
        this.size = size;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        int p = page;
        int s = size;
        target.this$0.loadData(p, s);
    }
}
