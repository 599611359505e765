/*
 * Static onCancel hook for a GoodsTypeDialog listener and dialog; its body performs no action.
 */
package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.GoodsTypeDialog;
import com.hjq.base.BaseDialog;

public final class GoodsTypeDialogHelper {

    public static void onCancel(GoodsTypeDialog.TypeSelectListener listener, BaseDialog dialog) {
    }
}
