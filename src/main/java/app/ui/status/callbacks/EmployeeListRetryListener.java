/*
 * StatusLayout retry callback that repeats an EmployeeListActivity list load with the position and
 * count fixed at construction.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.EmployeeListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/*
 * 列表页面重试回调
 */
public final class EmployeeListRetryListener implements StatusLayout.OnRetryListener {
    public final EmployeeListActivity.LoadCallback host;
    public final int position;
    public final int count;

    public EmployeeListRetryListener(EmployeeListActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count =count;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // Both arguments are final, so each retry calls loadList with exactly the values of the
        // original request.
        host.outer.loadList(position, count);
    }

}
