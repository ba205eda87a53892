package com.callevik.android.ui.poll;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Injects the poll screens (PollViewActivity, ShowResultActivity) through their Hilt activity
 * component, so their fields are set by the time super.onCreate returns.
 */
abstract class PollHiltActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager hiltComponentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    PollHiltActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        if (hiltComponentManager == null) {
            synchronized (componentLock) {
                if (hiltComponentManager == null) {
                    hiltComponentManager = new ActivityComponentManager(this);
                }
            }
        }
        return hiltComponentManager.generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            if (this instanceof PollViewActivity) {
                ((PollActivityInjector) generatedComponent()).injectPollViewActivity((PollViewActivity) UnsafeCasts.unsafeCast(this));
            } else {
                ((PollListener) generatedComponent()).injectShowResultActivity((ShowResultActivity) UnsafeCasts.unsafeCast(this));
            }
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
