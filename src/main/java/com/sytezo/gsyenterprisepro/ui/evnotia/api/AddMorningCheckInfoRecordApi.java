/*
 * Supplies the relative path for saving a morning inspection record; DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class AddMorningCheckInfoRecordApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/inspectionRecord/save";
    }

    public static final class DataBean{

    }
}
