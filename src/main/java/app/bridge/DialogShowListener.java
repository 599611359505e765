/*
 * Show listener for a BaseDialog that reports each display through the owning DialogActivity's
 * showMessage.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.DialogActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 对话框显示监听
 */
public final class DialogShowListener implements BaseDialog.OnShowListener {
    public final DialogActivity activity;

    public DialogShowListener(DialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow(BaseDialog dialog) {
        // The dialog argument is unused, so every display shows the same fixed text.
        activity.showMessage("Dialog 显示了");
    }
}
