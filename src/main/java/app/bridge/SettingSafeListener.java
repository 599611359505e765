/*
 * Account security listener for SettingActivity. Confirm opens PasswordResetActivity with the old
 * and new passwords, and cancel is delegated to SafeDialogHelper.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.PasswordResetActivity;
import com.sytezo.gsyenterprisepro.ui.activity.SettingActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.SafeDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.SafeDialogHelper;

/**
 * desc   : 账号安全事件
 */
public final class SettingSafeListener implements SafeDialog.OnSafeListener {
    public final SettingActivity activity;

    public SettingSafeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // Cancel handling is left to SafeDialogHelper.onCancel, which receives this listener and
        // the dialog.
        SafeDialogHelper.onCancel(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog, String oldPassword, String newPassword) {
        // The dialog is not dismissed here. Both passwords go to PasswordResetActivity.start
        // unchanged, using the activity's context.
        PasswordResetActivity.start(activity.getContext(), oldPassword, newPassword);
    }
}
