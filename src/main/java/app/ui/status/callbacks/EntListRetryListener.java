/*
 * StatusLayout retry callback for EntListActivity.InitCallback that only switches the host's outer
 * object to its loading state.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.EntListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class EntListRetryListener implements StatusLayout.OnRetryListener {
    public final EntListActivity.InitCallback host;
    public EntListRetryListener(EntListActivity.InitCallback host) {
        this.host = host;
    }

    @Override
    public final void onRetry(com.sytezo.gsyenterprisepro.widget.StatusLayout layout) {
        // It calls no load method, so any loading has to be started from another path.
        host.outer.showLoading();
    }
}
