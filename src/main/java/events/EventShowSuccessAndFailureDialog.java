package events;

/**
 * Posted on the EventBus when a scan result dialog is shown, so the camera stops its analysis. It
 * carries nothing: the event type is the whole message.
 */
public class EventShowSuccessAndFailureDialog {
}
