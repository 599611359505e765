/*
 * Cancel listener for a BaseDialog that reports each cancellation through the owning
 * DialogActivity's showMessage.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 对话框取消监听
 */
public final class DialogCancelListener implements BaseDialog.OnCancelListener {
    public final DialogActivity activity;

    public DialogCancelListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(BaseDialog dialog) {
        // The dialog argument is unused, so every cancel shows the same fixed text.
        activity.showMessage("Dialog 取消了");
    }
}
