package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

public final class AddDistributorsRecordApi implements c {

    /**
     * Save path. The detail request reads erp/distributorrecord/get/ plus an id.
     */
    @Override
    public String getApi() {
        return "erp/distributorrecord/save";
    }

    public static final class DataBean {

    }
}
