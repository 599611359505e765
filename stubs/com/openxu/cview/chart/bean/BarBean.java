package com.openxu.cview.chart.bean;

/**
 * Stand-in for OXChart's BarBean: one bar, its value and its name.
 */
public class BarBean {

    private final float num;
    private final String name;

    public BarBean(float num, String name) {
        this.num = num;
        this.name = name;
    }

    public float getNum() {
        return num;
    }

    public String getName() {
        return name;
    }
}
