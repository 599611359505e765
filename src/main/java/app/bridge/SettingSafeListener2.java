/*
 * Handles the settings screen's phone dialog. Confirming opens PhoneResetActivity for the newly
 * entered phone, with the settings activity's context; cancelling is passed on to SafeDialogHelper
 * together with this listener.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.PhoneResetActivity;
import com.sytezo.gsyenterprisepro.ui.activity.SettingActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.SafeDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.SafeDialogHelper;

public final class SettingSafeListener2 implements SafeDialog.SafeListener {

    public final SettingActivity activity;

    public SettingSafeListener2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(BaseDialog dialog, String currentPhone, String phone) {
        // Only the new phone number is sent on to the reset screen.
        PhoneResetActivity.start(activity.requireContext(), phone);
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        SafeDialogHelper.onCancel(this, dialog);
    }
}
