/*
 * Picks one of two return-goods endpoints by isGoods: true selects the circulationEnt path, while
 * false, the default, selects the crudeMaterial path.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ReduceSaveApi implements IRequestApi {

    /**
     * Kept out of the parameters; it only chooses the path.
     */
    @HttpIgnore
    private boolean isGoods;

    public ReduceSaveApi setIsGoods(boolean goods) {
        isGoods = goods;
        return this;
    }

    @Override
    public String getApi() {
        return isGoods ? "erp/circulationEnt/returnGoods" : "erp/crudeMaterial/returnGoods";
    }

    public static final class Bean {
    }
}
