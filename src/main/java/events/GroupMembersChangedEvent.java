package events;

/**
 * Posted on the EventBus after a group's member list changed (added, removed, renamed, updated).
 * It carries nothing: the event type is the whole message. The group's screen redraws on it as on
 * any PlaceholderOne.
 */
public class GroupMembersChangedEvent extends app.holders.PlaceholderOne {
}
