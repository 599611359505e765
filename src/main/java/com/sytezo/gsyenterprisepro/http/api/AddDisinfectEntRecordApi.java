/*
 * Names the endpoint path for saving a disinfect record; its nested DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.http.api;

import com.hjq.http.config.IRequestApi;

public final class AddDisinfectEntRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/disinfectrecord/save";
    }

    public static final class DataBean {

    }
}
