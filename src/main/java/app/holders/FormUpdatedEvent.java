package app.holders;

/**
 * Posted on the EventBus after a sub-form changed its answer. It carries nothing: the event type
 * is the whole message.
 */
public class FormUpdatedEvent {
}
