/*
 * Pages through morning inspection records. RowBean has the same fields as
 * MorningCheckInfoBeanApi.DataBean but is not Serializable, so it can't be put into an Intent as
 * it is.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class MorningCheckListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/inspectionRecord/page";
    }

    public static final class RowBean {

        public String inspectionInfoName;
        public String inspectionInfo;
        public String inspectionDate;
        public String createBy;
        public String regionCode;
        /**
         * Absent values come back as 0.0 because the type is primitive.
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
        public int tenantId;
        public String startTime;
        public String id;
        public String updateTime;
    }
}
