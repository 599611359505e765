/*
 * Gives the path of a sale save endpoint under productoutbound; the empty Bean reads nothing from
 * the reply.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.config.IRequestApi;

public final class MaterialUseSaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/productoutbound/saleSave";
    }

    public static final class Bean {
    }
}
