package events;

/**
 * Posted on the EventBus when a group must be reloaded after a payment. It carries nothing: the
 * event type is the whole message.
 */
public class GroupRefreshEvent {
}
