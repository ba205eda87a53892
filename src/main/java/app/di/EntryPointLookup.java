package app.di;

import android.content.Context;

import app.context.ApplicationContexts;
import app.entrypoint.EntryPointAccessor;

public final class EntryPointLookup {

    /**
     * Any context may be passed; only its application context is used for the lookup.
     */
    public static <T> T fromApplicationContext(Context context, Class<T> entryPointClass) {
        return EntryPointAccessor.get(
                ApplicationContexts.getApplication(context.getApplicationContext()), entryPointClass
        );
    }

}
