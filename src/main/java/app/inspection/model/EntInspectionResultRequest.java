/*
 * Describes the request that fetches one inspection result by id, and the shapes its response is
 * read into. setResultId stores the id and getApi appends it to a fixed path, so the id must be
 * set before the request is sent. InspectionResultDetail is the response body. It nests
 * ChecklistItemResult trees with their ItemOption choices, ReviewerInfo entries and
 * RectificationReview feedback records. All of these are Serializable, which lets them travel in
 * Bundle arguments, as SolmeViaResult does.
 */
package app.inspection.model;

import app.util3.StringHelper;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class EntInspectionResultRequest implements IRequestApi {

    @HttpIgnore
    private String resultId;

    /**
     * Returns this so creation and setting can be chained, as FeedbackResultFragment does in a
     * single expression.
     */
    public EntInspectionResultRequest setResultId(String resultId) {
        this.resultId = resultId;
        return this;
    }

    @Override
    public String getApi() {
        // The id is appended directly after the trailing slash. For example, id 7 gives
        // spentreview/entinspectionresult/get/7.
        return StringHelper.newStringBuffer("spentreview/entinspectionresult/get/").append(resultId).toString();
    }

    public static final class InspectionResultDetail implements Serializable {

        public String ccaa;

        public String contact;

        public String entAddr;

        public String entId;

        public String entName;

        public String entPhone;

        public String entType;

        public String id;

        public String inspectAddr;

        public String inspectTimeEnd;

        public String inspectTimeStart;

        public String iso22000;

        /**
         * Inspector data as a JSON array string. InspectEntInfoFragment parses the field of the
         * same name in InspectEntInfo for reviewer names.
         */
        public String lawer;

        public String inspectionNo;

        public String lawerName;

        public String level;

        public String licNo;

        public String licType;

        public String link;

        public String microwaveTunnel;

        public String orgCode;

        public String orgName;

        public String processingResult;

        public String publicFlag;

        public String regionCode;

        public String remark;

        public String source;

        public String tableName;

        public String uniscid;

        public String entInspectOption;

        public String isSpecial;

        public String description;

        public String inspectorLicNo;

        /**
         * Top-level checklist items; each one may nest further items in its own childrenList.
         */
        public List<ChecklistItemResult> checklistItemResultVoList;

        /**
         * Inspectors in structured form, kept next to the lawer string and lawerName rather than
         * derived from them.
         */
        public List<ReviewerInfo> lawerList;

        public int inspectNum;

        public String inspectorSign;

        public String inspectPic;

        public String lawerId;

        public String inspectorSignTime;

        public String rectificationStatus;

        public String templateId;

        public String dynamicGrade;

        public String directorSign;

        public String directorSignTime;

        public String schoolBiddingNo;

        public String schoolCanteenNum;

        public String schoolManageOrg;

        public String schoolPunishInfo;

        public int itemCount;

        public int normalCount;

        public String normalNum;

        public int keyCount;

        public String keyNum;

        public String normalProblemNum;

        public List<String> normalProblemNumList;

        public String keyProblemNum;

        public List<String> keyProblemNumList;

        public String otherIssue;

        public String answer;

        public String inspectResult;

        public String smallFlag;

        public String inspectYear;

        /**
         * Feedback records; FeedbackResultFragment replaces its list with this one on each
         * successful reload.
         */
        public List<RectificationReview> rectificationReviewVoList;

        public int keyProblemCount;

        public int normalProblemCount;

        public int totalScore;

        public String inspectPicUrl;

        public String directorSignUrl;

        public String checkType;

    }

    /**
     * Recursive: childrenList holds items of this same type, so code that must reach every item
     * has to walk the tree to any depth.
     */
    public static class ChecklistItemResult implements Serializable{

        public String checkPoint;

        public String constraintCondition;

        public String id;

        public String inspectionId;

        public String itemContent;

        public String itemId;

        public String itemOption;

        public String itemType;

        public String keyItem;

        public String parentId;

        public String parentName;

        public String parentSerialNumber;

        public String regionCode;

        public String remark;

        public String result;

        public String resultPic;

        public String score;

        public String serialNumber;

        public String sort;

        public String status;

        public String type;

        /**
         * Answer choices for this item, each with its own key, value and score.
         */
        public List<ItemOption> itemOptionList;

        public String reviewResult;

        public List<ChecklistItemResult> childrenList;

        public String resultPicUrl;

        public int pos;
    }

    public static class ItemOption implements Serializable{

        public String answer;

        public String isDefault;

        public String key;

        public String remark;

        public String score;

        public String value;

    }

    public static class ReviewerInfo implements Serializable{

        public String reviewer;

        public String reviewerLicNo;

        public String resignPic;

        public String userId;

    }

    /**
     * One rectification feedback with its audit fields. FeedbackResultFragment shows these through
     * SystemSolmeViaResultAdapter and passes them inside SolmeViaResult.
     */
    public static class RectificationReview implements Serializable {

        public String id;

        public String inspectionId;

        public String inspectionNo;

        public String feedbackPic;

        public String feedback;

        public String feedbackTime;

        public String auditStatus;

        public String auditPic;

        public String auditTime;

        public String auditDescription;

        public String auditor;

        public String auditorId;

        public String checkType;

        public int feedbackNum;

        public String auditorSign;

        public String auditPicUrl;

    }
}
