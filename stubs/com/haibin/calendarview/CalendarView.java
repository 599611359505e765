/*
 * Draws one month as a fixed grid of seven columns by six rows, Sunday first. The shown month and
 * the selected day are shared state that taps, long presses, flings and scrollToCurrent all change
 * through select. Unlike the library's paged calendar, there is no week bar, no year view and no
 * swipe animation. A fling jumps straight to the next or previous month.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for CalendarView (com.haibin): draws one month as a grid of days with the marked days
 * dotted and the selected day ringed. A tap selects a day inside the range (one outside it is
 * reported as out of range), a long press reports the day, a sideways fling turns the month and
 * selects its first day; the listeners hear of each, and of a change of year.
 */
public class CalendarView extends View {

    private static final int COLUMNS = 7;
    private static final int ROWS = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final Calendar today = new Calendar();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;
    private int minDate = 19000101;
    private int maxDate = 20991231;
    private Map<String, Calendar> schemes = new HashMap<>();

    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private OnCalendarLongClickListener longClickListener;
    private boolean preventLongPressedSelected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null) {
                    select(day, true);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day == null || longClickListener == null) {
                    return;
                }
                if (!isInRange(day)) {
                    longClickListener.onCalendarLongClickOutOfRange(day);
                    return;
                }
                longClickListener.onCalendarLongClick(day);
                if (!preventLongPressedSelected) {
                    select(day, true);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                int month = shownYear * 12 + shownMonth - 1 + (velocityX < 0 ? 1 : -1);
                select(newCalendar(month / 12, month % 12 + 1, 1), false);
                return true;
            }
        });
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener,
                                               boolean preventLongPressedSelected) {
        longClickListener = listener;
        this.preventLongPressedSelected = preventLongPressedSelected;
    }

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    /**
     * 设置可选的日期范围
     */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        minDate = newCalendar(minYear, minMonth, minDay).toInt();
        maxDate = newCalendar(maxYear, maxMonth, maxDay).toInt();
        invalidate();
    }

    /**
     * 设置标记的日期，key 为 Calendar.toString()
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : schemeDates;
        invalidate();
    }

    /**
     * Shows today's month and selects today; the listener hears of it once the view is on screen.
     */
    public void scrollToCurrent() {
        post(() -> select(newCalendar(today.getYear(), today.getMonth(), today.getDay()), false));
    }

    private void select(Calendar day, boolean isClick) {
        if (!isInRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        boolean yearChanged = day.getYear() != shownYear;
        selected = day;
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        invalidate();
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    private boolean isInRange(Calendar day) {
        return day.toInt() >= minDate && day.toInt() <= maxDate;
    }

    private static Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /** 当月 1 号所在的列（周日为第 0 列） */
    private int firstColumn() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        return first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        return first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 触点处当月的那一天，不在日期格上时为 null */
    private Calendar dayAt(float x, float y) {
        if (getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int column = (int) (x * COLUMNS / getWidth());
        int row = (int) (y * ROWS / getHeight());
        int day = row * COLUMNS + column - firstColumn() + 1;
        // Cells before the 1st or after the last day stay blank and ignore taps. The library by
        // default draws the neighbouring months' days there and lets them be tapped.
        return day >= 1 && day <= daysInMonth() ? newCalendar(shownYear, shownMonth, day) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(cellWidth, cellHeight) / 3);
        int offset = firstColumn();
        for (int day = 1; day <= daysInMonth(); day++) {
            Calendar calendar = newCalendar(shownYear, shownMonth, day);
            float cx = ((offset + day - 1) % COLUMNS + 0.5f) * cellWidth;
            float cy = ((offset + day - 1) / COLUMNS + 0.5f) * cellHeight;
            if (calendar.equals(selected)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLUE);
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) / 2.5f, paint);
                paint.setStyle(Paint.Style.FILL);
            }
            Calendar scheme = schemes.get(calendar.toString());
            if (scheme != null) {
                paint.setColor(scheme.getSchemeColor());
                canvas.drawCircle(cx, cy + cellHeight / 3, cellHeight / 16, paint);
            }
            paint.setColor(isInRange(calendar) ? Color.BLACK : Color.LTGRAY);
            canvas.drawText(String.valueOf(day), cx, cy + paint.getTextSize() / 3, paint);
        }
    }

    /**
     * 日期选中监听
     */
    public interface OnCalendarSelectListener {

        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /**
     * 日期长按监听
     */
    public interface OnCalendarLongClickListener {

        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    /**
     * 年份改变监听
     */
    public interface OnYearChangeListener {

        void onYearChange(int year);
    }
}
