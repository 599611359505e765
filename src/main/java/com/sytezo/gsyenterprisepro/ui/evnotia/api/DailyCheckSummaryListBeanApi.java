/*
 * Requests the daily problem summary of the food safety week check. Each RowBean is one checked
 * item with its occurrence count and the list of problems recorded against it. It also carries a
 * local selection flag.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

public final class DailyCheckSummaryListBeanApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodSafetyWeekCheck/getDaylyProblemSummary";
    }

    public static final class RowBean implements Serializable {

        public String checkLink;
        public String tempItemId;
        public String itemName;
        public String occurrenceNumber;
        /**
         * Gson fills this list from the JSON key problemVos, not from the field name.
         */
        @com.google.gson.annotations.SerializedName("problemVos")
        public List<ProblemVos> problemVosList;

        /**
         * Starts true when the object is built through its no-arg constructor, so a row counts as
         * selected until something clears it.
         */
        public boolean isSelect = true;
    }

    public static final class ProblemVos implements Serializable{

            public String week;
            public String itemDescription;
            public String itemValue;
            public String checkTime;
            public String id;
            public String itemMeasure;
    }


}
