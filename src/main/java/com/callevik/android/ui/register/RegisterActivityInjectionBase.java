/*
 * Performs dependency injection for RegisterActivity through Hilt's ActivityComponentManager. The
 * constructor registers a context-available listener, so injectActivity runs when androidx reports
 * the context ready during onCreate, and the injected flag limits it to one run. The manager is
 * created lazily by double-checked locking on componentLock, and the volatile field makes the
 * finished instance visible to other threads. The default ViewModel factory is wrapped by Hilt's
 * activity factory around the superclass one.
 */
package com.callevik.android.ui.register;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

abstract class RegisterActivityInjectionBase extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    RegisterActivityInjectionBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                RegisterActivityInjectionBase.this.injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Casts the component to RegisterActivityInjector, so the component must implement it; the
     * flag is set before injecting, so a failed injection is not run again.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((RegisterActivityInjector)this.generatedComponent()).injectRegisterActivity((RegisterActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
