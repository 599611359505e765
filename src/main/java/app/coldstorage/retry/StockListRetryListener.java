/*
 * Captures the page, page size and status filter of a failed entry check list request. On retry it
 * replays the request through the fragment's static requestList, which reaches the private
 * loadList.
 */
package app.coldstorage.retry;

import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class StockListRetryListener implements StatusLayout.OnRetryListener {

    public final EntryStorageCheckListFragment owner;
    public final int page;
    public final int size;
    /**
     * The status filter, which becomes loadList's status argument.
     */
    public final int count;

    public StockListRetryListener(EntryStorageCheckListFragment fragment, int i, int i2, int i3) {
        owner = fragment;
        page = i;
        size = i2;
        count = i3;
    }

    @Override
    public final void onRetry(StatusLayout sl) {
        EntryStorageCheckListFragment fragment = owner;
        EntryStorageCheckListFragment.requestList(fragment, page,
                size, count);
    }
}
