/*
 * Runnable that finishes the ProducerInfoRecordActivity enclosing the given RecordCallback.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.ProducerInfoRecordActivity;

public final class ProducerInfoFinishTask implements Runnable {

    /**
     * The activity is read from this callback's this$0 field when run executes.
     */
    public final ProducerInfoRecordActivity.RecordCallback owner;

    public ProducerInfoFinishTask(ProducerInfoRecordActivity.RecordCallback owner) {
        this.owner = owner;
    }

    // closes the activity that owns the callback
    @Override
    public final void run() {
        this.owner.this$0.finish();
    }
}
