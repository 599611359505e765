package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class DeleteTablewareDisinfectRecordApi implements c {

    @b
    private String id;

    @Override
    public String getApi() {
        // Same path as DeletePlaceDisinfectRecordApi; both record kinds are deleted through
        // disinfectionRecord.
        return  "enter/disinfectionRecord/delete/" + id;
    }

    /**
     * Returns this so the call can be chained.
     */
    public DeleteTablewareDisinfectRecordApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean{

    }
}
