/*
 * Supplies the relative server path for saving a food retention sample record; DataBean declares
 * no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class AddFoodSampleInfoRecordApi  implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/save";
    }

    public static final class DataBean{

    }

}
