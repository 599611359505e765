package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.AdditivesUsedInfoActivity;
import com.sytezo.gsyenterprisepro.widget.StatusLayout;

// Retry hook: shows the loading state on the callback's activity and loads again
public final class AdditivesUsedInfoRetry implements StatusLayout.OnRetryListener {

    public final AdditivesUsedInfoActivity.RequestCallback target;

    public AdditivesUsedInfoRetry(AdditivesUsedInfoActivity.RequestCallback owner) {
        this.target = owner;
    }

    @Override
    public final void onRetry(StatusLayout layout) {
        target.this$0.showLoading();
        target.this$0.loadInfo();
    }
}
