/*
 * Names the paged endpoint for weekly food-safety checks. Each RowBean is one weekly check, and it
 * holds DailyRowBean items, and each item in turn holds the problems found for it. All three types
 * are Serializable so that rows can be passed whole between screens.
 */
package com.sytezo.gsyenterprisepro.ui.evnotia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 *   msg；周检测
 **/
public final class WeekCheckInfoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "enter/foodSafetyWeekCheck/page";
    }

    public static final class RowBean implements Serializable {

        public String checkTime;
        public String description;
        public String entId;
        public String entName;
        public String fileName;
        public String filePath;
        public String filePathHost;
        public String id;
        public String noteJobType;
        public String noteJobTypeName;
        public String noteName;
        public String picPath;
        public String picPathHost;
        public String questionNum;
        public String regionCode;
        public String tempId;
        public String uniscid;
        public String week;
        /**
         * The field name must match the JSON key as written, since it has no SerializedName
         * annotation.
         */
        public List<DailyRowBean> daylyProblemList;

    }

    public static final class DailyRowBean implements Serializable {
        public String itemName;
        /**
         * The annotation maps the JSON key problemVos onto this field. Its elements use the
         * ProblemVos type from DailyCheckSummaryListBeanApi, not the ProblemVos nested in this
         * class.
         */
        @com.google.gson.annotations.SerializedName("problemVos")
        public List<DailyCheckSummaryListBeanApi.ProblemVos> problemVosList;
        public String tempItemId;

        public String checkLink;

        public boolean isSelect;

        public String occurrenceNumber;

        /**
         * Gson calls this no-argument constructor, so isSelect stays true for every item unless
         * the JSON itself carries an isSelect value.
         */
        public DailyRowBean() {
            isSelect = true;
        }
    }

    public static final class ProblemVos implements Serializable {
        public String id;
        public String checkTime;
        public String itemDescription;
        public String itemMeasure;
        public String itemValue;
        public String week;
    }
}
