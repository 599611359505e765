/*
 * Posted by FeedbackResultFragment after reloading a non-empty feedback list.
 */
package app.inspection.event;

public class RefreshEvent {

    public String value;

}
