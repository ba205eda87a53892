package events;

/**
 * Posted on the EventBus after a group member was added (from the create-directory screen). It
 * carries nothing: the event type is the whole message.
 */
public class GroupMemberAddedEvent {
}
