/*
 * Supplies dependency injection for the force-update activity: the constructor registers a
 * listener that injects once a context is available, and injection goes through a component taken
 * from a lazily built ActivityComponentManager. The component is cast to ForceUpdateInjector and
 * the activity to ForceUpdateActivity, so the concrete subclass must be that type. The default
 * view model factory is wrapped by Hilt's activity factory around the superclass's one.
 */
package com.callevik.android.ui.forceUpdate;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class ForceUpdateActivityBase extends BaseActivity2 implements
  GeneratedComponentManager<Object> {

    // Generated component reference.
    private volatile ActivityComponentManager componentManager;

    /** A lock to guard the creation of the component used for injection. */
    private final Object lock = new Object();

    /**
     * Set before the injection call, so repeated context callbacks never inject twice.
     */
    private boolean injected = false;

    /**
     * Registers injection to run once the context is available.
     */
    ForceUpdateActivityBase() {
        super();
        registerContextListener();
    }

    /**
     * Register an OnContextAvailableListener to trigger injection once
     * the context is available.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets the unsynchronized read see a fully
        // built manager, and the second check under the lock stops two threads from each creating
        // one.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * getComponentManager calls this at most once per instance, under the lock; a subclass may
     * override it to supply a different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity through the generated component, only once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ForceUpdateInjector) generatedComponent()).injectActivity((ForceUpdateActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
