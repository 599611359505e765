/*
 * Request definition for saving a monthly food-safety survey, whose getApi returns its relative
 * path.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；添加月报
 **/
public final class SubmitMonthReportInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodSafetyMonthSurvey/save";
    }

    public static final class DataBean {

    }
}
