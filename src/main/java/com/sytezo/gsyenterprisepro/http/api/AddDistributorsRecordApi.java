/*
 * Names the endpoint path for saving a distributor record; its nested DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddDistributorsRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/distributorrecord/save";
    }

    public static final class DataBean {

    }
}
