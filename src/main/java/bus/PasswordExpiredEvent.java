package bus;

/**
 * Posted on the EventBus when the server reports the password as expired. It carries nothing: the
 * event type is the whole message.
 */
public class PasswordExpiredEvent {
}
