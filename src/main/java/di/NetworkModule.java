package di;

import android.content.Context;
import android.location.LocationManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import analytics.AnalyticsProvider;
import app.navigation.MasterPreferences;
import configuration.ConfigurationManager;

/**
 * The application-wide bindings of the component; each module factory hands on to one of these.
 */
public class NetworkModule {

    public ObjectMapper provideObjectMapper() {
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    public MasterPreferences providePreferencesManager(Context context) {
        return new MasterPreferences(context);
    }

    public AppComponent provideDatabase(Context context, ObjectMapper objectMapper, MasterPreferences preferences) {
        return new AppComponent(context, objectMapper, preferences);
    }

    public LocationManager provideLocationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * One job queue; each of the three queue factories asks for its own id.
     */
    public JobManager provideNetworkQueue(Context context, String id) {
        return new JobManager(new Configuration.Builder(context).id(id).build());
    }

    public FirebaseAnalytics provideFirebaseAnalytics(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    public HashMap getCache(Context context) {
        return new HashMap();
    }

    public ConfigurationManager provideEventBus(Context context) {
        return new ConfigurationManager(context);
    }

    public AnalyticsProvider provideConnectivityReciever(MasterPreferences preferences) {
        return new AnalyticsProvider(preferences);
    }
}
