/*
 * Names the paged production list endpoint; the class has no fields, so it adds no request
 * parameters of its own.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.config.IRequestApi;

public final class ProductListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/production/page";
    }
}
