/*
 * Forwards menu dialog events for ProducerRecordListActivity: a selection goes to the activity's
 * onMenuItemSelected with dialog, position and data unchanged, and a cancel goes to
 * MenuDialogHelper.onCancel.
 */
package app.ui.callback;

import com.sytezo.gsyenterprisepro.ui.baseInfoRecord.ProducerRecordListActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.MenuDialogHelper;

public final class ProducerRecordMenuListener implements MenuDialog.MenuItemListener {

    public final ProducerRecordListActivity activity;

    public ProducerRecordMenuListener(ProducerRecordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog baseDialog) {
        // Passes this listener along with the dialog, so the helper knows which listener saw the
        // cancel.
        MenuDialogHelper.onCancel(this, baseDialog);
    }

    @Override
    public final void onSelected(BaseDialog baseDialog, int position, Object data) {
        this.activity.onMenuItemSelected(baseDialog, position, data);
    }
}
