/*
 * Base activity that gives the fingerprint login screen its Hilt injection. A listener registered
 * in the constructor calls injectActivity once the activity has a context, and injectActivity
 * hands this activity, cast to FingerprintLoginActivity, to inject on the activity component.
 * getComponentManager creates the ActivityComponentManager lazily under a lock and returns that
 * same manager afterwards. getDefaultViewModelProviderFactory layers Hilt's factory over the
 * inherited one.
 */
package com.callevik.android.ui.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFingerprintLoginActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    HiltFingerprintLoginActivity() {
        initInjection();
    }

    private void initInjection() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the unlocked read avoids synchronizing once the field is set,
        // and the second check stops two threads that both saw null from creating two managers.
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

    protected void injectActivity() {
        // Set before injecting so a repeated callback does not inject twice.
        if (!injected) {
            injected = true;
            ((FingerprintLoginCallback) generatedComponent())
                    .inject(UnsafeCasts.<FingerprintLoginActivity>unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
