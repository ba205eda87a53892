/*
 * Sets up Hilt field injection for the registration details screen and routes its default
 * ViewModel factory through Hilt. The constructor registers a context listener, so injection runs
 * once the activity has a context. The component manager behind injection is created lazily on
 * first use and shared by every later call.
 */
package com.callevik.android.ui.login.signUp;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class RegistrationDetailsActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the double-checked lock in getComponentManager hands other threads a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject so repeated context-available callbacks inject only once.
     */
    private boolean injected = false;

    RegistrationDetailsActivityBase() {
        this.setupContextListener();
    }

    private void setupContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                RegistrationDetailsActivityBase.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The flag is set before injecting. The cast then treats this as a
     * RegistrationDetailsActivity, so this only works on that concrete subclass.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((RegistrationDetailsActivityInjector)this.generatedComponent()).injectRegistrationDetailsActivity(UnsafeCasts.unsafeCast(this));
        }

    }

    /**
     * Wraps the superclass factory with Hilt's activity factory so Hilt-aware ViewModels can be
     * created.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
