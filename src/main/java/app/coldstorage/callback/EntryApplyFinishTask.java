/*
 * Runnable that finishes the entry cold storage apply activity when it runs, so the close can be
 * posted or delayed rather than called inline.
 */
package app.coldstorage.callback;

import com.sytezo.gsyenterprisepro.ui.coldstorage.activity.EntryColdStorageApplyActivity;

public final class EntryApplyFinishTask
        implements Runnable {

    public final EntryColdStorageApplyActivity owner;

    public EntryApplyFinishTask(EntryColdStorageApplyActivity activity) {
        owner = activity;
    }

    @Override
    public final void run() {
        owner.finish();
    }
}
