/*
 * Captures the page, size and a fourth value of a ColdStorageCheckoutListFragment request. On a
 * retry tap from the StatusLayout error view, it replays them through the fragment's static
 * loadPage.
 */
package app.coldstorage.retry;

import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ShelfLifeListRetryListener implements StatusLayout.OnRetryListener {

    public final ColdStorageCheckoutListFragment owner;
    public final int page;
    public final int size;
    /**
     * Passed back unchanged as loadPage's last argument.
     */
    public final int count;

    public ShelfLifeListRetryListener(ColdStorageCheckoutListFragment fragment, int i, int i2, int i3) {
        owner = fragment;
        page = i;
        size = i2;
        count = i3;
    }

    @Override
    public final void onRetry(StatusLayout sl) {
        ColdStorageCheckoutListFragment fragment = owner;
        ColdStorageCheckoutListFragment.loadPage(fragment, page, size, count);
    }
}
