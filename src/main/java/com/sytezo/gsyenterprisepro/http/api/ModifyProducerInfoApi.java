package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 修改生产商
 */
public final class ModifyProducerInfoApi implements c {
    @Override
    public String getApi() {
        return "erp/productionrecord/update";
    }

    /**
     * Empty class with no fields or methods.
     */
    public final static class DataBean {
    }

}
