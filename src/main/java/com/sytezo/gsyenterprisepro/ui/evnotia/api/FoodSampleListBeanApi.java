/*
 * Pages through food retention sample records. Each RowBean has the same fields as a single
 * sample, plus a start and end time and a tenant id.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import com.hjq.http.config.IRequestApi;

public final class FoodSampleListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/foodRetentionSampleRecord/page";
    }

    public static final class RowBean{

        public String createBy;
        public String regionCode;
        public String destroyTime;
        public String foodName;
        public String picPath;
        public String destroyer;
        public String sampleRetentionTime;
        public String mealTimes;
        public String sampleRetentionTimeSearch;

        /**
         * A time range kept on each row next to the record's own times.
         */
        public String startTime;
        public String endTime;

        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        public int tenantId;
        public String destroyTimeSearch;
        public String delFlag;
        public String updateTime;
        public String id;
        public String sampleRetentionPerson;
        public String updateBy;
        public String entId;
        public String createTime;
    }

}
