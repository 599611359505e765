package com.openxu.cview.xmstock.bean;

import java.util.List;

/**
 * Stand-in for OXChart's focus info: the values of every line at the touched point.
 */
public class FocusInfo {

    private final List<FocusData> focusData;

    public FocusInfo(List<FocusData> focusData) {
        this.focusData = focusData;
    }

    public List<FocusData> getFocusData() {
        return focusData;
    }
}
