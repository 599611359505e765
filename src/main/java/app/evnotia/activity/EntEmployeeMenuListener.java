/*
 * Forwards a menu dialog selection, with its dialog, position and item object unchanged, to the
 * employee list activity's onMenuDialogClick. All handling of the choice therefore lives in the
 * activity.
 */
package app.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.evnotia.activity.EntEmployeeListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

public final class EntEmployeeMenuListener implements MenuDialog.MenuItemListener {
    public final EntEmployeeListActivity activity;

    public EntEmployeeMenuListener(EntEmployeeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int position, Object object) {
        activity.onMenuDialogClick(dialog, position, object);
    }
}
