package events;

/**
 * Posted on the EventBus when the portal logged this user out during sign-up. It carries nothing:
 * the event type is the whole message.
 */
public class LogoutEvent {
}
