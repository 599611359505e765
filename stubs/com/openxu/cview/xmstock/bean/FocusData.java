package com.openxu.cview.xmstock.bean;

/**
 * Stand-in for OXChart's focus data: the x label and the value of one line at the touched point.
 */
public class FocusData {

    private final String date;
    private final float value;

    public FocusData(String date, float value) {
        this.date = date;
        this.value = value;
    }

    public String getDate() {
        return date;
    }

    public float getValue() {
        return value;
    }
}
