/*
 * Retry handler for a StatusLayout that reloads info on the GoodsHandleInfoActivity enclosing the
 * given InfoCallback, reached through its this$0 field.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.GoodsHandleInfoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class GoodsHandleInfoRefreshListener implements StatusLayout.OnRetryListener {

    public final GoodsHandleInfoActivity.InfoCallback owner;

    public GoodsHandleInfoRefreshListener(GoodsHandleInfoActivity.InfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onRetry(StatusLayout statusLayout) {
        // Calls loadInfo directly, without first switching to a loading state.
        this.owner.this$0.loadInfo();
    }
}
