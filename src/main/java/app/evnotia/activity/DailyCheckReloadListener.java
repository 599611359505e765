/*
 * Retry handler for the daily-check summary list's status layout. It reaches the activity through
 * the list callback's activity field, hides the loading state, and calls loadData to fetch again.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.DailyCheckSummaryListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class DailyCheckReloadListener implements StatusLayout.OnRetryListener {
    public final DailyCheckSummaryListActivity.ListCallback summaryListener;

    public DailyCheckReloadListener(DailyCheckSummaryListActivity.ListCallback summaryListener) {
        this.summaryListener = summaryListener;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        summaryListener.activity.hideLoading();
        summaryListener.activity.loadData();
    }
}
