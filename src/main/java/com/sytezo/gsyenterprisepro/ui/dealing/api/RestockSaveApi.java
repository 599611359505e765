/*
 * Chooses the save endpoint by isGoods: true goes to circulationEnt/save, while false, the
 * default, goes to crudeMaterial/save.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class RestockSaveApi implements IRequestApi {

    /**
     * Excluded from the parameters because it only picks the path.
     */
    @HttpIgnore
    private boolean isGoods;

    public RestockSaveApi setIsGoods(boolean goods) {
        isGoods = goods;
        return this;
    }

    @Override
    public String getApi() {
        return isGoods ? "erp/circulationEnt/save" : "erp/crudeMaterial/save";
    }

    public static final class Bean {
    }
}
