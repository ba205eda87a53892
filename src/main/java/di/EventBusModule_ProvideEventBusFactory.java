package di;

import android.content.Context;

import configuration.ConfigurationManager;

import dagger.internal.Preconditions;

public final class EventBusModule_ProvideEventBusFactory {

    public static ConfigurationManager provideEventBus(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideEventBus(context));
    }
}
