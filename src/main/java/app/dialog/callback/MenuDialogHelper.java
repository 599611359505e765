/*
 * Static onCancel hook for a MenuDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.MenuDialog;
import com.hjq.base.BaseDialog;

public final class MenuDialogHelper {

    public static void onCancel(MenuDialog.MenuItemListener listener, BaseDialog dialog) {
    }
}
