/*
 * Hour, minute and second pickers start at the current time. On confirm the listener receives each
 * value as two-digit text, and on cancel it gets onCancel. Both paths run autoDismiss first, and
 * with no listener a click only dismisses.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

import java.util.Calendar;

/**
 *    desc   : 时间选择对话框：时分秒，回调补零的文本
 */
public final class TimeDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> {

        private final NumberPicker mHourView;
        private final NumberPicker mMinuteView;
        private final NumberPicker mSecondView;

        private TimeSelectListener mListener;

        public Builder(Context context) {
            super(context);
            setCustomView(R.layout.time_dialog);
            setTitle(getString(R.string.time_title));
            mHourView = findViewById(R.id.np_time_hour);
            mMinuteView = findViewById(R.id.np_time_minute);
            mSecondView = findViewById(R.id.np_time_second);
            // Ranges are 0–23 and 0–59, with the minimum left at NumberPicker's default 0. The
            // maxima are set before setValue below because NumberPicker clamps a value to its
            // current range.
            mHourView.setMaxValue(23);
            mMinuteView.setMaxValue(59);
            mSecondView.setMaxValue(59);
            // 默认选中当前时间
            Calendar calendar = Calendar.getInstance();
            // HOUR_OF_DAY gives the 24-hour value, matching the 0–23 range.
            mHourView.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            mMinuteView.setValue(calendar.get(Calendar.MINUTE));
            mSecondView.setValue(calendar.get(Calendar.SECOND));
        }

        public Builder setListener(TimeSelectListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view == getConfirmView()) {
                // %02d pads single digits, so 9:05:07 is passed as "09", "05", "07".
                mListener.onSelected(getDialog(), String.format("%02d", mHourView.getValue()),
                        String.format("%02d", mMinuteView.getValue()), String.format("%02d", mSecondView.getValue()));
            } else if (view == getCancelView()) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface TimeSelectListener {

        void onSelected(BaseDialog dialog, String hour, String minute, String second);

        default void onCancel(BaseDialog dialog) {}
    }
}
