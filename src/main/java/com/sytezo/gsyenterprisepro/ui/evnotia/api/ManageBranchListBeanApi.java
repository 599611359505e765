/*
 * Requests the branch cooperation relation page. The constructor's current, size and entId are
 * ordinary fields, so they go out as request parameters under those names.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class ManageBranchListBeanApi implements IRequestApi {

    private int current;
    private int size;
    private String entId;

    public ManageBranchListBeanApi(int current, int size, String entId) {
        this.current = current;
        this.size = size;
        this.entId = entId;
    }

    public final static class RowBean {
        /**
         * Each row links entId to coopEntId with a relationStatus and audit fields, all kept as
         * Strings.
         */
        public String id;
        public String entId;
        public String entName;
        public String uniscid;
        public String director;
        public String coopEntId;
        public String relationStatus;
        public String updateBy;
        public String createTime;
        public String updateTime;
        public String createBy;
    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/getBranchCooprelationPage";
    }
}
