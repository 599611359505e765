/*
 * On a retry tap from the StatusLayout error view, it shows the goods info activity's loading view
 * first and then calls loadGoodsInfo, so the page reloads behind the spinner.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageGoodsInfoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ColdStorageGoodsRetryListener
        implements  StatusLayout.OnRetryListener {

    public final ColdStorageGoodsInfoActivity owner;

    public ColdStorageGoodsRetryListener(ColdStorageGoodsInfoActivity activity) {
        owner = activity;
    }

    @Override
    public final void onRetry(StatusLayout sl) {
        ColdStorageGoodsInfoActivity activity = owner;
        activity.showLoading();
        activity.loadGoodsInfo();
    }
}
