/*
 * Static onCancel hook for a PayPasswordDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.PayPasswordDialog;
import com.hjq.base.BaseDialog;

public final class PayPasswordDialogHelper {

    public static void onCancel(PayPasswordDialog.OnListener listener, BaseDialog dialog) {
    }
}
