/*
 * Supplies the relative path for updating a food retention sample record; DataBean declares no
 * fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class FoodSampleInfoModifyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/update";
    }

    public static final class DataBean{

    }
}
