/*
 * Injects dependencies into an ActivityBarCodeScanner as soon as the activity's context is
 * available. The constructor registers a listener whose callback runs injectOnce, which fetches
 * the component through getComponentManager and calls injectBarCodeScanner on it. The cast in
 * injectOnce means the concrete subclass must be an ActivityBarCodeScanner. The component manager
 * is created at most once per instance, and the injected flag turns later callbacks into no-ops.
 */
package com.callevik.android.ui.camera;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base class that injects {@link ActivityBarCodeScanner} once its context is available.
 */
abstract class HiltBarCodeScannerBaseActivity extends BaseActivity2 implements GeneratedComponentManager {

    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltBarCodeScannerBaseActivity() {
        super();
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltBarCodeScannerBaseActivity.this.injectOnce();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // This is double-checked locking. The volatile field lets the unlocked check see a fully
        // built manager. The second check inside the lock stops two threads from each creating
        // one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, so a nested call during injection, or any later
            // call, does nothing.
            injected = true;
            ((BarCodeScannerInjector) generatedComponent()).injectBarCodeScanner((ActivityBarCodeScanner) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory creates Hilt-annotated ViewModels and falls back to the inherited factory
        // for all other ViewModels.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
