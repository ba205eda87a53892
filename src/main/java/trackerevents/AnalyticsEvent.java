package trackerevents;

import com.callevik.android.analytics.events.Event;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event handed to the tracker: its name (an {@link Event}, or none for a plain
 * property set such as the user's keys) and its properties.
 */
public class AnalyticsEvent {

    private final Event event;

    private final HashMap<String, Object> properties;

    public AnalyticsEvent(Event event) {
        this(event, null);
    }

    public AnalyticsEvent(Map<String, ?> properties) {
        this(null, properties);
    }

    public AnalyticsEvent(Event event, Map<String, ?> properties) {
        this.event = event;
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
    }

    public Event getEvent() {
        return event;
    }

    /**
     * The event's name as sent, or null when the event carries properties only.
     */
    public String getEventName() {
        return event == null ? null : event.getString();
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }
}
