/*
 * Region picker listener for PersonalDataActivity. Confirm passes the dialog and the province,
 * city and area to updateAddress, and cancel goes to AddressDialogHelper.
 */
package app.bridge;

import com.sytezo.gsyenterprisepro.ui.activity.PersonalDataActivity;
import com.sytezo.gsyenterprisepro.ui.dialog.AddressDialog;
import com.hjq.base.BaseDialog;

import app.dialog.callback.AddressDialogHelper;

/**
 * desc   : 选择地区结果监听
 */
public final class PersonalDataAddressListener implements AddressDialog.OnAddressListener {
    public final PersonalDataActivity activity;

    public PersonalDataAddressListener(PersonalDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        // Cancel handling is left to AddressDialogHelper.onCancel, which receives this listener
        // and the dialog.
        AddressDialogHelper.onCancel(this, dialog);
    }

    @Override
    public final void onConfirm(BaseDialog dialog, String province, String city, String area) {
        // All four values are forwarded unchanged and in the same order.
        activity.updateAddress(dialog, province, city, area);
    }
}
