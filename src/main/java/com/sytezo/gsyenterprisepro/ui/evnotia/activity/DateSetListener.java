/*
 * Takes the year, month and day picked in a DateDialog and stores them as the check date of
 * MorningCheckInfoModifyActivity through its static accessors, then shows the result in the
 * activity's date view. Cancelling the dialog changes nothing.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

import app.icons.DateUtils;

class DateSetListener implements DateDialog.DateSelectListener{
    private final MorningCheckInfoModifyActivity activity;
    
    public DateSetListener (MorningCheckInfoModifyActivity mActivity){
        activity = mActivity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        MorningCheckInfoModifyActivity.setCheckDate(activity, year + "-" + month + "-" + day);
        // The joined text is reparsed with pattern yyyy-M-d and rewritten as yyyy-MM-dd, so
        // single-digit month and day gain a leading zero before buildParams compares the date with
        // the original.
        MorningCheckInfoModifyActivity.setCheckDate(activity, DateUtils.convertDateFormat(MorningCheckInfoModifyActivity.getCheckDate(activity),"yyyy-M-d", "yyyy-MM-dd"));
        MorningCheckInfoModifyActivity.getCheckDateView(activity).setText(MorningCheckInfoModifyActivity.getCheckDate(activity));
        
    }

    @Override
    public void onCancel(BaseDialog dialog) {
    
    }
}
