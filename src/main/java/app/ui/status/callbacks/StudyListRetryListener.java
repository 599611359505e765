/*
 * StatusLayout retry callback that repeats a StudyListActivity data load with the position and
 * count fixed at construction.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.StudyListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class StudyListRetryListener implements StatusLayout.OnRetryListener {
    public final StudyListActivity.LoadCallback host;
    public final int position;
    public final int count;

    public StudyListRetryListener(StudyListActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onRetry(com.sytezo.gsyenterprisepro.widget.StatusLayout layout) {
        // Both arguments are final, so every retry calls loadData with the values of the request
        // that failed.
        host.outer.loadData(position, count);
    }
}
