package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class AddDisinfectEntRecordApi implements c {

    /**
     * Save path. The detail request reads erp/disinfectrecord/get/ plus an id.
     */
    @Override
    public String getApi() {
        return "erp/disinfectrecord/save";
    }

    public static final class DataBean {

    }
}
