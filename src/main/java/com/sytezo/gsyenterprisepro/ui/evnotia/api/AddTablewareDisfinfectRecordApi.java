/*
 * Supplies the relative path for saving a disinfection record; DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class AddTablewareDisfinfectRecordApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/disinfectionRecord/save";
    }

    public static final class DataBean{

    }

}
