package app.holders;

/**
 * Posted on the EventBus to close a progress dialog once a download ended. It carries nothing: the
 * event type is the whole message.
 */
public class DismissProgressEvent {
}
