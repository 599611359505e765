package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 *   msg；添加月报
 **/
public final class SubmitMonthReportInfoApi implements c {
    @Override
    public String getApi() {
        // Fixed relative save path for a monthly report, with no id segment.
        return "enter/foodSafetyMonthSurvey/save";
    }

    public static final class DataBean {

    }
}
