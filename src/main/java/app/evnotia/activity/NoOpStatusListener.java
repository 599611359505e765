/*
 * Stateless retry listener whose onRetry does nothing, so the single INSTANCE can be shared
 * wherever one is needed.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.widget.StatusLayout;

public final class NoOpStatusListener implements StatusLayout.OnRetryListener {
    public static final NoOpStatusListener INSTANCE = new NoOpStatusListener();

    @Override
    public final void onRetry(StatusLayout roots) {
    }
}
