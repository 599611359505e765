/*
 * Retry handler for a StatusLayout that shows loading and then reloads info on the
 * GoodsHandleInfoActivity enclosing the given InfoCallback.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsHandleInfoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class GoodsHandleInfoRetryListener implements StatusLayout.OnRetryListener {

    public final GoodsHandleInfoActivity.InfoCallback owner;

    public GoodsHandleInfoRetryListener(GoodsHandleInfoActivity.InfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        GoodsHandleInfoActivity.InfoCallback callback = this.owner;
        // showLoading runs first so the loading state is on screen before loadInfo starts.
        callback.this$0.showLoading();
        callback.this$0.loadInfo();
    }
}
