package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class AddProducerRecordApi implements c {

    /**
     * This path ends in saves, not save like the other record endpoints.
     */
    @Override
    public String getApi() {
        return "erp/productionrecord/saves";
    }

    public static final class DataBean {

    }
}
