/*
 * Chains a date picker into a time picker and stores the combined, zero-padded timestamp as the
 * sample time of a food sample form, updating its date label as well. The outer class writes into
 * FoodSampleInfoModifyActivity, and the nested Record does the same for
 * FoodSampleInfoRecordActivity. The time dialog is only created inside the date callback, so both
 * dialogs must be confirmed before anything changes. Cancelling either one keeps the earlier
 * sample time.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TimeDialog;
import com.hjq.base.BaseDialog;

import app.icons.DateUtils;

public class SampleDateListener implements DateDialog.DateSelectListener {

    private final FoodSampleInfoModifyActivity activity;

    public SampleDateListener(FoodSampleInfoModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(final BaseDialog dialog, final String year, final String month, final String day) {
        // The chosen year, month and day stay captured by the time listener until the time is
        // picked.
        new TimeDialog.Builder(activity)
                .setTitle(activity.getString(R.string.time_title))
                // 确定按钮文本
                .setConfirm(activity.getString(R.string.common_confirm))
                // 取消按钮文本
                .setCancel(activity.getString(R.string.common_cancel))
                .setListener(new TimeDialog.TimeSelectListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, final String hour, String minute, String second) {
                        // Builds an unpadded intermediate "year-month-day hour:minute:second" from
                        // whatever strings the pickers delivered.
                        activity.setSampleTime(new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString());
                        timber.log.Timber.d(activity.getSampleTime());
                        // The lenient input pattern accepts one-digit parts, and the output pads
                        // them. For example, day 7 and minute 5 become 07 and 05.
                        activity.setSampleTime(DateUtils.convertDateFormat(activity.getSampleTime(), "yyyy-M-d H:m:s", "yyyy-MM-dd HH:mm:ss"));
                        // The label and the stored sampleTime end up with the same normalized
                        // text. validateInput and buildUpdateParams both read that value.
                        activity.getSampleDateView().setText(activity.getSampleTime());
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    /**
     * Dismissing the date dialog leaves sampleTime unchanged.
     */
    @Override
    public void onCancel(BaseDialog dialog) {

    }

    /**
     * Same flow, writing the sample time through FoodSampleInfoRecordActivity's accessors.
     */
    public static class Record implements DateDialog.DateSelectListener {
      private final FoodSampleInfoRecordActivity activity;

      public Record(FoodSampleInfoRecordActivity activity) {
        this.activity = activity;
      }

      /**
       * The parameters are not declared final but are never reassigned, so the anonymous time
       * listener can still capture them.
       */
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
              activity.setSampleTime(new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString());
              timber.log.Timber.d(activity.getSampleTime());
              activity.setSampleTime(DateUtils.convertDateFormat(activity.getSampleTime(),"yyyy-M-d H:m:s","yyyy-MM-dd HH:mm:ss"));
              activity.getSampleDateView().setText(activity.getSampleTime());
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
