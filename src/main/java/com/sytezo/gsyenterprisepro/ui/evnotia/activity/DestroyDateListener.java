/*
 * Chains a date picker into a time picker and writes the combined timestamp into the destroy-time
 * state and label of a food sample form. The outer class serves FoodSampleInfoModifyActivity, and
 * the nested Record does the same for FoodSampleInfoRecordActivity. The time dialog only opens
 * from the date callback, so a value is stored only after both steps are confirmed. Cancelling
 * either dialog leaves the previous destroy time in place.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TimeDialog;
import com.hjq.base.BaseDialog;

import app.icons.DateUtils;

public class DestroyDateListener implements DateDialog.DateSelectListener {

    private final FoodSampleInfoModifyActivity activity;

    public DestroyDateListener(FoodSampleInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final BaseDialog dialog, final String year, final String month, final String day) {
        // The year, month and day from the date dialog are captured here and used later, when the
        // time dialog reports its selection.
        new TimeDialog.Builder(activity)
                .setTitle(activity.getString(R.string.time_title))
                // 确定按钮文本
                .setConfirm(activity.getString(R.string.common_confirm))
                // 取消按钮文本
                .setCancel(activity.getString(R.string.common_cancel))
                .setListener(new TimeDialog.TimeSelectListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, final String hour, String minute, String second) {
                        // Joins the parts as "year-month-day hour:minute:second" without padding.
                        // The picker may deliver one-digit parts, so this raw form is only an
                        // intermediate value.
                        activity.setDestroyTime(new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString());
                        timber.log.Timber.d(activity.getDestroyTime());
                        // Parses with single-letter fields so one-digit parts are accepted, then
                        // pads them. For example, month 3, hour 9, minute 5 and second 0 come out
                        // as 03, 09:05:00.
                        activity.setDestroyTime(DateUtils.convertDateFormat(activity.getDestroyTime(), "yyyy-M-d H:m:s", "yyyy-MM-dd HH:mm:ss"));
                        // The label shows the normalized string, which is also the value
                        // buildUpdateParams compares and sends.
                        activity.getDestroyDateView().setText(activity.getDestroyTime());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Dismissing the date dialog opens no time dialog and changes nothing.
     */
    @Override
    public void onCancel(BaseDialog dialog) {

    }

    /**
     * Same date-then-time flow, but it writes the destroy time through
     * FoodSampleInfoRecordActivity's accessors.
     */
    public static class Record implements DateDialog.DateSelectListener {
      private final FoodSampleInfoRecordActivity activity;

      public Record(FoodSampleInfoRecordActivity activity) {
        this.activity = activity;
      }

      @Override
      public void onSelected(BaseDialog dialog, String year, String month, String day) {
        new TimeDialog.Builder(activity)
          .setTitle(activity.getString(R.string.time_title))
          // 确定按钮文本
          .setConfirm(activity.getString(R.string.common_confirm))
          // 取消按钮文本
          .setCancel(activity.getString(R.string.common_cancel))
          .setListener(new TimeDialog.TimeSelectListener() {
            @Override
            public void onSelected(BaseDialog dialog, String hour, String minute, String second) {
              activity.setDestroyTime(new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString());
              timber.log.Timber.d(activity.getDestroyTime());
              activity.setDestroyTime(DateUtils.convertDateFormat(activity.getDestroyTime(),"yyyy-M-d H:m:s","yyyy-MM-dd HH:mm:ss"));
              activity.getDestroyDateView().setText(activity.getDestroyTime());
            }

            @Override
            public void onCancel(BaseDialog dialog) {

            }
          })
          .show();
      }

      @Override
      public void onCancel(BaseDialog dialog) {

      }
    }
}
