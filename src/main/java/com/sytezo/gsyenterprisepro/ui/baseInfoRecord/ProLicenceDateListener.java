/*
 * Date-dialog listener for the production licence expiry on the modify screen: it joins year,
 * month and day with hyphens, stores the string through the activity's static setter and shows the
 * stored value. For "2024", "3" and "5" both hold "2024-3-5". Cancelling does nothing.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

public class ProLicenceDateListener implements DateDialog.DateSelectListener {
    private final ProducerInfoModifyActivity activity;

    public ProLicenceDateListener(ProducerInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        ProducerInfoModifyActivity.setProLicenceExpire(activity, year + "-" + month + "-" + day);
        ProducerInfoModifyActivity.getProLicenceDateText(activity).setText(ProducerInfoModifyActivity.getProLicenceExpire(activity));
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}
