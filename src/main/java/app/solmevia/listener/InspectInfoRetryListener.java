/*
 * StatusLayout retry callback that calls only reloadData on the SystemInspectInfoStepActivity held
 * by the given Host. Unlike the exam-reminder listeners, it does not call refreshData.
 */
package app.solmevia.listener;

import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemInspectInfoStepActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class InspectInfoRetryListener
        implements StatusLayout.OnRetryListener {

    public final SystemInspectInfoStepActivity.Host owner;

    public InspectInfoRetryListener(SystemInspectInfoStepActivity.Host host) {
        owner = host;
    }

    @Override
    public final void onRetry(StatusLayout statuslayout) {
        owner.activity.reloadData();
    }
}
