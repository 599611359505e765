/*
 * Fetches one disinfection record by its id. The caller sets the id through setId, getApi appends
 * it to the path, and DataBean receives the returned record.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 *   msg；消毒详情
 **/
public final class TablewareDisfinfectInfoBeanApi implements IRequestApi {
    /**
     * HttpIgnore keeps the id out of the request parameters, because it is sent only in the path.
     * setId must be called before the request runs, or StringBuilder.append writes the text null
     * into the path.
     */
    @HttpIgnore
    private String id;
    @Override
    public String getApi() {
        return new StringBuilder("enter/disinfectionRecord/get/")
                .append(id).toString();
    }

    /**
     * Returns this so that the id can be set in the same expression that builds the request.
     */
    public TablewareDisfinfectInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean implements Serializable {

        public String createBy;
        public String createTime;

        public String delFlag;
        public String disinfectant;

        public String disinfectantPic;
        public String disinfectantType;

        public String disinfectantUseNum;
        public String disinfectionCategory;

        public String disinfectionDate;
        public String disinfectionEntId;
        public String disinfectionEntName;
        public String disinfector;

        public String endTime;
        public String entId;

        public String goods;
        public String id;

        public String num;
        public String regionCode;

        public String startTime;
        /**
         * tenantId is the only numeric field here, and all the other fields are kept as strings,
         * including the counts.
         */
        public int tenantId;

        public String updateBy;
        public String updateTime;
        public String disinfectantTypeText;
    }

}
