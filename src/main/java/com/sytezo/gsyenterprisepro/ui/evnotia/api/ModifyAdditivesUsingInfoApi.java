/*
 * Supplies the relative path for updating an additive use record; its DataBean is Serializable but
 * declares no fields.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class ModifyAdditivesUsingInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/additiveUseRecord/update";
    }

    public static final class DataBean implements Serializable{

    }
}
