/*
 * Supplies the relative path for updating a morning inspection record; DataBean declares no
 * fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class ModifyMorningCheckInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/inspectionRecord/update";
    }

    public static final class DataBean{

    }
}
