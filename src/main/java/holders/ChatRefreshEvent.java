package holders;

/**
 * Posted on the RxBus when the chats must be read again (after a reply or mark-as-read from a
 * notification). It carries nothing: the event type is the whole message.
 */
public class ChatRefreshEvent {
}
