/*
 * Retry handler for the employee list. It shows the completed state at once and switches to the
 * empty state 2.5 seconds later, without fetching any data.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.EntEmployeeListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class EntEmployeeRetryListener implements StatusLayout.OnRetryListener {
    public final EntEmployeeListActivity activity;

    public EntEmployeeRetryListener(EntEmployeeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        activity.showComplete();
        activity.postDelayed(activity::showEmpty, 2500L);
    }
}
