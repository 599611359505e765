/*
 * StatusLayout retry callback that repeats an ExamListActivity data load, using the position and
 * count captured when the listener was built.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.ExamListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/*
  考试列表页面重试回调
 */
public final class ExamListRetryListener implements StatusLayout.OnRetryListener {

    public final ExamListActivity.LoadCallback host;
    public final int position;
    public final int count;
    public ExamListRetryListener(ExamListActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // Both arguments are final, so every retry sends the same loadData request as the one that
        // failed.
        host.outer.loadData(position, count);
    }

}
