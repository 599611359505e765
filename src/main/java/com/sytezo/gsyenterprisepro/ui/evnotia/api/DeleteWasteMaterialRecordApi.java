package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class DeleteWasteMaterialRecordApi implements c {

    @b
    private String id;

    @Override
    public String getApi() {
        // id is appended to the path, so call setId first; a null id becomes the text "null".
        return "enter/wasteDisposalRecord/delete/" + id;
    }

    /**
     * Returns this so the call can be chained.
     */
    public DeleteWasteMaterialRecordApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean{

    }
}
