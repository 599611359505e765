package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

public class LicenceDateListener implements DateDialog.DateSelectListener {
    private final ProducerInfoModifyActivity activity;

    public LicenceDateListener(ProducerInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        ProducerInfoModifyActivity.setExpireTime(activity, year + "-" + month + "-" + day);
        ProducerInfoModifyActivity.getLicenceDateText(activity).setText(ProducerInfoModifyActivity.getExpireTime(activity));
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    }
}
