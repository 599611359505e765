/*
 * Summary of an inspection: problem counts and numbers, sign and picture URLs, and inspector
 * entries reused from EntInspectionResultRequest.ReviewerInfo. It is Serializable so it can be
 * placed in a Bundle.
 */
package app.inspection.model;

import java.io.Serializable;
import java.util.List;

public class InspectSummary implements Serializable {

    public String description;

    public List<EntInspectionResultRequest.ReviewerInfo> lawerList;

    public String contact;

    public int normalProblemCount;

    public int keyProblemCount;

    public List<String> normalProblemNumList;

    public List<String> keyProblemNumList;

    public String directorSignUrl;

    public String entContact;

    public String entInspectOption;

    public String inspectPicUrl;

    public int keyCount;

    public int normalCount;

    public int itemCount;
}
