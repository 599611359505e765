/*
 * Supplies the relative path for the goods-handling request; the class carries no request fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 货物处理
 */
public final class GoodsHandleApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/goodshandle/handle";
    }

    /**
     * Empty reply type with no fields to map.
     */
    public static class DataBean {
    }

}
