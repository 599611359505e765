/*
 * Describes the merchant-facing inspection result page request. getApi returns a fixed path, and
 * RowBean holds one inspection record whose nested collections arrive as plain text.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检查结果列表
 */
public final class InspectResultListBeanApi implements IRequestApi {

    /**
     * One list row. recordList, resultList, reviewerList and templateList are plain Strings here,
     * while SolmeViaInfoBeanApi.RowBean declares them as lists. The two beans are therefore
     * not interchangeable.
     */
    public static final class RowBean {
        public String answer;
        public String auditTime; // 审核时间
        public String channel;
        public String checkPic;
        public String checkStatus;

        public String checkType;
        public String createTime; //创建时间
        public String createUser;
        public String delFlag;
        public String dyaPicUrls;
        public String dyaPicUrlsStr;

        public String dynamicEvaluate;
        public String entAddr; //企业地址
        public String entId; //企业id
        public String entLicno; //信用代码

        public String entLinkman; //企业联系人
        public String entName; //企业名称
        public String entOption;
        public String entPhone; //联系方式
        public String entRegno;
        public String entType; //企业类型
        public String fssignPic;

        public String fssignTime;
        public String handlingResult;
        public String id;
        public String licType; //许可证类型
        /**
         * normalNum and normalWarNum are ints, while normals and normalWars hold text rather than
         * lists.
         */
        public int normalNum;
        public int normalWarNum;
        public String normalWars;
        public String normals;

        public String orgcode; //机关机构ID
        public String orgname;
        public String otherIssue;

        /**
         * pointNum and pointWarNum follow the same pattern: int counts next to text fields points
         * and pointWars.
         */
        public int pointNum;

        public int pointWarNum;
        public String pointWars;
        public String points;
        public String publicityFlag;
        public String recordList;
        public String regionCode; //地区代码

        public String remediationStatus; //整改状态
        public String resignPic;
        public String resignTime;
        public String resultExplain;
        public String resultList;
        public String reviewAddr;
        /**
         * reviewCount and reviewNum read 0 when absent, unlike the String fields, which stay null.
         */
        public int reviewCount;
        public String reviewEndTime; //截止日期
        public String reviewNo; //检查编号
        public int reviewNum;

        public String reviewResult;
        public String reviewTime;
        public String reviewer;
        public String reviewerLicNo;
        public String reviewerList;
        public String tableName; //检查表名称
        public String templateList;
        public String tenantId;
        /**
         * totalScore is text here, so compare or sum it only after parsing.
         */
        public String totalScore; //成绩
        public String trees;
        public String updateTime;
        public String updateUser;
        public String year; //检查年度
    }

    @Override
    public String getApi() {
        // A fixed path with no query string built in this class.
        return "spentreview/spentreview/merchant/page";
    }
}
