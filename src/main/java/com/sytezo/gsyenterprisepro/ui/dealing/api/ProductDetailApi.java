package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class ProductDetailApi implements c {

    @b
    private String id;

    /**
     * Returns this so setters can be chained.
     */
    public ProductDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // A null id is appended as the text "null", so call setId before the path is built.
        return "erp/production/get/" + id;
    }

    public static final class Bean {
    }
}
