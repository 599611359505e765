/*
 * Fetches one morning inspection record by id, which goes into the request path. DataBean holds
 * the employee, inspection info and date, temperature and remark. Call setId before sending, or
 * the path ends in the literal text null.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class MorningCheckInfoBeanApi implements IRequestApi {
    /**
     * Left out of the parameters because getApi appends it to the path.
     */
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        return "enter/inspectionRecord/get/" + id;
    }

    public MorningCheckInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class DataBean implements Serializable{

        public String inspectionInfoName;
        public String inspectionInfo;
        public String inspectionDate;
        public String createBy;
        public String regionCode;
        /**
         * A primitive double, so an absent temperature reads as 0.0, not as missing.
         */
        public double temperature;
        public String idNo;
        public String remark;
        public String endTime;
        public String name;
        public String createTime;
        public String empId;
        public String updateBy;
        public String entId;
        public String delFlag;
        /**
         * An int, so an absent tenant id reads as 0.
         */
        public int tenantId;
        public String startTime;
        public String id;
        public String updateTime;
    }
}
