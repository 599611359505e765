/*
 * Builds one request type for two listing endpoints, picking the path from a mode string held in
 * apiType.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class BranchDailyMonthFinishedListBeanApi implements IRequestApi {

    /**
     * HttpIgnore keeps this mode out of the request parameters, so it only steers getApi; the
     * no-argument constructor leaves it at daily.
     */
    @HttpIgnore
    private String apiType = "daily";

    public BranchDailyMonthFinishedListBeanApi() {

    }

    public BranchDailyMonthFinishedListBeanApi(String apiType) {
        this.apiType = apiType;
    }

    public final static class RowBean {

        public String foodSafetyId;
        public String entName;
        public String uniscid;
        public String director;
        public String entType;
        public String entTypeName;
        public String regionCode;
        public String regionName;
        public String bbName;
        public String bbLevels;
        public String entId;
        public String completeNum;
        public String bindPhone;
    }

    @Override
    public String getApi() {
        // Only week switches the path; daily and every other value, for example month, go to
        // day_page.
        if (apiType.equals("daily"))
            return "enter/foodSafetyJgApp/day_page";
        else if (apiType.equals("week"))
            return "enter/foodSafetyJgApp/week_page";
        else
            return "enter/foodSafetyJgApp/day_page";
    }
}
