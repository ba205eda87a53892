/*
 * Adds Hilt injection to the sign-up details activity and supplies its ViewModel factory through
 * Hilt. A listener added in the constructor injects as soon as the activity gains a context.
 * Injection uses one component manager, built on first use and reused afterwards.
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

abstract class SignUpDetailsActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile so threads passing the unlocked null check see a fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Makes inject a one-time action even if the listener fires more than once.
     */
    private boolean injected = false;

    SignUpDetailsActivityBase() {
        this.setupContextListener();
    }

    private void setupContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                SignUpDetailsActivityBase.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the second null check stops two threads that both saw null from
     * creating two managers.
     */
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
     * The unchecked cast assumes this is a SignUpDetailsActivity. The flag is set first, so a
     * re-entrant call does nothing.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SignUpDetailsActivityInjector)this.generatedComponent()).injectSignUpDetailsActivity(UnsafeCasts.unsafeCast(this));
        }

    }

    /**
     * Layers Hilt's activity ViewModel factory over the default one from the superclass.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
