package events;

/**
 * Posted on the EventBus when the groups must be reloaded after an enterprise registration. It
 * carries nothing: the event type is the whole message.
 */
public class RefreshGroupEvent {
}
