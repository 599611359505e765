/*
 * Holds the page number and page size of a shelf-life warning list request. When the StatusLayout
 * error view is tapped, it replays that request on the same activity through loadList.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ShelfLifeWariningListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ShelfLifeRetryListener
        implements  StatusLayout.OnRetryListener {

    public final ShelfLifeWariningListActivity owner;
    public final int page;
    public final int size;

    public ShelfLifeRetryListener(ShelfLifeWariningListActivity activity, int i, int i2) {
        owner = activity;
        page = i;
        size = i2;
    }

    @Override
    public final void onRetry(StatusLayout sl) {
        ShelfLifeWariningListActivity activity = owner;
        activity.loadList(page, size);
    }
}
