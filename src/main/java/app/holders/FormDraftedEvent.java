package app.holders;

/**
 * Posted on the EventBus after a form answer was saved as a draft. It carries nothing: the event
 * type is the whole message.
 */
public class FormDraftedEvent {
}
