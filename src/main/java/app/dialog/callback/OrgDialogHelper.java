/*
 * Static onCancel hook for an OrgDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.OrgDialog;
import com.hjq.base.BaseDialog;

public final class OrgDialogHelper {

    public static void onCancel(OrgDialog.OnListener listener, BaseDialog dialog) {
    }
}
