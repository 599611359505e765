package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 修改供方
 */
public final class ModifySupplierInfoApi implements c {
    @Override
    public String getApi() {
        return "erp/supplierrecord/update";
    }

    /**
     * Empty bean with no fields to fill.
     */
    public final static class DataBean {
    }
}
