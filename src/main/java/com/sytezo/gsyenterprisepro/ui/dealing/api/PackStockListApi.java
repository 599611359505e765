/*
 * Supplies only the path of a prepackaged stock page query; no bean type is declared here.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.config.IRequestApi;

public final class PackStockListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/stock/getPrepackagedStockPage";
    }
}
