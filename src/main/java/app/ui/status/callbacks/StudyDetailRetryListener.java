/*
 * StatusLayout retry callback that repeats a StudyDetailActivity data load, using the position and
 * count captured when the listener was built.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.StudyDetailActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class StudyDetailRetryListener implements StatusLayout.OnRetryListener {
    public final StudyDetailActivity.LoadCallback host;
    public final int position;
    public final int count;

    public StudyDetailRetryListener(StudyDetailActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onRetry(com.sytezo.gsyenterprisepro.widget.StatusLayout layout) {
        // Both arguments are final, so each retry reissues the same loadData request, however many
        // times it is triggered.
        host.outer.loadData(position, count);
    }
}
