/*
 * Supplies the relative path that asks whether a food safety week check applies; it declares no
 * response type.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class IsWeekCheckApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodSafetyWeekCheck/query_is_week";
    }
}
