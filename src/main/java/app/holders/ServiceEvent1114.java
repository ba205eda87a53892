package app.holders;

/**
 * Posted on the EventBus by ApiClient.buildApiException when the server answers with status 1114.
 * It carries nothing: the event type is the whole message.
 */
public class ServiceEvent1114 {
}
