package di;

import analytics.AnalyticsProvider;
import app.navigation.MasterPreferences;

import dagger.internal.Preconditions;

public final class ConnectivityModule_ProvideConnectivityRecieverFactory {

    public static AnalyticsProvider provideConnectivityReciever(NetworkModule instance, MasterPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(instance.provideConnectivityReciever(preferences));
    }
}
