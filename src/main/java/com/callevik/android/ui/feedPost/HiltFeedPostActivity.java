/*
 * Sets up dependency injection for the feed activity. A component manager is created once, on
 * first use. When the activity's context becomes available, the component injects the
 * FeedAndPostActivity instance a single time. The ViewModel factory is also routed through the
 * component so that ViewModels can receive injected values.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFeedPostActivity extends BaseActivity2 implements GeneratedComponentManagerHolder {

    private volatile ActivityComponentManager
            activityComponentManager;

    private final Object
            componentLock = new Object();

    private boolean
            injected = false;

    HiltFeedPostActivity() {
        registerInjectListener();
    }

    /**
     * Injection runs from the context-available callback, which ComponentActivity fires at the
     * start of onCreate, so injected fields are set before the subclass's onCreate body uses them.
     */
    private void registerInjectListener() {
        addOnContextAvailableListener
                (new OnContextAvailableListener() {
                    @Override public void onContextAvailable(@NonNull Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager()
                .generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the common path skip the lock, and the
        // second check inside the lock stops two threads from each creating a manager.
        if (activityComponentManager == null) {
            synchronized (componentLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = createComponentManager();
                }
            }
        }
        return activityComponentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag makes repeated callbacks harmless. The cast to FeedAndPostActivity assumes that
        // this class is only extended by that activity.
        if (!injected) {
            injected = true;
            FeedAndPostActivityInjector injector =
                    (FeedAndPostActivityInjector) generatedComponent();

            FeedAndPostActivity activity =
                    UnsafeCasts.unsafeCast(this);

            injector.inject(activity);
        }
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }
}
