package events;

/**
 * Posted on the EventBus when the server logged this user out. It carries nothing: the event type
 * is the whole message.
 */
public class ForceLogoutEvent {
}
