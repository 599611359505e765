/*
 * Runnable that finishes the place-disinfection record activity, which it reaches through the
 * given submit callback's activity field when it runs.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoRecordActivity;

public final class PlaceDisinfectRecordFinishTask implements Runnable {
    public final PlaceDisinfectInfoRecordActivity.SubmitCallback task;

    public PlaceDisinfectRecordFinishTask(PlaceDisinfectInfoRecordActivity.SubmitCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.finish();
    }
}
