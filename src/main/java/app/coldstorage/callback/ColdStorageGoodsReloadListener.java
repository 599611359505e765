/*
 * Retry handler for a StatusLayout error view. When the user taps retry, it puts the goods info
 * activity back into its loading view and then requests the goods info again.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.ColdStorageGoodsInfoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ColdStorageGoodsReloadListener implements StatusLayout.OnRetryListener {

    public final ColdStorageGoodsInfoActivity owner;

    public ColdStorageGoodsReloadListener(ColdStorageGoodsInfoActivity activity) {
        owner = activity;
    }

    @Override
    public final void onRetry(StatusLayout sl) {
        ColdStorageGoodsInfoActivity activity = owner;
        activity.showLoading();
        activity.loadGoodsInfo();
    }
}
