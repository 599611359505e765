/*
 * Builds the request path for one production record; the id goes into the path rather than into
 * the request parameters.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ProductDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public ProductDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "erp/production/get/" + id;
    }

    public static final class Bean {
    }
}
