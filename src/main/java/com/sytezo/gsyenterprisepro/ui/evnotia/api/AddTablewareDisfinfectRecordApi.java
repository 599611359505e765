package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path for saving a new disinfection record; DataBean has no fields.
 */
public final class AddTablewareDisfinfectRecordApi implements c {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/save";
    }

    public static final class DataBean{

    }

}
