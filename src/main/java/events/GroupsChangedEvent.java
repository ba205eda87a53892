package events;

/**
 * Posted on the EventBus after the groups of a tag changed. It carries nothing: the event type is
 * the whole message.
 */
public class GroupsChangedEvent {
}
