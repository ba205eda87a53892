package com.callevik.android.ui.base;

import android.app.Application;

abstract class BaseApplication extends Application implements en.c_2 {

    /**
     * The supplier builds BaseComponent with an app module bound to this application instance.
     */
    private final dagger.hilt.android.internal.managers.d_2 componentManager =
            new dagger.hilt.android.internal.managers.d_2(new dagger.hilt.android.internal.managers.e_2() {
                @Override
                public Object get() {
                    return BaseComponent.builder()
                            .appModule(new dn.a_2(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final Object A0() {
        return getComponentManager().A0();
    }

    public final dagger.hilt.android.internal.managers.d_2 getComponentManager() {
        return componentManager;
    }

    @Override
    public void onCreate() {
        ((ApplicationFileCallback) A0()).onApplicationFileReady((ApplicationFile) en.e_2.a(this));
        // The application file is handed to the component before super.onCreate runs.
        super.onCreate();
    }

}
