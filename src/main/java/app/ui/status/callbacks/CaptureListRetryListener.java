/*
 * StatusLayout retry callback that repeats a CaptureListActivity list load, using the position and
 * count captured when the listener was built.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.CaptureListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/*
  列表页面重试回调
 */
public final class CaptureListRetryListener implements StatusLayout.OnRetryListener {

    public final CaptureListActivity.LoadCallback host;
    public final int position;
    public final int count;

    public CaptureListRetryListener(CaptureListActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count =count;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // Both arguments are final, so every retry sends exactly the same loadData request as
        // before.
        host.outer.loadData(position, count);
    }
}
