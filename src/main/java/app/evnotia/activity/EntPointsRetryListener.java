/*
 * Retry handler for the points list. It only hides the loading indicator on the activity held by
 * the list callback and starts no reload.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.EntPointsListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class EntPointsRetryListener implements StatusLayout.OnRetryListener {
    public final EntPointsListActivity.ListCallback summaryListener;

    public EntPointsRetryListener(EntPointsListActivity.ListCallback summaryListener) {
        this.summaryListener = summaryListener;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        summaryListener.activity.hideLoading();
    }
}
