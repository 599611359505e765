/*
 * Retry handler for a StatusLayout on ProducerRecordListActivity that requests no data: it shows
 * the loading state, then the empty state after a delay.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.ProducerRecordListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ProducerRecordRetryListener implements StatusLayout.OnRetryListener {

    public final ProducerRecordListActivity activity;

    public ProducerRecordRetryListener(ProducerRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        ProducerRecordListActivity activity = this.activity;
        activity.showLoading();
        // show the empty state after a short delay
        activity.postDelayed(new Runnable() {
            @Override
            public final void run() {
                activity.showEmpty();
            }
        }, 2500);
    }
}
