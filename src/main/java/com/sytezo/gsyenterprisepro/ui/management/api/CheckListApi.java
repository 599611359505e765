/*
 * Names the relative path of the paged check-record request and carries no request fields. RowBean
 * holds one returned record, with every field a string, and is Serializable so it can go through
 * Java serialization.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class CheckListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "spentreview/spentcheck/merchant/page";
    }

    public final static class RowBean implements Serializable {

        public String id;
        public String tenantId;
        public String checkType;
        public String entId;
        public String orgcode;
        public String orgid;
        public String orgname;
        public String updateUser;
        public String createUser;
        public String createtime;
        public String updateTime;
        public String delFlag;

        public String remark;
        public String fddbr;
        public String licNo;
        public String fzr;
        public String entName;

        public String phone;

        public String regionCode;

        public String rectifyTime;
        public String checkTime;

        public String checkEndTime;
        public String reviewTime;
        public String reviewer;
        /**
         * Counts such as checkFailNum, reviewFailNum and checkNum arrive as strings and must be
         * parsed before arithmetic.
         */
        public String checkFailNum;

        public String reviewRemark;
        public String handRemark;
        public String status;
        public String reviewFailNum;

        public String checker;

        public String addr;

        public String checkRemark;
        public String entType;

        public String channel;

        public String checkNum;

        public String checkPath;

        public String fromType;

        public String picPath;
        /**
         * resultList is a plain string here, unlike the typed resultList list in
         * DailyDetailApi.Bean.
         */
        public String resultList;
        public String tableName;
    }
}
