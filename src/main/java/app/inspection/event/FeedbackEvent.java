/*
 * Event whose arrival makes FeedbackResultFragment reload its feedback list; value is only logged.
 */
package app.inspection.event;

public class FeedbackEvent {

    public String value;

}
