/*
 * Runnable that finishes the place-disinfection modify activity, which it reaches through the
 * submit callback's activity field when run.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.PlaceDisinfectInfoModifyActivity;

public final class PlaceDisinfectFinishTask implements Runnable {
    public final PlaceDisinfectInfoModifyActivity.SubmitCallback task;

    public PlaceDisinfectFinishTask(PlaceDisinfectInfoModifyActivity.SubmitCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.finish();
    }
}
