/*
 * StatusLayout retry callback for EntListActivity that shows the loading state and then starts a
 * fresh data load.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class EntListRefreshListener implements StatusLayout.OnRetryListener {
    public final EntListActivity.LoadCallback host;
    public EntListRefreshListener(EntListActivity.LoadCallback host) {
        this.host = host;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // The loading view is shown first, so it is already visible while loadData runs.
        host.outer.showLoading();
        host.outer.loadData();
    }
}
