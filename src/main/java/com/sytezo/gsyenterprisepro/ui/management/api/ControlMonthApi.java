/*
 * One request class serves two endpoints: isList picks the daily control path, otherwise the date
 * info list path is used. The reply holds monthly and overall completed and missing counts, then
 * one entry per date with a completed flag. Each entry holds records whose content is a list of
 * RzyTableApi.Bean, the same items ControlAdapter binds.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class ControlMonthApi implements IRequestApi {

    /**
     * HttpIgnore keeps the switch out of the request; it defaults to false, which selects the date
     * info list path.
     */
    @HttpIgnore
    private boolean isList;

    public ControlMonthApi setIsList(boolean isList) {
        this.isList = isList;
        return this;
    }

    @Override
    public String getApi() {
        return isList ? "spentreview/spentreview/dailyControl/daily" : "enter/foodSafetyDayManage/getDateInfoList";
    }

    public final static class RowBean implements Serializable {

        /**
         * These counts arrive as strings and must be parsed before arithmetic.
         */
        public String monthMissingNumber;
        public String missingNumber;
        public String monthCompletedNumber;
        public String completedNumber;


        public List<DayManageDateVoListBean> dayManageDateVoList;

        public static class DayManageDateVoListBean implements Serializable {

            public String date;
            public String completedFlag;

            public List<DayManageVoListBean> dayManageVoList;

            public static class DayManageVoListBean implements Serializable{

                public String noteJobType;
                public String tempId;
                public String noteName;
                public String changeOvertimeFlag;
                public String entId;
                public String noteJobTypeName;
                public String id;
                public String regionCode;
                public String filePath;
                public String questionNum;
                public String fileName;

                public List<RzyTableApi.Bean> content;
                public String checkTime;
                public String picPath;
                public String description;
            }

        }

    }
}
