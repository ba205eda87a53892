/*
 * Wires Hilt injection into the sign-up success activity and hands it a Hilt-backed ViewModel
 * factory. A context listener registered at construction triggers a single injection. That
 * injection goes through a component manager created lazily under a lock and kept for the
 * activity's lifetime.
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

public abstract class SignUpSuccessfulActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked first check in getComponentManager never sees a partly built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Prevents a second injection if the context callback runs again.
     */
    private boolean injected = false;

    SignUpSuccessfulActivityBase() {
        this.setupContextListener();
    }

    private void setupContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                SignUpSuccessfulActivityBase.this.inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return this.getComponentManager().generatedComponent();
    }

    /**
     * The lock is taken only while the manager is still null; later calls return the stored
     * instance without locking.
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

    /**
     * Overridable hook; by default the manager is built from this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Casts this to SignUpSuccessfulActivity without checking, so only that concrete subclass can
     * be injected.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SignUpSuccessfulActivityInjector)this.generatedComponent()).injectSignUpSuccessfulActivity(UnsafeCasts.unsafeCast(this));
        }

    }

    /**
     * Combines Hilt's activity factory with the superclass default factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
