/*
 * Performs dependency injection for RegisterEnterpriseActivity through Hilt's
 * ActivityComponentManager. A context-available listener added in the constructor calls
 * injectActivity once androidx reports the context ready during onCreate, and the injected flag
 * keeps it to a single run. getComponentManager builds the manager lazily with double-checked
 * locking on componentLock, and the volatile field publishes it safely to other threads. The
 * default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.callevik.android.ui.register;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

abstract class RegisterEnterpriseActivityInjectionBase extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    RegisterEnterpriseActivityInjectionBase() {
        this.componentLock = new Object();
        this.injected = false;
        this.registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                RegisterEnterpriseActivityInjectionBase.this.injectActivity();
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
     * The component must implement RegisterEnterpriseActivityInjector for this cast to succeed;
     * setting the flag first means a failed injection is not run again.
     */
    protected void injectActivity() {
        if (!this.injected) {
            this.injected = true;
            ((RegisterEnterpriseActivityInjector)this.generatedComponent()).injectRegisterEnterpriseActivity((RegisterEnterpriseActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
