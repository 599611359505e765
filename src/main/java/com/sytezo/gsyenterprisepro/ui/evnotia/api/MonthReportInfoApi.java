/*
 * Pages through monthly food safety surveys. Each RowBean holds one survey with its month, check
 * time, question count, description, note details, file and picture paths. It also carries the
 * hosts for the file and picture paths. DailyRowBean has the same item fields as the daily check
 * summary row, but no problem list.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class MonthReportInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "enter/foodSafetyMonthSurvey/page";
    }

    public static final class RowBean implements Serializable{

        public String checkTime;
        public String entId;
        public String questionNum;
        public String fileName;
        public String description;
        public String tempId;
        public String filePathHost;
        public String id;
        public String uniscid;
        public String noteJobType;
        public String picPath;
        public String regionCode;
        public String filePath;
        public String month;
        public String noteName;
        public String entName;
        public String picPathHost;
        public String noteJobTypeName;
    }

    /**
     * Matches DailyCheckSummaryListBeanApi.RowBean field for field, except that it has no
     * problemVos list.
     */
    public static final class DailyRowBean implements Serializable{

        public String checkLink;
        public String tempItemId;
        public String itemName;
        public String occurrenceNumber;

        /**
         * Starts true when built through the no-arg constructor, so each row counts as selected
         * until something clears it.
         */
        public boolean isSelect = true;
    }


}
