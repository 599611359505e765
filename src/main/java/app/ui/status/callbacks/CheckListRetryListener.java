/*
 * StatusLayout retry callback that repeats a CheckListActivity list load with the position and
 * count fixed when the listener was created.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.CheckListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class CheckListRetryListener implements StatusLayout.OnRetryListener {
    public final CheckListActivity.LoadCallback host;
    public final int position;
    public final int count;

    public CheckListRetryListener(CheckListActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onRetry(com.sytezo.gsyenterprisepro.widget.StatusLayout layout) {
        // Both arguments are final, so every retry calls loadList with the same values as the
        // request that failed.
        host.outer.loadList(position, count);
    }
}
