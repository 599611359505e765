/*
 * Text is a third of the view height. The tabs fill the width after the date, wrapping to a new
 * row every columnNum tabs, and a null tab leaves its slot empty.
 */
package com.openxu.cview.xmstock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for OXChart's LinesLableChart, the legend above a line chart: draws the date, then each
 * tab text in its line's colour, laid out in the given number of columns.
 */
public class LinesLableChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] lineColor = {Color.BLUE};
    private int columnNum = 1;
    private boolean loading;
    private String[] tabs = new String[0];
    private String date = "";

    public LinesLableChart(Context context) {
        super(context);
    }

    public LinesLableChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLineColor(int[] lineColor) {
        this.lineColor = lineColor;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setData(String[] tabs, String date) {
        this.tabs = tabs;
        this.date = date;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading) {
            return;
        }
        paint.setTextSize(getHeight() / 3f);
        paint.setColor(Color.DKGRAY);
        float dateWidth = paint.measureText(date) + paint.getTextSize();
        canvas.drawText(date, 0, paint.getTextSize(), paint);
        float columnWidth = (getWidth() - dateWidth) / Math.max(1, columnNum);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == null) {
                continue;
            }
            paint.setColor(lineColor[i % lineColor.length]);
            canvas.drawText(tabs[i], dateWidth + (i % Math.max(1, columnNum)) * columnWidth,
                    paint.getTextSize() * (1 + i / Math.max(1, columnNum)), paint);
        }
    }
}
