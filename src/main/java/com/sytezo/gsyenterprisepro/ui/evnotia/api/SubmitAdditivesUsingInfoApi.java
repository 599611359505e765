/*
 * Request definition for saving an additive usage record, whose getApi returns the relative path
 * and whose DataBean is empty.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；添加添加剂使用记录
 **/
public final class SubmitAdditivesUsingInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/additiveUseRecord/save";
    }

    public static final class DataBean implements Serializable {

    }
}
