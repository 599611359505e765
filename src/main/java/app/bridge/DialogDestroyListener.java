/*
 * Dismiss listener for a BaseDialog that reports each dismissal through the owning
 * DialogActivity's showMessage.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 对话框销毁监听
 */
public final class DialogDestroyListener implements BaseDialog.OnDismissListener {
    public final DialogActivity activity;

    public DialogDestroyListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(BaseDialog dialog) {
        // The dialog argument is unused, so every dismissal shows the same fixed text.
        activity.showMessage("Dialog 销毁了");
    }
}
