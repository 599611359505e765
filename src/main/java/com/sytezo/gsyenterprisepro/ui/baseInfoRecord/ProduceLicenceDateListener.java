/*
 * Turns a date picked in the production licence expiry dialog into a "year-month-day" string,
 * stores it on ProducerInfoRecordActivity and shows it in that activity's date view; cancelling
 * changes nothing.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

public class ProduceLicenceDateListener implements DateDialog.DateSelectListener {

    final ProducerInfoRecordActivity activity;

    public ProduceLicenceDateListener(ProducerInfoRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        activity.setProduceLicenceExpireDate(year + "-" + month + "-" + day);
        activity.getProLicenceDateView().setText(activity.getProduceLicenceExpireDate());
    }

    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
