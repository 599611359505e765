/*
 * Only setLoading and setData redraw, so the other setters show from the next draw on. Each group
 * gets an equal share of the width, with its bars centred in it; for example, width 300, three
 * groups, barNum 2, barItemSpace 20 and barSpace 10 give bars (100 − 20 − 10) / 2 = 35 wide.
 */
package com.openxu.cview.chart.barchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.openxu.cview.chart.bean.BarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OXChart's BarVerticalChart: draws one group of vertical bars per label, each bar
 * as high as its value against the largest value, in the colours given, with the group labels
 * below and the values on top of the bars.
 */
public class BarVerticalChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barSpace;
    private int barItemSpace;
    private int barNum = 1;
    private int[] barColor = {Color.BLUE};
    private boolean loading;
    private boolean showEnd;
    private boolean showLable;
    private List<List<BarBean>> dataList = new ArrayList<>();
    private List<String> strList = new ArrayList<>();

    public BarVerticalChart(Context context) {
        super(context);
    }

    public BarVerticalChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 同一组里柱子之间的间隔 */
    public void setBarSpace(int barSpace) {
        this.barSpace = barSpace;
    }

    /** 每组柱子之间的间隔 */
    public void setBarItemSpace(int barItemSpace) {
        this.barItemSpace = barItemSpace;
    }

    public void setBarNum(int barNum) {
        this.barNum = barNum;
    }

    public void setBarColor(int[] barColor) {
        this.barColor = barColor;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    /** 柱子顶部是否显示数值 */
    public void setShowEnd(boolean showEnd) {
        this.showEnd = showEnd;
    }

    /** 是否显示每组的标签 */
    public void setShowLable(boolean showLable) {
        this.showLable = showLable;
    }

    public void setData(List<List<BarBean>> dataList, List<String> strList) {
        this.dataList = dataList;
        this.strList = strList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading || dataList.isEmpty()) {
            return;
        }
        float max = 0;
        for (List<BarBean> group : dataList) {
            for (BarBean bar : group) {
                max = Math.max(max, bar.getNum());
            }
        }
        paint.setTextSize(getHeight() / 16f);
        paint.setTextAlign(Paint.Align.CENTER);
        float textHeight = paint.getTextSize() * 1.5f;
        float bottom = getHeight() - (showLable ? textHeight : 0);
        float top = showEnd ? textHeight : 0;
        float groupWidth = getWidth() / (float) dataList.size();
        float barWidth = Math.max(1, (groupWidth - barItemSpace - barSpace * (barNum - 1)) / barNum);
        for (int i = 0; i < dataList.size(); i++) {
            float left = i * groupWidth + (groupWidth - barWidth * barNum - barSpace * (barNum - 1)) / 2;
            List<BarBean> group = dataList.get(i);
            for (int j = 0; j < group.size(); j++) {
                BarBean bar = group.get(j);
                float height = max == 0 ? 0 : (bottom - top) * bar.getNum() / max;
                float x = left + j * (barWidth + barSpace);
                paint.setColor(barColor[j % barColor.length]);
                canvas.drawRect(x, bottom - height, x + barWidth, bottom, paint);
                if (showEnd) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.valueOf((int) bar.getNum()), x + barWidth / 2,
                            bottom - height - paint.getTextSize() / 3, paint);
                }
            }
            if (showLable && i < strList.size()) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(strList.get(i), (i + 0.5f) * groupWidth, getHeight() - textHeight / 4, paint);
            }
        }
    }
}
