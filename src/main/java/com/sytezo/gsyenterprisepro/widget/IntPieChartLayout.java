/*
 * A PieChartLayout subclass that adds only a tag-type setting: setTagType stores the value and
 * calls invalidate() to request a redraw, and TYPE_NUM, the default, is the single value the enum
 * offers.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.openxu.cview.chart.piechart.PieChartLayout;

/**
 *    desc   : 饼图：标签显示每块的整数个数
 */
public final class IntPieChartLayout extends PieChartLayout {

    private TagType mTagType = TagType.TYPE_NUM;

    public IntPieChartLayout(Context context) {
        super(context);
    }

    public IntPieChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 标签的内容：个数（饼图本身就按整数个数标注）
     */
    public void setTagType(TagType type) {
        mTagType = type;
        invalidate();
    }

    /**
     * 标签显示什么
     */
    public enum TagType {
        TYPE_NUM
    }
}
