package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

/**
 * Stores year, month and day joined with hyphens as the business licence expiry and shows it.
 */
public class LicenceDateListener implements DateDialog.DateSelectListener {

    final ProducerInfoRecordActivity activity;

    public LicenceDateListener(ProducerInfoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        activity.setLicenceExpireDate(year + "-" + month + "-" + day);
        activity.getLicenceDateView().setText(activity.getLicenceExpireDate());
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
