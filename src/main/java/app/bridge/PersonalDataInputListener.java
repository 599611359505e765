/*
 * Text input listener for PersonalDataActivity. Confirm hands the dialog and the entered text to
 * updateField, and cancel is delegated to InputDialogHelper.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.PersonalDataActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.InputDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.InputDialogHelper;

/**
 * desc   : 输入结果监听
 */
public final class PersonalDataInputListener implements InputDialog.InputListener {
    public final PersonalDataActivity activity;

    public PersonalDataInputListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // Cancel handling is left to InputDialogHelper.onCancel, which receives this listener and
        // the dialog.
        InputDialogHelper.onCancel(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog, String content) {
        // The content string is forwarded as entered, with no trimming or empty check here.
        activity.updateField(dialog, content);
    }
}
