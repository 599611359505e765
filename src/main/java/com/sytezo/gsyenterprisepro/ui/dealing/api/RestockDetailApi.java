/*
 * Fetches one record by id from either the circulationEnt or the crudeMaterial service, chosen by
 * isGoods, which defaults to false.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class RestockDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;
    @HttpIgnore
    private boolean isGoods;

    public RestockDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public RestockDetailApi setIsGoods(boolean goods) {
        isGoods = goods;
        return this;
    }

    @Override
    public String getApi() {
        // Example: setId("8").setIsGoods(true) gives "erp/circulationEnt/get/8".
        return isGoods
                ? "erp/circulationEnt/get/" + id : "erp/crudeMaterial/get/" + id;
    }

    public static final class Bean {

    }
}
