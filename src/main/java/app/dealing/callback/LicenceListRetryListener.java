package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.LicenceListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: shows the loading state and reloads the list.
public final class LicenceListRetryListener implements StatusLayout.OnRetryListener {

    /**
     * Callback whose enclosing activity, this$0, is reloaded; fixed once constructed.
     */
    public final LicenceListActivity$ListCallback owner;

    @Override
    public final void onRetry(StatusLayout layout) {
        // Loading state is set before loadLicences runs; the layout argument is unused.
        owner.this$0.showLoading();
        owner.this$0.loadLicences();
    }

    public LicenceListRetryListener(LicenceListActivity$ListCallback owner) {
        this.owner = owner;
    }
}
