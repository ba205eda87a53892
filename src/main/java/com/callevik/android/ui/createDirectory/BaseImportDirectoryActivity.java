/*
 * Injection base for ImportDirectoryActivity that builds one ActivityComponentManager on first
 * use. The listener registered in the constructor calls inject when androidx reports during
 * onCreate that the Context is available. inject casts the generated component to
 * ImportDirectoryInjector and hands it this activity.
 */
package com.callevik.android.ui.createDirectory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class BaseImportDirectoryActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Read without the lock first; volatile makes that read see a complete manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before injecting, so a second call returns without injecting again.
     */
    private boolean injected = false;

    BaseImportDirectoryActivity() {
        super();
        // Registered here so it exists before onCreate fires the context event.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Returns the component manager, creating it on first use.
     */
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

    /**
     * Creates the component manager. This method can be overridden to provide custom logic for
     * creating the component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Injects this activity through the generated component, only once.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            // The generated component must implement ImportDirectoryInjector, or this cast throws.
            ImportDirectoryInjector injector = ((ImportDirectoryInjector) generatedComponent());

            // The unchecked cast assumes this object is an ImportDirectoryActivity.
            injector.injectImportDirectory((ImportDirectoryActivity) UnsafeCasts.unsafeCast(this));
        }
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt's activity factory wrap the superclass default.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

}
