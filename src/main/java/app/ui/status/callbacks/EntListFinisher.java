/*
 * Runnable that, when run, calls finish on the outer object of the given
 * EntListActivity.InitCallback.
 */
package app.ui.status.callbacks;

import com.sytezo.gsyenterprisepro.ui.management.activity.EntListActivity;

public final class EntListFinisher implements Runnable {
    public final EntListActivity.InitCallback host;
    public EntListFinisher(EntListActivity.InitCallback host) {
        this.host = host;
    }

    @Override
    public final void run() {
        host.outer.finish();
    }
}
