/*
 * Picks a date with three NumberPickers for year, month and day. The year range is fixed in the
 * constructor. refresh recomputes the month and day maximums from the chosen year and month, and
 * caps them at the latest allowed date. The dialog opens on today's date, clamped into range.
 * Confirm reports the year plus a zero-padded month and day.
 */
package com.sytezo.gsyenterprisepro.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;

import com.hjq.base.BaseDialog;
import com.sytezo.gsyenterprisepro.R;

import java.util.Calendar;

/**
 *    desc   : 日期选择对话框：年月日，可限定起始年份和最晚日期，回调补零的年、月、日
 */
public final class DateDialog {

    public static final class Builder extends CommonDialog.Builder<Builder> implements NumberPicker.OnValueChangeListener {

        private final int mEndYear;
        private final int mEndMonth;
        private final int mEndDay;

        private final NumberPicker mYearView;
        private final NumberPicker mMonthView;
        private final NumberPicker mDayView;

        private DateSelectListener mListener;

        public Builder(Context context) {
            // Uses the default year range and ends on the last day of December, so no extra cap
            // beyond the final year applies.
            this(context, 1970, 2099);
        }

        public Builder(Context context, int startYear, int endYear) {
            this(context, startYear, endYear, 12, 31);
        }

        /**
         * 最晚可选到 endYear 年 endMonth 月 endDay 日，之后的日期选不到
         */
        public Builder(Context context, int startYear, int endYear, int endMonth, int endDay) {
            super(context);
            setCustomView(R.layout.date_dialog);
            setTitle(getString(R.string.date_title));
            mEndYear = endYear;
            mEndMonth = endMonth;
            mEndDay = endDay;

            mYearView = findViewById(R.id.np_date_year);
            mMonthView = findViewById(R.id.np_date_month);
            mDayView = findViewById(R.id.np_date_day);
            // Month and day maximums are not set here; setDate's refresh calls fill them in before
            // those pickers take values.
            mYearView.setMinValue(startYear);
            mYearView.setMaxValue(endYear);
            mMonthView.setMinValue(1);
            mDayView.setMinValue(1);
            mYearView.setOnValueChangedListener(this);
            // The day picker gets no listener because changing the day never changes any range.
            mMonthView.setOnValueChangedListener(this);

            // 默认选中今天
            Calendar calendar = Calendar.getInstance();
            // A today that falls outside the range is clamped by setValue, for example to the last
            // allowed year.
            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        }

        /**
         * 按 yyyy-MM-dd（或 yyyy-M-d）设置选中的日期，空的或认不出的不改变
         */
        public Builder setDate(String date) {
            if (TextUtils.isEmpty(date)) {
                return this;
            }
            // Splits on '-', '/' or a space into year, month and day. Fewer than three parts
            // throws ArrayIndexOutOfBounds, and non-digits throw NumberFormatException; the catch
            // below takes both. All three are parsed before setDate runs, so a failure leaves the
            // pickers untouched.
            String[] parts = date.trim().split("[-/ ]");
            try {
                setDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            } catch (RuntimeException ignored) {
                // 不是日期的文本
            }
            return this;
        }

        private void setDate(int year, int month, int day) {
            // Order matters: the year is set first and refresh sizes the months for it, then the
            // month is set and refresh sizes the days. Each value is therefore clamped against
            // ranges for the year and month just chosen.
            setValue(mYearView, year);
            refresh();
            setValue(mMonthView, month);
            refresh();
            setValue(mDayView, day);
        }

        /**
         * 超出范围的值取最近的边界（NumberPicker 自己会绕回另一头）
         */
        private static void setValue(NumberPicker picker, int value) {
            // Example: with the day maximum at 28, a value of 31 becomes 28 instead of wrapping to
            // the start.
            picker.setValue(Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), value)));
        }

        public Builder setListener(DateSelectListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // NumberPicker fires this only for user changes, not for setValue, which is why
            // setDate calls refresh itself.
            refresh();
        }

        /**
         * 按选中的年月改变月份和天数的范围，超出最晚日期的不给选
         */
        private void refresh() {
            int year = mYearView.getValue();
            // Months are limited only in the end year. Lowering the maximum below the current
            // value makes NumberPicker move the value down to it.
            mMonthView.setMaxValue(year == mEndYear ? mEndMonth : 12);
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time fields, and day 1 keeps set() from spilling into the
            // next month. getActualMaximum then gives that month's length, for example 29 for
            // February of a leap year.
            calendar.clear();
            calendar.set(year, mMonthView.getValue() - 1, 1);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // The end-day cap applies only in the end year and end month; all other months keep
            // their full length.
            if (year == mEndYear && mMonthView.getValue() == mEndMonth) {
                days = Math.min(days, mEndDay);
            }
            mDayView.setMaxValue(days);
        }

        @Override
        public void onClick(View view) {
            // The dialog closes even when no listener is set.
            autoDismiss();
            if (mListener == null) {
                return;
            }
            if (view == getConfirmView()) {
                // Resizes the days once more so the day read below fits the current year and
                // month.
                refresh();
                // Only month and day are padded: a month of 3 becomes "03", and the year stays as
                // is.
                mListener.onSelected(getDialog(), String.valueOf(mYearView.getValue()),
                        String.format("%02d", mMonthView.getValue()), String.format("%02d", mDayView.getValue()));
            } else if (view == getCancelView()) {
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface DateSelectListener {

        /**
         * 选择完日期后回调，月和日补零到两位
         */
        void onSelected(BaseDialog dialog, String year, String month, String day);

        /**
         * 点击取消时回调
         */
        default void onCancel(BaseDialog dialog) {}
    }
}
