/*
 * Fetches one daily supervision review by appending its id to a fixed path, with HttpIgnore
 * keeping the id out of the parameters. Bean holds the review's business details, signatures,
 * scores and counts as strings. It also holds three typed lists: feedback records, reviewers and
 * checklist results. resultList uses TemplateTableApi.Bean.TemplateListBean, the type TableAdapter
 * binds, so the results can be handed to that adapter. Every class here is Serializable.
 */
package com.sytezo.gsyenterprisepro.ui.management.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 日常不安区监督检查 -- 详情
 */
public final class DailyDetailApi implements IRequestApi {

    @HttpIgnore
    private String id;

    public DailyDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        // An unset id is appended as the text null, so set the id before the request is sent.
        return new StringBuilder("spentreview/spentreview/get/").append(id).toString();
    }

    public final static class Bean implements Serializable {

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
        /**
         * templateList is a plain string, while resultList below is a typed list.
         */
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
        public String tableName;
        /**
         * totalScore and counts such as pointNum arrive as strings and need parsing before
         * arithmetic.
         */
        public String totalScore;

        public String answer;
        public String orgcode;
        public String orgname;
        public String regionCode;
        public String reviewTime;

        /**
         * Each RecordListBean is one feedback and review round, with its status, times and
         * pictures.
         */
        public List<RecordListBean> recordList;
        public List<ReviewerListBean> reviewerList;
        public List<TemplateTableApi.Bean.TemplateListBean> resultList;



        public static class RecordListBean implements Serializable{

            public String id;
            public String feedbackMan;
            public String feedbackTime;
            public String remediationStatus;
            public String signPicth;

            public String feedback;

            public String auditTime;
            public String feedbackNum;
            public String review;
            public String reviewPic;
            public String feedbackPic;
        }

        /**
         * Each ReviewerListBean names one reviewer with a licence number, a signature picture and
         * a user id.
         */
        public static class ReviewerListBean implements Serializable{

            public String reviewer;
            public String reviewerLicNo;
            public String resignPic;
            public String userId;
        }
    }
}
