/*
 * Supplies the relative path for updating a disinfection record; DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class ModifyTablewareDisfinfectInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/update";
    }

    public static final class DataBean{

    }
}
