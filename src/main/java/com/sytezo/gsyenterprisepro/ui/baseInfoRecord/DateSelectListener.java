/*
 * Takes the year, month and day picked in the handling screen's date dialog and turns them into a
 * zero-padded yyyy-MM-dd string. It stores that string as the screen's processing time and shows
 * it in the date view. When the screen already holds a production date and the picked date fails
 * the comparison against it, nothing is stored and only a toast naming the action appears.
 */
package com.sytezo.gsyenterprisepro.ui.baseInfoRecord;

import android.text.TextUtils;

import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.hjq.base.BaseDialog;

import app.icons.DateUtils;
import app.util3.StringHelper;

// 时间选择监听
public class DateSelectListener implements DateDialog.DateSelectListener {

    /**
     * The host screen supplies the production date and action name, and receives the accepted
     * date.
     */
    private final GoodsHandleActivity activity;

    public DateSelectListener(GoodsHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(BaseDialog dialog, String year, String month, String day) {
        // The dialog's parts may be unpadded, so month 3 gives "-3-" here; the next step pads it
        // to "-03-".
        String date = StringHelper.concatFive(year, "-", month, "-", day);
        // 格式化时间
        date = DateUtils.convertDateFormat(date, "yyyy-M-d", "yyyy-MM-dd");

        // With no production date yet, such as before a goods row is chosen, any picked date is
        // accepted.
        if (!TextUtils.isEmpty(activity.getProDate())) {
            // A refused date is not kept; processTime and the view keep the earlier choice.
            if (DateUtils.compareDate(activity.getProDate(), date) < 0) {
                activity.toast(new StringBuffer().append(activity.getActionName())
                        .append("不能早于生产日期")
                        .toString());
            } else {
                activity.setProcessTime(date);
                activity.getHandleDateView().setText(activity.getProcessTime());
            }
        } else {
            activity.setProcessTime(date);
            activity.getHandleDateView().setText(activity.getProcessTime());
        }
    }

    /**
     * Cancelling leaves processTime and the date view as they were.
     */
    @Override
    public void onCancel(BaseDialog dialog) {

    }
}
