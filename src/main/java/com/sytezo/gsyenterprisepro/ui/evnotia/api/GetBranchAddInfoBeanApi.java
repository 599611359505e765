/*
 * Queries the InvitationReminder endpoint for one enterprise. Its id travels only in the query
 * string, because HttpIgnore excludes the field from the parameters.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class GetBranchAddInfoBeanApi implements IRequestApi {

    @HttpIgnore
    private String entId;

    public GetBranchAddInfoBeanApi(String entId) {
        this.entId = entId;
    }

    public final static class RowBean {

        /**
         * Each row pairs entId with coopEntId and records relationStatus plus who created and
         * updated it and when, all as Strings.
         */
        public String id;
        public String entId;
        public String entName;
        public String uniscid;
        public String coopEntId;
        public String director;
        public String relationStatus;
        public String updateBy;
        public String createTime;
        public String updateTime;
        public String createBy;
    }

    @Override
    public String getApi() {
        return "enter/branchcooprelation/InvitationReminder?entId=" + entId;
    }
}
