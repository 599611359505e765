/*
 * Static onCancel hook for an AddressDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.AddressDialog;
import com.hjq.base.BaseDialog;

public final class AddressDialogHelper {

    public static void onCancel(AddressDialog.OnListener listener, BaseDialog dialog) {
    }
}
