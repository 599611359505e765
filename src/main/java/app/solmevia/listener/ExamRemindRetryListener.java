/*
 * StatusLayout retry callback that, on each retry, calls reloadData and then refreshData on the
 * ExamRemindListActivity held by the given Host.
 */
package app.solmevia.listener;

import com.sytezo.gsyenterprisepro.ui.solmevia.activity.ExamRemindListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ExamRemindRetryListener
        implements StatusLayout.OnRetryListener {

    /**
     * Host whose activity receives the retry calls.
     */
    public final ExamRemindListActivity.Host owner;

    public ExamRemindRetryListener(ExamRemindListActivity.Host host) {
        owner = host;
    }

    @Override
    public final void onRetry(StatusLayout statuslayout) {
        ExamRemindListActivity.Host host = owner;
        host.activity.reloadData();
        host.activity.refreshData();
    }
}
