package app.holders;

/**
 * Posted on the EventBus after the signed-in user's profile was updated. It carries nothing: the
 * event type is the whole message.
 */
public class ProfileUpdatedEvent {
}
