/*
 * Describes the request for one record by id and the shape of its response. getApi chooses between
 * two endpoint paths based on isAll and ends the path with id. getApi reads both fields when
 * called, so setAll and setId must run before the request is built. RowBean holds the record with
 * its lists of RecordList, ResultList, ReviewerList and TemplateList entries. All of these types
 * are Serializable, so a whole record can be serialized together.
 */
package com.sytezo.gsyenterprisepro.ui.solmevia.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * 反馈信息
 */
public final class SolmeViaInfoBeanApi implements IRequestApi {

    /**
     * Declares no fields, so templateList entries carry no data once parsed into this type.
     */
    public static final class TemplateList implements Serializable {

    }

    /**
     * One feedback or review round inside RowBean.recordList. feedbackNum is its only int field.
     */
    public static final class RecordList implements Serializable {
        public String auditTime;
        public String checkType;
        public String createTime;
        public String createUser;
        public String delFlag;
        public String feedback;
        public String feedbackMan;
        public int feedbackNum;
        public String feedbackPic;
        public String feedbackTime; //反馈时间
        public String id;
        public String regionCode;
        public String remediationStatus; // 整改状态
        public String resultVos;
        public String review;
        public String reviewHalfPic;
        public String reviewNo;
        public String reviewPic; //复查图片
        public String reviewer; // 复查人
        public String signId;
        public String signPicth;
        public String tenantId;
        public String updateTime;
        public String updateUser;
    }

    /**
     * One selectable score option of a check item, carried in ResultList.scoreoptionVoList. Its
     * score is text.
     */
    public static final class ScoreoptionVoList implements Serializable {
        public String answer;
        public String key;
        public String label;
        public String score;// 分数
        public String value;
    }

    /**
     * One check-item result. score is a float, while scoreStr and scoreOption hold text, so code
     * that displays a score must choose which field to read.
     */
    public static final class ResultList implements Serializable {
        public String checkOption;
        public String checkPoint;
        public String content;
        public String createTime;
        public String createUser;
        public String delFlag;
        public String evaluateType;
        public String id;
        public String level;
        public String parentId;
        public String parentName;
        public String parentSerialNumber;
        public String regionCode;
        public String remark;
        public String result;
        public String resultPic;
        public String reviewId;
        public String reviewResult;
        /**
         * A float field reads 0.0 when unset.
         */
        public float score;
        public String scoreOption;
        public String scoreStr;
        /**
         * The element type is Serializable, which keeps ResultList serializable.
         */
        public List<ScoreoptionVoList> scoreoptionVoList;
        public String serialNumber;
        public int sort;
        public String status;
        public String templateId;
        public String tenantId;
        public String type;
        public String updateTime;
        public String updateUser;
    }

    /**
     * One reviewer on the record. A signature picture is kept per reviewer here as well as in
     * RowBean.resignPic.
     */
    public static final class ReviewerList implements Serializable {

        public String resignPic;//签名图片
        public String reviewer;
        public String reviewerLicNo;
        public String userId;
    }

    /**
     * Every field here is a String, an int, or a list of one of the Serializable nested classes.
     * Adding a field of a non-Serializable type would make serializing a RowBean fail.
     */
    public static final class RowBean implements Serializable {

        public String answer;
        public String auditTime;//审核时间
        public String channel;
        public String checkPic;
        public String checkStatus;
        public String checkType;
        public String createTime;//创建时间
        public String createUser;
        public String delFlag;

        public String dyaPicUrls;
        public String dyaPicUrlsStr;
        public String dynamicEvaluate;
        public String entAddr;//企业地址
        public String entId;//企业id
        public String entLicno;
        public String entLinkman;//企业联系人

        public String entName;
        public String entOption;
        public String entPhone;//企业联系电话
        public String entRegno;
        public String entType;

        public String fssignPic;
        public String fssignTime;
        public String handlingResult;
        public String id;
        public String licType;
        public int normalNum;
        public int normalWarNum;
        public String normalWars;
        public String normals;
        public String orgcode;// 机关机构ID
        public String orgname;
        public String otherIssue;// 其它问题

        public int pointNum;

        public int pointWarNum;
        public String pointWars;
        public String points;
        public String publicityFlag;
        /**
         * Unlike InspectResultListBeanApi.RowBean, this is a typed list, so the JSON must hold an
         * array here.
         */
        public List<RecordList> recordList;
        public String regionCode;//地区代码
        public String remediationStatus;//整改状态
        public String resignPic;//签名图片
        public String resignTime;
        public String resultExplain;
        public List<ResultList> resultList;
        public String reviewAddr;//地点
        public int reviewCount;
        public String reviewEndTime;
        public String reviewNo;
        public int reviewNum;

        public String reviewResult;// 复查结果
        public String reviewTime;//检查时间
        public String reviewer;

        public String reviewerLicNo;
        public List<ReviewerList> reviewerList;
        public String tableName;
        public List<TemplateList> templateList;
        public String tenantId;
        public String totalScore;//成绩
        public String trees;
        public String updateTime;
        public String updateUser;
        public String year;//年度
    }

    /**
     * isAll is false by default, so without setAll(true) getApi uses the getRecordById path.
     */
    @HttpIgnore
    private boolean isAll = false;

    /**
     * id becomes the last path segment rather than a request parameter.
     */
    @HttpIgnore
    private String id;

    @Override
    public String getApi() {
        if (isAll){
            // Example: setId("12") with setAll(true) gives spentreview/spentreview/get/12, and
            // otherwise spentreview/spentreview/getRecordById/12. An unset id appends null.
            return new StringBuilder("spentreview/spentreview/get/").append(id).toString();
        }else {
            return new StringBuilder("spentreview/spentreview/getRecordById/").append(id).toString();
        }
    }

    /**
     * Returns this so the call can be chained with setId.
     */
    public SolmeViaInfoBeanApi setAll(boolean all) {
        isAll = all;
        return this;
    }

    public SolmeViaInfoBeanApi setId(String id) {
        this.id = id;
        return this;
    }
}
