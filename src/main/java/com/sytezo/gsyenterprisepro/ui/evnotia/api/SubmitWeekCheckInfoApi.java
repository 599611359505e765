/*
 * Request definition for saving a weekly food-safety check, whose getApi returns its relative
 * path.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；添加周查记录
 **/
public final class SubmitWeekCheckInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodSafetyWeekCheck/save";
    }

    public static final class DataBean {

    }
}
