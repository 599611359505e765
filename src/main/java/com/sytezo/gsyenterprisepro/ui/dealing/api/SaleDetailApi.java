package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import l.o.d.f.b;
import l.o.d.i.c;

public final class SaleDetailApi implements c {

    @b
    private String id;

    public SaleDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // A null id is appended as the text "null", so set the id first.
        return "erp/productoutbound/get/" + id;
    }

    /**
     * Serializable but declares no fields, so nothing is read into it.
     */
    public static final class Bean implements Serializable {
    }
}
