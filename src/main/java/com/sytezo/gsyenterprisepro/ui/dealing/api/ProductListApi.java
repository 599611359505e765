package com.sytezo.gsyenterprisepro.ui.dealing.api;

import l.o.d.i.c;

public final class ProductListApi implements c {

    @Override
    public String getApi() {
        // Fixed path; this request holds no fields of its own.
        return "erp/production/page";
    }
}
