package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class TraceDetailApi implements c {

    @b
    private String id;

    public TraceDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // A null id is appended as the text "null", giving "erp/tracechain/get/null".
        return "erp/tracechain/get/" + id;
    }
}
