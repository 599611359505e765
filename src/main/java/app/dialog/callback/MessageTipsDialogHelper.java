/*
 * Static onCancel hook for a MessageTipsDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.MessageTipsDialog;
import com.hjq.base.BaseDialog;

public final class MessageTipsDialogHelper {

    public static void onCancel(MessageTipsDialog.TipsListener listener, BaseDialog dialog) {
    }
}
