package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.i.c;

/**
 * Path for updating a disinfection record; DataBean has no fields.
 */
public final class ModifyTablewareDisfinfectInfoApi implements c {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/update";
    }

    public static final class DataBean{

    }
}
