package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class ReduceVerifyApi implements c {

    @b
    private String id;
    @b
    private boolean isRefuse;

    public ReduceVerifyApi setId(String id) {
        this.id = id;
        return this;
    }

    public ReduceVerifyApi setIsRefuse(boolean refuse) {
        isRefuse = refuse;
        return this;
    }

    @Override
    public String getApi() {
        // isRefuse defaults to false, so the return route is used unless setIsRefuse(true) is
        // called. Either path ends with id, or "null" if it was never set.
        return isRefuse ? "erp/returngoods/refusegoodsByid/" + id
                : "erp/returngoods/returnofgoods/" + id;
    }

    public static final class Bean {
    }
}
