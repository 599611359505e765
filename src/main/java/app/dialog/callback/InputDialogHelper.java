/*
 * Static onCancel hook for an InputDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.InputDialog;
import com.hjq.base.BaseDialog;

public final class InputDialogHelper {

    public static void onCancel(InputDialog.InputListener listener, BaseDialog dialog) {
    }
}
