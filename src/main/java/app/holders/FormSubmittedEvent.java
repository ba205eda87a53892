package app.holders;

/**
 * Posted on the EventBus after a form answer was submitted. It carries nothing: the event type is
 * the whole message.
 */
public class FormSubmittedEvent {
}
