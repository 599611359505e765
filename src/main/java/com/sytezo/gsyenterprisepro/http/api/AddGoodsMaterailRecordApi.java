/*
 * Names the endpoint path for saving a goods record; its nested DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddGoodsMaterailRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/goods/save";
    }

    public static final class DataBean {

    }
}
