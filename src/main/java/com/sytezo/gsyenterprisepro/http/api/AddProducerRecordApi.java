/*
 * Names the endpoint path for saving production records; its nested DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddProducerRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/productionrecord/saves";
    }

    public static final class DataBean {

    }
}
