/*
 * Builds the path for acting on one return-goods record: the refusegoodsByid path when isRefuse is
 * true, otherwise the returnofgoods path, and both end in the id.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ReduceVerifyApi implements IRequestApi {

    @HttpIgnore
    private String id;
    @HttpIgnore
    private boolean isRefuse;

    public ReduceVerifyApi setId(String id) {
        this.id = id;
        return this;
    }

    public ReduceVerifyApi setIsRefuse(boolean refuse) {
        isRefuse = refuse;
        return this;
    }

    @Override
    public String getApi() {
        // Example: setId("12").setIsRefuse(true) gives "erp/returngoods/refusegoodsByid/12";
        // without setIsRefuse the path is "erp/returngoods/returnofgoods/12".
        return isRefuse ? "erp/returngoods/refusegoodsByid/" + id
                : "erp/returngoods/returnofgoods/" + id;
    }

    public static final class Bean {
    }
}
