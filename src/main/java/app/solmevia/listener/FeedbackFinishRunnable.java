/*
 * Runnable that, when run, finishes the SystemSolmeViaActivity held by the given Host, closing
 * that screen.
 */
package app.solmevia.listener;

import com.sytezo.gsyenterprisepro.ui.solmevia.activity.SystemSolmeViaActivity;

public final class FeedbackFinishRunnable
        implements Runnable {

    public final SystemSolmeViaActivity.Host owner;

    public FeedbackFinishRunnable(SystemSolmeViaActivity.Host host) {
        owner = host;
    }

    @Override
    public final void run() {
        owner.activity.finish();
    }
}
