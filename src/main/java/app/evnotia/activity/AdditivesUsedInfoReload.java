/*
 * Retries a failed info load: when the status layout's retry fires, it calls loadInfo on the
 * activity reached through the stored callback's this$0 field, without showing the loading state
 * first.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedInfoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook: loads again through the callback's activity
public final class AdditivesUsedInfoReload implements StatusLayout.OnRetryListener {

    /**
     * The callback whose this$0 activity receives the reload.
     */
    public final AdditivesUsedInfoActivity.RequestCallback target;

    public AdditivesUsedInfoReload(AdditivesUsedInfoActivity.RequestCallback owner) {
        this.target = owner;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        target.this$0.loadInfo();
    }
}
