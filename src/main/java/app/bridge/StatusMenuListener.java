/*
 * Menu listener for StatusActivity. A selection forwards the dialog, position and item to
 * onMenuSelect, and cancel is delegated to MenuDialogHelper.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.StatusActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.MenuDialogHelper;

/**
 * desc   : 菜单点击监听
 */
public final class StatusMenuListener implements MenuDialog.MenuItemListener {
    public final StatusActivity activity;

    public StatusMenuListener(StatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // Cancel handling is left to MenuDialogHelper.onCancel, which receives this listener and
        // the dialog.
        MenuDialogHelper.onCancel(this, dialog);
    }

    @Override
    public final void onSelected(BaseDialog dialog, int position, Object obj) {
        // Position and item are passed through unchanged, and no range check happens here.
        activity.onMenuSelect(dialog, position, obj);
    }
}
