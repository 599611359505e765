package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.LicenceListActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: shows the loading state and reloads the list.
public final class LicenceListRetryListener implements StatusLayout.OnRetryListener {

    /**
     * Activity that is reloaded; fixed once constructed.
     */
    public final LicenceListActivity owner;

    @Override
    public final void onRetry(StatusLayout layout) {
        // Loading state is set before loadLicences runs; the layout argument is unused.
        owner.showLoading();
        owner.loadLicences();
    }

    public LicenceListRetryListener(LicenceListActivity owner) {
        this.owner = owner;
    }
}
