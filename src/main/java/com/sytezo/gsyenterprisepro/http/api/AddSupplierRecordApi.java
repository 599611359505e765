/*
 * Names the endpoint path for saving a supplier record; its nested DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddSupplierRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/supplierrecord/save";
    }

    public static final class DataBean {

    }
}
