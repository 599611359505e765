/*
 * Carries one result's ids and feedback records into FeedbackResultFragment as an argument, so it
 * must stay Serializable.
 */
package app.inspection.model;

import java.io.Serializable;
import java.util.List;

public class SolmeViaResult implements Serializable {

    public String id;

    public String inspectionId;

    public String inspectionNo;

    public String rectificationStatus;

    public List<EntInspectionResultRequest.RectificationReview> feedbackList;

}
