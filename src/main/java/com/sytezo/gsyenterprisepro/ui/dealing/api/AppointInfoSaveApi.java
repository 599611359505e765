/*
 * Gives the save endpoint for an appointment order form; the empty Bean declares no response
 * fields.
 */
package com.sytezo.gsyenterprisepro.ui.dealing.api;

import com.hjq.http.config.IRequestApi;

public final class AppointInfoSaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "extend/orderform/save";
    }

    public static final class Bean {
    }
}
