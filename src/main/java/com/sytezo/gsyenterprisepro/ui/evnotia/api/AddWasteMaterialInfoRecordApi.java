/*
 * Supplies the relative path for saving a waste disposal record; DataBean declares no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class AddWasteMaterialInfoRecordApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/wasteDisposalRecord/save";
    }

    public static final class DataBean{

    }
}
