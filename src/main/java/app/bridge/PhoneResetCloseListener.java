/*
 * Dismiss listener that finishes the PhoneResetActivity whenever its dialog is dismissed, whatever
 * way the dialog was closed.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.PhoneResetActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 关闭窗口监听
 */
public final class PhoneResetCloseListener implements BaseDialog.OnDismissListener {
    public final PhoneResetActivity activity;

    public PhoneResetCloseListener(PhoneResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(BaseDialog dialog) {
        // The dialog argument is not used.
        activity.finish();
    }
}
