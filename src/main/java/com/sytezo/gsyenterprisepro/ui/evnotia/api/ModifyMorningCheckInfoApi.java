package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path for updating an inspection record; DataBean has no fields.
 */
public final class ModifyMorningCheckInfoApi implements c {
    @Override
    public String getApi() {
        return "enter/inspectionRecord/update";
    }

    public static final class DataBean{

    }
}
