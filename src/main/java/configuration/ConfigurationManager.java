package configuration;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

import trackerevents.AnalyticsEvent;

/**
 * The analytics tracker: a named event goes to Firebase Analytics with its properties as
 * parameters; an event without a name carries user properties (the user's keys).
 */
public class ConfigurationManager {

    private final FirebaseAnalytics firebaseAnalytics;

    public ConfigurationManager(Context context) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void track(AnalyticsEvent event) {
        if (event.getEventName() == null) {
            for (Map.Entry<String, Object> property : event.getProperties().entrySet()) {
                firebaseAnalytics.setUserProperty(property.getKey(),
                        property.getValue() == null ? null : String.valueOf(property.getValue()));
            }
            return;
        }
        Bundle parameters = new Bundle();
        for (Map.Entry<String, Object> property : event.getProperties().entrySet()) {
            Object value = property.getValue();
            if (value instanceof Long || value instanceof Integer) {
                parameters.putLong(property.getKey(), ((Number) value).longValue());
            } else if (value instanceof Double || value instanceof Float) {
                parameters.putDouble(property.getKey(), ((Number) value).doubleValue());
            } else if (value != null) {
                parameters.putString(property.getKey(), String.valueOf(value));
            }
        }
        firebaseAnalytics.logEvent(event.getEventName(), parameters);
    }

    public void trackEvent(AnalyticsEvent event) {
        track(event);
    }

    public void logEvent(AnalyticsEvent event) {
        track(event);
    }

    public void post(AnalyticsEvent event) {
        track(event);
    }
}
