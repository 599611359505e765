package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.f.b;
import l.o.d.i.c;

public final class ReduceSaveApi implements c {

    @b
    private boolean isGoods;

    public ReduceSaveApi setIsGoods(boolean goods) {
        isGoods = goods;
        return this;
    }

    @Override
    public String getApi() {
        // isGoods defaults to false, so without setIsGoods(true) the request goes to the
        // crudeMaterial route.
        return isGoods ? "erp/circulationEnt/returnGoods" : "erp/crudeMaterial/returnGoods";
    }

    public static final class Bean {
    }
}
