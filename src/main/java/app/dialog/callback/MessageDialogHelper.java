/*
 * Static onCancel hook for a MessageDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.MessageDialog;
import com.hjq.base.BaseDialog;

public final class MessageDialogHelper {

    public static void onCancel(MessageDialog.ButtonClickListener listener, BaseDialog dialog) {
    }
}
