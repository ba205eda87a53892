package di;

import android.content.Context;

import java.util.HashMap;

import dagger.internal.Preconditions;

public final class CacheModule_GetCacheFactory {

    public static HashMap getCache(NetworkModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.getCache(context));
    }
}
