/*
 * Wires FormsFiltersActivity into Hilt dependency injection. Registration in the constructor makes
 * inject() run on the first context-available callback, before setup code relies on injected
 * fields. inject() takes the component from a lazily created ActivityComponentManager, casts it to
 * FormsFiltersInjector and passes in this activity. A flag guards it so repeats do nothing. The
 * wrapped default factory lets Hilt supply view models for this activity.
 */
package com.callevik.android.ui.filter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class FormsFiltersActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Built on first request by getComponentManager; volatile so the double-checked lock publishes
     * it whole to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    FormsFiltersActivityBase() {
        super();
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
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
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    protected void inject() {
        // The flag is set before the injector call, so any second call returns at once instead of
        // injecting again.
        if (!injected) {
            injected = true;
            ((FormsFiltersInjector) generatedComponent())
                    .inject(((FormsFiltersActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory stays as the fallback for view models Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
