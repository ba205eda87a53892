package di;

import android.content.Context;

import app.navigation.MasterPreferences;

import dagger.internal.Preconditions;

public final class PreferencesModule_ProvidePreferencesManagerFactory {

    public static MasterPreferences providePreferencesManager(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.providePreferencesManager(context));
    }
}
