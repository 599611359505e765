/*
 * Static onCancel hook for a SelectMenuDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.SelectMenuDialog;
import com.hjq.base.BaseDialog;

public final class SelectMenuDialogHelper {

    public static void onCancel(SelectMenuDialog.SelectItemListener listener, BaseDialog dialog) {
    }
}
