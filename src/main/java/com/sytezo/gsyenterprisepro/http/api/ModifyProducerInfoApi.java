/*
 * Supplies the update path for production records; the request has no fields, and DataBean is an
 * empty reply type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改生产商
 */
public final class ModifyProducerInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/productionrecord/update";
    }

    public final static class DataBean {
    }

}
