package com.sytezo.gsyenterprisepro.ui.management.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class CheckDetailApi implements c {

    @b
    private String id;

    public CheckDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // The id is appended to the path, so a null id gives a path ending in "null".
        return new StringBuilder("spentreview/spentcheck/get/").append(id).toString();
    }


    public final static class Bean {

    }
}
