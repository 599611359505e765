package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

public final class FoodSampleInfoModifyApi implements c {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/update";
    }

    public static final class DataBean{

    }
}
