package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class AddGoodsMaterailRecordApi implements c {

    /**
     * Shares the erp/goods prefix with the barcode lookup in BarCodeCheckApi.
     */
    @Override
    public String getApi() {
        return "erp/goods/save";
    }

    public static final class DataBean {

    }
}
