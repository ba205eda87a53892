/*
 * Fetches a Hilt entry point of the given class from the application component, reached through
 * the application context of whatever Context is passed.
 */
package app.di;

import android.content.Context;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.Contexts;

public final class EntryPointLookup {

    public static <T> T fromApplicationContext(Context context, Class<T> entryPointClass) {
        return EntryPoints.get(
                Contexts.getApplication(context.getApplicationContext()), entryPointClass
        );
    }

}
