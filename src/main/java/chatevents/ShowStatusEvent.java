package chatevents;

/**
 * Posted on the EventBus when chat statuses changed; the chat list reloads its items when asked
 * to refresh.
 */
public class ShowStatusEvent {

    private final boolean refresh;

    public ShowStatusEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean shouldRefresh() {
        return refresh;
    }
}
