/*
 * Base activity that gives its subclass Hilt injection through a lazily created
 * ActivityComponentManager. The constructor registers a context-available listener, and that
 * listener calls inject(). inject() asks generatedComponent() for the component, which
 * getComponentManager() creates on first use under a lock. It casts the component to
 * OnTileSelectedListener and calls onTileSelected with this activity cast to TileActivity. The
 * default ViewModel factory is wrapped by Hilt's activity factory around the one from the
 * superclass.
 */
package com.callevik.android.adapters;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class BaseHiltActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Set once by getComponentManager(); volatile so the unlocked first null check sees a manager
     * that was fully built on another thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object lock = new Object();
    private boolean injected = false;

    BaseHiltActivity() {
        // Registered in the constructor so that injection happens when the context becomes
        // available, before subclass code can use injected members.
        registerContextListener();
    }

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

    /**
     * Double-checked locking: only the first caller, or racing first callers, take the lock, and
     * exactly one manager is created for the activity's lifetime.
     */
    public final ActivityComponentManager getComponentManager() {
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
     * Creates a new component manager. This method can be overridden by other classes that extend
     * {@code BaseHiltActivity}.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag turns any later call, from a subclass or the listener, into a no-op, so
        // onTileSelected runs at most once per instance.
        if (!injected) {
            injected = true;
            ((OnTileSelectedListener) generatedComponent()).onTileSelected((TileActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory in as the fallback for the factory that Hilt returns.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
