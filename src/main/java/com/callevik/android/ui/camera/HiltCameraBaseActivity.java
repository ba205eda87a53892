/*
 * Hooks dependency injection for CameraActivity into the activity's context setup. Construction
 * registers a context listener whose callback calls injectOnce. That method fetches the component
 * through getComponentManager and passes this activity, cast to CameraActivity, to
 * injectCameraActivity. The manager is built lazily at most once per instance, and unlike the
 * barcode scanner base this class extends BaseActivity.
 */
package com.callevik.android.ui.camera;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCameraBaseActivity extends BaseActivity implements GeneratedComponentManager {

    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager hiltComponentManager;

    private final Object componentLock = new Object();

    /**
     * This flag is read and written only in injectOnce. It is set before injection starts, so it
     * stays true even if injection throws.
     */
    private boolean injected = false;

    HiltCameraBaseActivity() {
        super();

        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                HiltCameraBaseActivity.this.injectOnce();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // The outer check skips the lock once the volatile field is set. The inner check covers a
        // thread that waited on componentLock while another thread created the manager.
        if (hiltComponentManager == null) {
            synchronized (componentLock) {
                if (hiltComponentManager == null) {
                    hiltComponentManager = createComponentManager();
                }
            }
        }
        return hiltComponentManager;
    }

    /**
     * Creates the component manager to manage components in this activity. Subclasses can override
     * to return custom managers.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        // Passing this ties the manager, and the component it hands out, to this activity
        // instance.
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((CameraActivityInjector) generatedComponent()).injectCameraActivity((CameraActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
