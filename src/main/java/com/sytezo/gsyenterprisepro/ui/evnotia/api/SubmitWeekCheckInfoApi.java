package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 *   msg；添加周查记录
 **/
public final class SubmitWeekCheckInfoApi implements c {
    @Override
    public String getApi() {
        // Fixed relative save path for a weekly check, with no id segment.
        return "enter/foodSafetyWeekCheck/save";
    }

    public static final class DataBean {

    }
}
