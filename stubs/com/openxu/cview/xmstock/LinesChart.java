/*
 * Each data row holds the x label and then one string value per line. valueAt parses these values,
 * gives 0 where a row is short, and throws NumberFormatException on a value that is not a number.
 * Points span the full width evenly, and the highest value reaches 90% of the height above the
 * labels. A touch picks the nearest point by rounding x over the step. When that point changes, it
 * redraws a vertical marker there and passes the listener one FocusData per line. setData clears
 * the marker.
 */
package com.openxu.cview.xmstock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.openxu.cview.xmstock.bean.Constants;
import com.openxu.cview.xmstock.bean.FocusData;
import com.openxu.cview.xmstock.bean.FocusInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for OXChart's LinesChart: draws each series as a line over the x labels, scaled to the
 * largest value (shown as a percentage on a PERCENTAGE axis). Touching the chart marks the nearest
 * point and tells the focus listener the values there.
 */
public class LinesChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private YMARK_TYPE yMarkType = YMARK_TYPE.INTEGER;
    private int[] lineColor = {Color.BLUE};
    private boolean loading;
    private int dataNumCount = 1;
    /** 每个点一行：第一个是 x 标签，后面是各条线的值 */
    private List<List<String>> dataList = new ArrayList<>();
    private String[] xLabels = new String[0];
    private int focusIndex = -1;
    private OnFocusChangeListener focusListener;

    public LinesChart(Context context) {
        super(context);
    }

    public LinesChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setyMarkType(YMARK_TYPE yMarkType) {
        this.yMarkType = yMarkType;
    }

    public void setLineColor(int[] lineColor) {
        this.lineColor = lineColor;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setDataNumCount(int dataNumCount) {
        this.dataNumCount = dataNumCount;
    }

    /** 动画方向；这里不做动画，直接画出整条线 */
    public void setAnimType(AnimType animType) {
    }

    public void setData(List<List<String>> dataList, String[] xLabels) {
        if (Constants.DEBUG) {
            Log.d("LinesChart", "data " + dataList + " labels " + Arrays.toString(xLabels));
        }
        this.dataList = dataList;
        this.xLabels = xLabels;
        focusIndex = -1;
        invalidate();
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    private float valueAt(int point, int line) {
        List<String> row = dataList.get(point);
        return line + 1 < row.size() ? Float.parseFloat(row.get(line + 1)) : 0;
    }

    private float step() {
        return dataList.size() > 1 ? getWidth() / (float) (dataList.size() - 1) : 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loading || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float step = step();
        int index = step == 0 ? 0
                : Math.min(dataList.size() - 1, Math.max(0, Math.round(event.getX() / step)));
        if (index != focusIndex) {
            focusIndex = index;
            invalidate();
            if (focusListener != null) {
                List<FocusData> focusData = new ArrayList<>();
                for (int line = 0; line < dataNumCount; line++) {
                    String label = index < xLabels.length ? xLabels[index] : dataList.get(index).get(0);
                    focusData.add(new FocusData(label, valueAt(index, line)));
                }
                focusListener.onfocus(new FocusInfo(focusData));
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading || dataList.isEmpty()) {
            return;
        }
        float max = 0;
        for (int point = 0; point < dataList.size(); point++) {
            for (int line = 0; line < dataNumCount; line++) {
                max = Math.max(max, valueAt(point, line));
            }
        }
        paint.setTextSize(getHeight() / 14f);
        float bottom = getHeight() - paint.getTextSize() * 1.5f;
        float step = step();
        paint.setStrokeWidth(3);
        for (int line = 0; line < dataNumCount; line++) {
            paint.setColor(lineColor[line % lineColor.length]);
            for (int point = 0; point < dataList.size(); point++) {
                float x = point * step;
                float y = max == 0 ? bottom : bottom - bottom * 0.9f * valueAt(point, line) / max;
                canvas.drawCircle(x, y, 5, paint);
                if (point > 0) {
                    float previous = max == 0 ? bottom
                            : bottom - bottom * 0.9f * valueAt(point - 1, line) / max;
                    canvas.drawLine(x - step, previous, x, y, paint);
                }
            }
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int point = 0; point < xLabels.length && point < dataList.size(); point++) {
            canvas.drawText(xLabels[point], point * step, getHeight() - paint.getTextSize() / 3, paint);
        }
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(yMarkType == YMARK_TYPE.PERCENTAGE ? String.format("%.0f%%", max * 100)
                : String.valueOf(max), 0, paint.getTextSize(), paint);
        if (focusIndex >= 0) {
            canvas.drawLine(focusIndex * step, 0, focusIndex * step, bottom, paint);
        }
    }

    /**
     * y 轴刻度的类型
     */
    public enum YMARK_TYPE {
        INTEGER, PERCENTAGE
    }

    /**
     * 动画方向
     */
    public enum AnimType {
        LEFT_TO_RIGHT
    }

    /**
     * 触摸选中的点改变时回调
     */
    public interface OnFocusChangeListener {

        void onfocus(FocusInfo focusInfo);
    }
}
