/*
 * Builds the path for one trace chain record; the id is kept out of the parameters and appended,
 * so setId("5") gives "erp/tracechain/get/5".
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class TraceDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public TraceDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "erp/tracechain/get/" + id;
    }
}
