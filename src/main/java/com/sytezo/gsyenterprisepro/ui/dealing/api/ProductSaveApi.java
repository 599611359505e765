package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.i.c;

public final class ProductSaveApi implements c {

    @Override
    public String getApi() {
        // Fixed path with no id appended, unlike the detail request.
        return "erp/production/save";
    }

    /**
     * Empty, so no response field is read from it.
     */
    public static final class Bean {
    }
}
