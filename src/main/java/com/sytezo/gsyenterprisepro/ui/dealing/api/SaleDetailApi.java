/*
 * Fetches one product outbound record by id, placing the id as the last path segment.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class SaleDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public SaleDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "erp/productoutbound/get/" + id;
    }

    public static final class Bean implements Serializable {
    }
}
