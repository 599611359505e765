/*
 * Date-dialog listeners for three licence screens: each joins the chosen year, month and day
 * strings with hyphens, stores the result on its activity, then reads it back into the matching
 * text view. The modify screen goes through that activity's static accessors and the record
 * screens through instance methods. The third also reformats the date before it is shown.
 * Cancelling changes nothing.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;
import app.icons.DateUtils;

public class LicenceDateListener implements DateDialog.DateSelectListener {
    private final ProducerInfoModifyActivity activity;

    public LicenceDateListener(ProducerInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        // The value is stored first and the stored value is what gets displayed, so the field and
        // the text view agree; with "2024", "3" and "5" both hold "2024-3-5".
        ProducerInfoModifyActivity.setExpireTime(activity, year + "-" + month + "-" + day);
        ProducerInfoModifyActivity.getLicenceDateText(activity).setText(ProducerInfoModifyActivity.getExpireTime(activity));
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}

class ProducerRecordLicenceDateListener implements DateDialog.DateSelectListener {

    final ProducerInfoRecordActivity activity;

    public ProducerRecordLicenceDateListener(ProducerInfoRecordActivity activity) {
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

class RetrieveEntLicenceDateListener implements DateDialog.DateSelectListener {

    private final RetrieveEntRecordActivity activity;
    public RetrieveEntLicenceDateListener(RetrieveEntRecordActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        activity.setLicenceExpireDate(year + "-" + month + "-" + day);
        // Passes the joined date through DateUtils with the pattern pair yyyy-M-d to yyyy-MM-dd
        // and stores the result over the raw value, so the view at the next step shows the
        // converted string.
        activity.setLicenceExpireDate(DateUtils.convertDateFormat(activity.getLicenceExpireDate(),"yyyy-M-d","yyyy-MM-dd"));
        activity.getLicenceDateView().setText(activity.getLicenceExpireDate());
    }
    @Override
    public void onCancel(BaseDialog dialog) {}
}
