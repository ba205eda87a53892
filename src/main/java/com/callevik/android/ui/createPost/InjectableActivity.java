/*
 * Base for CreatePostActivity that injects its fields once, as soon as the activity has a context.
 * The constructor registers a context-available listener. When that listener fires, inject()
 * fetches the lazily built activity component and passes this activity to it. The default view
 * model factory is wrapped with Hilt's activity factory.
 */
package com.callevik.android.ui.createPost;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class InjectableActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Created at most once, through double-checked locking in getComponentManager; volatile makes
     * the fully built manager visible to threads that skip the lock.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Blocks a second injection if the context-available listener fires again.
     */
    private boolean injected = false;

    InjectableActivity() {
        registerInjectListener();
    }

    private void registerInjectListener() {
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

    /**
     * Casts the component to CreatePostActivityInjector and this to CreatePostActivity, so a
     * subclass other than CreatePostActivity would fail the cast.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((CreatePostActivityInjector) generatedComponent()).injectActivity(((CreatePostActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
