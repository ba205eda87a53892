/*
 * Base class of EnterCompanyActivity that performs its dependency injection. The constructor
 * registers a listener that calls inject once a context is available, which happens during
 * super.onCreate. Injected fields are therefore set before EnterCompanyActivity.onCreate uses
 * them. The component manager is created lazily, and the injected flag keeps injection to a single
 * run.
 */
package com.callevik.android.ui.login.enterCompany;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class EnterCompanyHiltActivity extends BaseActivity2
        implements GeneratedComponentManager<Object> {
    private volatile ActivityComponentManager activityComponentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    EnterCompanyHiltActivity() {
        super();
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

    @Override
    public final Object generatedComponent() {
        return getActivityComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getActivityComponentManager() {
        // Double-checked locking on a volatile field: concurrent first calls still create only one
        // manager.
        if (activityComponentManager == null) {
            synchronized (componentManagerLock) {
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
        // Set before injecting, so repeated context callbacks do not inject twice.
        if (!injected) {
            injected = true;
            ((EnterCompanyActivityInjector) generatedComponent())
                    .injectActivity(((EnterCompanyActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models for this activity are built with the
        // component's support.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
