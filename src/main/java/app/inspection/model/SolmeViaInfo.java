/*
 * Plain holder with no logic. Every field is public and set directly, so whatever fills it does so
 * field by field, and nothing here checks or links the values.
 */
package app.inspection.model;

import com.sytezo.gsyenterprisepro.ui.solmevia.api.SolmeViaInfoBeanApi;

import java.io.Serializable;
import java.util.List;

/**
 * Feedback and review record of one inspection. Counts such as normalNum and pointNum are ints.
 * normals, points, pointWars and normalWars are strings. resultList entries are
 * SolmeViaInfoBeanApi.ResultList.
 */
public class SolmeViaInfo implements Serializable {

    public String id;

    public String auditTime;

    public String checkPic;

    public String checkType;

    public String createTime;

    public String createUser;

    public String delFlag;

    public String feedback;

    public String feedbackCheckType;

    public String feedbackId;

    public String feedbackMan;

    public String feedbackPic;

    public String feedbackRemediationStatus;

    public String feedbackReviewer;

    public String feedbackTime;

    public String handlingResult;

    /**
     * Stored separately from the int normalNum; nothing in this class keeps the string and the
     * count consistent.
     */
    public String normals;

    public String otherIssue;

    public String points;

    public String remediationStatus;

    public String resultExplain;

    public String resultVos;

    public String review;

    public String reviewHalfPic;

    public String reviewNo;

    public String reviewPic;

    public String reviewResult;

    public String reviewTime;

    public String reviewer;

    public String signId;

    public String signPicth;

    public String pointWars;

    public String normalWars;

    public String tenantId;

    public String updateTime;

    public String updateUser;

    public List<SolmeViaInfoBeanApi.ResultList> resultList;

    public int normalNum;

    public int pointNum;

    public int pointWarNum;

    public int normalWarNum;

    /**
     * An int, unlike the string checkType and feedbackCheckType, so it is compared numerically
     * rather than with equals.
     */
    public int itemType;

    public int reviewCount;

    public int reviewNum;

    public int feedbackNum;

    /**
     * Spelled in lower case, unlike orgName and orgCode in InspectionResultDetail, so the two
     * classes do not share these field names.
     */
    public String orgname;

    public String orgcode;

    public String regionCode;

}
