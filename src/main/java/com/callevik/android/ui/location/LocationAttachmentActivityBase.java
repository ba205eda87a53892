/*
 * Hilt-style base for the location activity. It builds the activity component manager on first use
 * and injects the activity once, when its context becomes available, through
 * LocationActivityInjector.
 */
package com.callevik.android.ui.location;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class LocationAttachmentActivityBase extends BaseActivity2
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Created lazily by getComponentManager. It is volatile so that the unlocked read sees a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object lock = new Object();
    private boolean injected = false;

    /**
     * Registering the listener in the constructor ties injection to the moment the context becomes
     * available.
     */
    LocationAttachmentActivityBase() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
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

    /**
     * Double-checked locking: the outer check skips the lock once the manager exists, and the
     * inner check stops two threads from each creating one.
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

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag makes repeated context callbacks inject only once.
        if (!injected) {
            injected = true;
            ((LocationActivityInjector) generatedComponent()).inject(((LocationAttachmentActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
