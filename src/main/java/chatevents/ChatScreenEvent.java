package chatevents;

/**
 * Posted on the EventBus for the chat screen. It carries nothing: the event type is the whole
 * message.
 */
public class ChatScreenEvent {
}
