/*
 * Supplies the update path for supplier records; the request has no fields, and DataBean is an
 * empty reply type.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改供方
 */
public final class ModifySupplierInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "erp/supplierrecord/update";
    }

    public final static class DataBean {
    }
}
