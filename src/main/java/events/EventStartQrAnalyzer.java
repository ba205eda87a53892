package events;

/**
 * Posted on the EventBus when the camera must start analysing frames again. It carries nothing:
 * the event type is the whole message.
 */
public class EventStartQrAnalyzer {
}
