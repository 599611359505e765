/*
 * Runnable that finishes the out-of cold storage apply activity when it runs, so closing can be
 * scheduled rather than done at once.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.OutOfColdStorageApplyActivity;

public final class OutOfApplyFinishTask
        implements Runnable {

    public final OutOfColdStorageApplyActivity owner;

    public OutOfApplyFinishTask(OutOfColdStorageApplyActivity activity) {
        owner = activity;
    }

    @Override
    public final void run() {
        owner.finish();
    }
}
