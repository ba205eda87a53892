/*
 * Base activity that builds the Hilt activity component lazily and injects the
 * BroadcastReportActivity subclass once. The constructor registers a context-available listener
 * that calls injectIfNeeded. That method gets the component through the double-checked
 * getComponentManager and casts it to BroadcastReportInjector.
 */
package com.callevik.android.ui.alerts;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class HiltActivityBase
        extends BaseActivity2
        implements GeneratedComponentManager<Object> {

    private final Object componentLock = new Object();
    /**
     * Volatile so that the unlocked null check in getComponentManager sees a fully built manager
     * published by another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    HiltActivityBase() {
        // Injection is tied to the activity's context becoming available, not to construction, so
        // dependencies are set once the activity has its context.
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectIfNeeded();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting so that later context-available callbacks skip injection and
            // only the first one injects.
            injected = true;
            ((BroadcastReportInjector) generatedComponent())
                    .injectActivity((BroadcastReportActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that ViewModels are created through Hilt's activity-level
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
