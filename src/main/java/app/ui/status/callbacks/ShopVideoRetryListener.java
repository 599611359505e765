/*
 * StatusLayout retry callback for ShopVideoActivity that shows the loading state and then reloads
 * the video list.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.ShopVideoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class ShopVideoRetryListener implements StatusLayout.OnRetryListener {
    public final ShopVideoActivity.LoadCallback host;

    public ShopVideoRetryListener(ShopVideoActivity.LoadCallback host) {
        this.host = host;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        // The loading state is set first, so it is already visible when the static reloadVideoList
        // call starts.
        host.outer.showLoading();
        ShopVideoActivity.reloadVideoList(host.outer);
    }

}
