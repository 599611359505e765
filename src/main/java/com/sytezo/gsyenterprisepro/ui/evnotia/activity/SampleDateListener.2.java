package com.sytezo.gsyenterprisepro.ui.evnotia.activity;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.ui.dialog.DateDialog;
import com.sytezo.gsyenterprisepro.ui.dialog.TimeDialog;
import com.hjq.base.BaseDialog;

import app.icons.DateUtils;

/**
 * Chains a time dialog after the date dialog. sampleTime changes only once both are confirmed;
 * cancelling either one keeps the old value.
 */
public class SampleDateListener implements DateDialog.DateSelectListener {
  private final FoodSampleInfoRecordActivity activity;

  public SampleDateListener(FoodSampleInfoRecordActivity activity) {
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
          // The parts are joined unpadded, e.g. month 3 and minute 7 give "-3-" and ":7".
          activity.setSampleTime(new StringBuffer().append(year).append("-").append(month).append("-").append(day).append(" ").append(hour).append(":").append(minute).append(":").append(second).toString());
          timber.log.Timber.d(activity.getSampleTime());
          // Re-parsed as "yyyy-M-d H:m:s" and rewritten zero-padded as "yyyy-MM-dd HH:mm:ss", e.g.
          // 3 becomes 03. That padded form is shown and submitted.
          activity.setSampleTime(DateUtils.formatDate(activity.getSampleTime(),"yyyy-M-d H:m:s","yyyy-MM-dd HH:mm:ss"));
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
