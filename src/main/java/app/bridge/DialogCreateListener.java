/*
 * Create listener for a BaseDialog that reports each creation through the owning DialogActivity's
 * showMessage.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 对话框创建监听
 */
public final class DialogCreateListener implements BaseDialog.OnCreateListener {
    public final DialogActivity activity;

    public DialogCreateListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCreate(BaseDialog dialog) {
        // The dialog argument is unused, so every creation shows the same fixed text.
        activity.showMessage("Dialog 创建了");
    }
}
