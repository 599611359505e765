package app.dialog.callback;

import com.sytezo.gsyenterprisepro.ui.dialog.TimeDialog;
import com.hjq.base.BaseDialog;

public final class TimeDialogHelper {

    /**
     * Cancel callback for a TimeDialog listener; its body is empty.
     */
    public static void onCancel(TimeDialog.TimeSelectListener listener, BaseDialog dialog) {
    }
}
