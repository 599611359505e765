package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 修改物料
 */
public final class ModifyGoodsMaterailInfoApi implements c {
    @Override
    public String getApi() {
        return "erp/goods/update";
    }

    /**
     * Declares no fields, so an instance holds nothing.
     */
    public static final class DataBean {
    }
}
