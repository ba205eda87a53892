package events;

/**
 * Posted on the EventBus to close the progress dialog of the chat screen. It carries nothing: the
 * event type is the whole message.
 */
public class ProgressDismissEvent {
}
