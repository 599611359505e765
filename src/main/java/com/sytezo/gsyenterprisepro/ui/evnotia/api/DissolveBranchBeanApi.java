package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class DissolveBranchBeanApi implements c {

    @b
    private String id;

    public DissolveBranchBeanApi(String id) {
        this.id = id;
    }

    @Override
    public String getApi() {
        // The id is appended to the query string as it is, with no encoding.
        return "enter/branchcooprelation/unbind?id=" + id;
    }
}
