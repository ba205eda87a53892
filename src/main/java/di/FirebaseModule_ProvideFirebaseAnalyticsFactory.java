package di;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Preconditions;

public final class FirebaseModule_ProvideFirebaseAnalyticsFactory {

    public static FirebaseAnalytics provideFirebaseAnalytics(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalytics(context));
    }
}
