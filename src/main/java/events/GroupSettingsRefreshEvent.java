package events;

/**
 * Posted on the EventBus when a group's settings must be read again. It carries nothing: the event
 * type is the whole message.
 */
public class GroupSettingsRefreshEvent {
}
