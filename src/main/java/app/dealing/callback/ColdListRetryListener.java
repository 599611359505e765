package app.dealing.callback;

import com.sytezo.gsyenterprisepro.ui.dealing.activity.ColdListActivity$ListCallback;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook of the status layout: shows the loading state and reloads the list.
public final class ColdListRetryListener implements StatusLayout.OnRetryListener {

    // Callback whose enclosing activity is reloaded.
    public final ColdListActivity$ListCallback owner;

    /**
     * The layout argument is not read.
     */
    @Override
    public final void onRetry(StatusLayout layout) {
        // Loading state is set first, then loadData runs on the same activity with no arguments.
        owner.this$0.showLoading();
        owner.this$0.loadData();
    }

    public ColdListRetryListener(ColdListActivity$ListCallback owner) {
        this.owner = owner;
    }
}
