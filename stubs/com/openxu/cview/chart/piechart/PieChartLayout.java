/*
 * setChartData reads the items by reflection into two parallel lists, counts and names, and turns
 * a missing field into IllegalArgumentException. onDraw sums the counts and draws nothing while
 * loading or when the sum is zero. Slices start at the top and run clockwise. MODUL_CHART puts the
 * pie in the left half with the names to its right; otherwise the names go below it.
 */
package com.openxu.cview.chart.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OXChart's PieChartLayout: reads each item's count and name from the named fields,
 * draws one slice per item in proportion to its count (a ring when a ring width is set), and
 * lists the names with their counts beside the pie.
 */
public class PieChartLayout extends View {

    private static final int[] COLORS = {0xFF70A2FC, 0xFFEB6969, 0xFFFFB26C, 0xFF5AD8A6, 0xFF9270CA,
            0xFFFF9D4D, 0xFF269A99, 0xFFFF99C3};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ringWidth;
    private TagModul tagModul = TagModul.MODUL_CHART;
    private boolean loading;
    private final List<Float> counts = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    public PieChartLayout(Context context) {
        super(context);
    }

    public PieChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 圆环宽度，0 为实心饼图 */
    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
    }

    /** 标签画在饼图旁边还是下方 */
    public void setTagModul(TagModul tagModul) {
        this.tagModul = tagModul;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    /** 调试日志开关；替身不打日志 */
    public void setDebug(boolean debug) {
    }

    /**
     * Takes the items' counts and names from the fields numField and nameField of clazz. The
     * stand-in draws no extra label rows (tableList).
     */
    public void setChartData(Class<?> clazz, String numField, String nameField, List<?> dataList,
                             List<?> tableList) {
        counts.clear();
        names.clear();
        try {
            Field num = clazz.getDeclaredField(numField);
            Field name = clazz.getDeclaredField(nameField);
            num.setAccessible(true);
            name.setAccessible(true);
            for (Object item : dataList) {
                counts.add(((Number) num.get(item)).floatValue());
                names.add(String.valueOf(name.get(item)));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (float count : counts) {
            total += count;
        }
        if (loading || total == 0) {
            return;
        }
        boolean beside = tagModul == TagModul.MODUL_CHART;
        float size = beside ? Math.min(getWidth() / 2f, getHeight())
                : Math.min(getWidth(), getHeight() / 2f);
        float inset = ringWidth / 2f + 1;
        RectF oval = new RectF(inset, inset, size - inset, size - inset);
        paint.setStyle(ringWidth > 0 ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(ringWidth);
        float start = -90;
        for (int i = 0; i < counts.size(); i++) {
            float sweep = 360 * counts.get(i) / total;
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(oval, start, sweep, ringWidth == 0, paint);
            start += sweep;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.max(12, size / 12));
        float x = beside ? size + paint.getTextSize() : 0;
        float y = beside ? paint.getTextSize() : size + paint.getTextSize();
        for (int i = 0; i < names.size(); i++) {
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawText(names.get(i) + " " + counts.get(i).intValue(), x, y, paint);
            y += paint.getTextSize() * 1.4f;
        }
    }

    /**
     * 标签的位置
     */
    public enum TagModul {
        MODUL_CHART, MODUL_LABLE
    }
}
