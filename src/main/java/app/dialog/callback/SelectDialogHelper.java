/*
 * Static onCancel hook for a SelectDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.SelectDialog;
import com.hjq.base.BaseDialog;

public final class SelectDialogHelper {

    public static void onCancel(SelectDialog.SelectListener listener, BaseDialog dialog) {
    }
}
