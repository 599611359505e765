/*
 * Names the endpoint for saving a production record; the class holds no fields, so it adds no
 * request parameters of its own.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.config.IRequestApi;

public final class ProductSaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/production/save";
    }

    public static final class Bean {
    }
}
