/*
 * Forwards a menu dialog selection, with its dialog, position and item unchanged, to the morning
 * check list activity's onDialogClick. All handling of the choice lives in the activity.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.MorningCheckListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

public final class MorningCheckMenuListener implements MenuDialog.MenuItemListener {
    public final MorningCheckListActivity activity;

    public MorningCheckMenuListener(MorningCheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int position, Object object) {
        activity.onDialogClick(dialog, position, object);
    }
}
