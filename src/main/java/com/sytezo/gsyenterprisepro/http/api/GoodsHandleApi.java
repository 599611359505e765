package com.sytezo.gsyenterprisepro.http.api;

import l.o.d.i.c;

/**
 * 货物处理
 */
public final class GoodsHandleApi implements c {
    @Override
    public String getApi() {
        return "erp/goodshandle/handle";
    }

    /**
     * Has no fields, so any instance carries no data.
     */
    public static class DataBean {
    }

}
