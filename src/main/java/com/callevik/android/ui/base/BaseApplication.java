/*
 * Application base that gets its Dagger Hilt component through an ApplicationComponentManager. The
 * manager's supplier builds BaseComponent with an ApplicationContextModule wrapping this
 * application. onCreate fetches that component, casts it to ApplicationFileCallback, and passes
 * this object, cast to ApplicationFile, to onApplicationFileReady before super.onCreate runs.
 */
package com.callevik.android.ui.base;

import android.app.Application;

abstract class BaseApplication extends Application implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    private final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager =
            new dagger.hilt.android.internal.managers.ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
                @Override
                public Object get() {
                    // Builds the component from this application as its context. The manager calls
                    // this when generatedComponent first needs one.
                    return BaseComponent.builder()
                            .applicationContextModule(new dagger.hilt.android.internal.modules.ApplicationContextModule(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public void onCreate() {
        ((ApplicationFileCallback) generatedComponent()).onApplicationFileReady((ApplicationFile) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        super.onCreate();
    }

}
