package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class AddSupplierRecordApi implements c {

    /**
     * Relative path with no leading slash, like every endpoint here.
     */
    @Override
    public String getApi() {
        return "erp/supplierrecord/save";
    }

    public static final class DataBean {

    }
}
