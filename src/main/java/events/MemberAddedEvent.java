package events;

/**
 * Posted on the EventBus after a member was added from a ledger screen. It carries nothing: the
 * event type is the whole message.
 */
public class MemberAddedEvent {
}
