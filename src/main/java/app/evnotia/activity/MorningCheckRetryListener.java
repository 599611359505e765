/*
 * Retry handler for the morning check list. It shows the completed state, then after 2.5 seconds
 * the empty state, and requests no data.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MorningCheckListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class MorningCheckRetryListener implements StatusLayout.OnRetryListener {
    public final MorningCheckListActivity activity;

    public MorningCheckRetryListener(MorningCheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        activity.showComplete();
        activity.postDelayed(activity::showEmpty, 2500L);
    }
}
