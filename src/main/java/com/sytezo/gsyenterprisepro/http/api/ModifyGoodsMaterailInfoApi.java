/*
 * Supplies the goods update path; the request has no fields, and DataBean is an empty reply type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改物料
 */
public final class ModifyGoodsMaterailInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/goods/update";
    }

    public static final class DataBean {
    }
}
