/*
 * Routes a settings menu dialog's callbacks to the SettingActivity. A selection is passed on with
 * the selected object cast to String, and a cancel goes to MenuDialogHelper with this listener.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.SettingActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.MenuDialogHelper;

public final class SettingMenuListener implements MenuDialog.MenuItemListener {

    public final SettingActivity activity;

    public SettingMenuListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(BaseDialog dialog, int position, Object object) {
        // Items in this menu must be strings, or the cast throws ClassCastException.
        activity.handleMenuSelection(dialog, position, (String) object);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        MenuDialogHelper.onCancel(this, dialog);
    }
}
