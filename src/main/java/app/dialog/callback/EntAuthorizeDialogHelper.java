/*
 * Static onCancel hook for an EntAuthorizeDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.EntAuthorizeDialog;
import com.hjq.base.BaseDialog;

public final class EntAuthorizeDialogHelper {

    public static void onCancel(EntAuthorizeDialog.OnListener listener, BaseDialog dialog) {
    }
}
