/*
 * StatusLayout retry callback that repeats a DailyListActivity data load, using the position and
 * count captured when the listener was built.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.DailyListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

/*
 * 日常列表页面重试回调
 */
public final class DailyListRetryListener implements StatusLayout.OnRetryListener {

    public final DailyListActivity.LoadCallback host;
    public final int position;
    public final int count;

    public DailyListRetryListener(DailyListActivity.LoadCallback host, int position, int count) {
        this.host = host;
        this.position = position;
        this.count = count;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // Both arguments are final, so every retry reissues the same loadData call, however many
        // times it is pressed.
        host.outer.loadData(position, count);
    }
}
