/*
 * Dismiss listener that, on every dismissal, calls finish on the val$b field of the ResetCallback
 * it was given.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.PhoneResetActivity;
import com.hjq.base.BaseDialog;

/**
 * desc   : 关闭窗口监听器
 */
public final class PhoneResetDismissListener implements BaseDialog.OnDismissListener {
    public final PhoneResetActivity.ResetCallback listener;

    public PhoneResetDismissListener(PhoneResetActivity.ResetCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onDismiss(BaseDialog dialog) {
        // The dialog argument is ignored. The field is read at dismiss time, not at construction.
        listener.val$b.finish();
    }
}
