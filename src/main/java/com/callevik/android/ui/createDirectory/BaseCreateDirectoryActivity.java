/*
 * Hilt-style base for ActivityCreateDirectory that lazily creates one ActivityComponentManager and
 * injects the activity through the component it generates. The constructor registers a
 * context-available listener, so injection happens when androidx dispatches context availability
 * during onCreate, before any subclass code that follows super.onCreate. generatedComponent and
 * inject both go through getComponentManager, which creates the manager on first use.
 */
package com.callevik.android.ui.createDirectory;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class BaseCreateDirectoryActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * volatile so that a thread reading it outside the lock, under double-checked locking, sees a
     * fully built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Guards inject so that the listener and any direct call inject only once.
     */
    private boolean injected = false;

    BaseCreateDirectoryActivity() {
        super();
        // Must run in the constructor so the listener is in place before onCreate dispatches
        // context availability.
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
            // Throws ClassCastException if the generated component does not implement
            // CreateDirectoryInjector.
            CreateDirectoryInjector injector = ((CreateDirectoryInjector) generatedComponent());
            Activity unsafeCasted = UnsafeCasts.unsafeCast(this);

            // Valid only when this object is an ActivityCreateDirectory; the base is
            // package-private, which limits subclasses to this package.
            injector.injectCreateDirectory((ActivityCreateDirectory) unsafeCasted);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the inherited default factory in Hilt's activity factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}
