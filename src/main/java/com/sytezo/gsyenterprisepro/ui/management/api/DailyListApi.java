/*
 * Names the relative path of the paged daily supervision review list and declares no request
 * fields. RowBean mirrors the fields of DailyDetailApi.Bean, but recordList, reviewerList and
 * resultList are plain strings here rather than typed lists. Rows are Serializable, so they can go
 * through Java serialization.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * 日常不安区监督检查列表
 */
public final class DailyListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "spentreview/spentreview/merchant/page";
    }

    public final static class RowBean implements Serializable {

        public String id;
        public String tenantId;
        public String entId;
        public String entName;
        public String entType;
        public String entLinkman;
        public String entPhone;
        public String entAddr;
        public String reviewer;
        public String year;
        public String checkType;
        public String checkPic;
        public String channel;
        public String updateTime;

        public String entOption;
        public String reviewNum;
        public String entRegno;
        public String templateList;

        public String createUser;
        public String updateUser;
        public String createTime;
        public String delFlag;
        public String reviewCount;
        public String entLicno;

        public String reviewerLicNo;
        public String remediationStatus;
        public String resignTime;

        public String resignPic;

        public String handlingResult;
        public String fssignTime;
        public String auditTime;
        public String reviewAddr;

        public String resultExplain;
        public String licType;
        public String reviewNo;
        public String reviewEndTime;

        public String fssignPic;
        public String publicityFlag;
        public String reviewResult;


        public String dyaPicUrls;
        public String dyaPicUrlsStr;
        public String dynamicEvaluate;
        public String otherIssue;

        public String points;
        public String normals;
        public String pointNum;
        public String normalNum;
        public String pointWars;
        public String normalWars;
        public String pointWarNum;
        public String normalWarNum;
        public String trees;
        /**
         * resultList, like recordList and reviewerList below, holds a raw string rather than a
         * list.
         */
        public String resultList;
        public String tableName;
        /**
         * Scores and counts such as totalScore and pointNum arrive as strings and must be parsed
         * before arithmetic.
         */
        public String totalScore;

        public String answer;
        public String orgcode;
        public String orgname;
        public String regionCode;
        public String reviewTime;

        public String recordList;
        public String reviewerList;
    }
}
