/*
 * Turns a date picked in DateDialog into the ID-card expiry value of RetrieveEntRecordActivity and
 * shows it in the activity's date view. Cancelling only shows a toast.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import app.icons.DateUtils;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

public class IdCardDateListener implements DateDialog.DateSelectListener {

    private final RetrieveEntRecordActivity activity;
    public IdCardDateListener(RetrieveEntRecordActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        activity.setIdCardExpireDate(year + "-" + month + "-" + day);
        // The dialog's parts may be unpadded, so the joined text is reparsed as yyyy-M-d and
        // rewritten as yyyy-MM-dd; a month of 3 becomes 03.
        activity.setIdCardExpireDate(DateUtils.convertDateFormat(activity.getIdCardExpireDate(),"yyyy-M-d","yyyy-MM-dd"));
        activity.getIdCardDateView().setText(activity.getIdCardExpireDate());
    }

    @Override
    public void onCancel(BaseDialog dialog) {
        activity.toast("取消了");
    }
}
