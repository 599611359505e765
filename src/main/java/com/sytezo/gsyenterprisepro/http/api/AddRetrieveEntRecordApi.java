/*
 * Names the endpoint path for saving a recovery record; its nested DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddRetrieveEntRecordApi implements IRequestApi {


    @Override
    public String getApi() {
        return "erp/recoveryrecord/save";
    }

    public static final class DataBean {

    }
}
