/*
 * Static onCancel hook for a DateDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

public final class DateDialogHelper {

    public static void onCancel(DateDialog.DateSelectListener listener, BaseDialog dialog) {
    }
}
