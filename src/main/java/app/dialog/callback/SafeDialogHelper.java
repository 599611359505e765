/*
 * Static onCancel hook for a SafeDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.SafeDialog;
import com.hjq.base.BaseDialog;

public final class SafeDialogHelper {

    public static void onCancel(SafeDialog.OnListener listener, BaseDialog dialog) {
    }
}
