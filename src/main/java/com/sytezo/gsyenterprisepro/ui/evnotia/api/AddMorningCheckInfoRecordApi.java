package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path for saving a new inspection record; DataBean has no fields.
 */
public final class AddMorningCheckInfoRecordApi implements c {
    @Override
    public String getApi() {
        return "enter/inspectionRecord/save";
    }

    public static final class DataBean{

    }
}
