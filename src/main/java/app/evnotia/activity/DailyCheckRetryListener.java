/*
 * Retry handler for the daily-check summary list. It does the same as DailyCheckReloadListener: it
 * hides loading on the callback's activity, then calls loadData again.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.DailyCheckSummaryListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class DailyCheckRetryListener implements StatusLayout.OnRetryListener {
    public final DailyCheckSummaryListActivity.ListCallback summaryListener;

    public DailyCheckRetryListener(DailyCheckSummaryListActivity.ListCallback summaryListener) {
        this.summaryListener = summaryListener;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        summaryListener.activity.hideLoading();
        summaryListener.activity.loadData();
    }
}
