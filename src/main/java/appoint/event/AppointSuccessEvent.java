/*
 * Signals subscribers over EventBus that an appointment was saved successfully.
 */
package appoint.event;

public class AppointSuccessEvent {
    public String message;
}
