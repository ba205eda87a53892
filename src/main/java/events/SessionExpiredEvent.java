package events;

/**
 * Posted on the EventBus when the server reports the session as expired. It carries nothing: the
 * event type is the whole message.
 */
public class SessionExpiredEvent {
}
