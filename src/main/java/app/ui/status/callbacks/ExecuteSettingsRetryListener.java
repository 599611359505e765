/*
 * StatusLayout retry callback that repeats an ExecuteSettingsActivity data load with the position
 * and count fixed when the listener was created.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.ExecuteSettingsActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/*
  执行设置页面重试回调
 */
public final class ExecuteSettingsRetryListener implements StatusLayout.OnRetryListener {

    public final ExecuteSettingsActivity.LoadCallback host;
    public final int position;
    public final int count;

    public ExecuteSettingsRetryListener(ExecuteSettingsActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // Both arguments are final, so every retry calls loadData with exactly the same values.
        host.outer.loadData(position, count);
    }
}
