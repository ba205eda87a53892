package di;

import android.content.Context;
import android.location.LocationManager;

import dagger.internal.Preconditions;

public final class LocationModule_ProvideLocationManagerFactory {

    public static LocationManager provideLocationManager(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideLocationManager(context));
    }
}
