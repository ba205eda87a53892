package di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import app.navigation.MasterPreferences;

import dagger.internal.Preconditions;

public final class DatabaseModule_ProvideDatabaseFactory {

    public static AppComponent provideDatabase(NetworkModule instance, Context context, ObjectMapper objectMapper, MasterPreferences preferences) {
        return Preconditions.checkNotNullFromProvides(instance.provideDatabase(context, objectMapper, preferences));
    }
}
