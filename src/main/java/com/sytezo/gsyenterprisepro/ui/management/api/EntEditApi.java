/*
 * Names the endpoint that saves edited enterprise information. The class has no fields, so it adds
 * no parameters.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改企业信息
 */
public final class EntEditApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/entinfohistory/save";
    }

    public static final class Bean {
    }

}
