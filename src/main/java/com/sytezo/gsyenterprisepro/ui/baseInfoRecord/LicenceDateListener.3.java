package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import app.icons.DateUtils;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

public class LicenceDateListener implements DateDialog.DateSelectListener {

    private final RetrieveEntRecordActivity activity;
    public LicenceDateListener(RetrieveEntRecordActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        // The raw parts are joined, then normalised so a single-digit month or day gains a leading
        // zero, e.g. month 3 becomes 03.
        activity.setLicenceExpireDate(year + "-" + month + "-" + day);
        activity.setLicenceExpireDate(DateUtils.convertDateFormat(activity.getLicenceExpireDate(),"yyyy-M-d","yyyy-MM-dd"));
        activity.getLicenceDateView().setText(activity.getLicenceExpireDate());
    }
    @Override
    public void onCancel(BaseDialog dialog) {}
}
