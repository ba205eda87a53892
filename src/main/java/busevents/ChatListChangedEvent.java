package busevents;

/**
 * Posted on the app bus when the chat list changed and must be shown again. It carries nothing:
 * the event type is the whole message.
 */
public class ChatListChangedEvent {
}
