/*
 * Hilt-style base for HTMLViewActivity. It creates the activity component manager on first use and
 * injects the activity once, when the context becomes available during creation. The default
 * ViewModel factory is wrapped so Hilt can supply view models.
 */
package com.callevik.android.ui.htmlView;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltActivityBase extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Keeps inject from running twice if the context callback fires again.
     */
    private boolean injected = false;
    private final Object componentLock = new Object();
    // Lazily created, protected by componentLock.
    private volatile ActivityComponentManager componentManager;

    HiltActivityBase() {
        super();
        // Context-available listeners fire inside ComponentActivity.onCreate, so fields are
        // injected by the time a subclass's onCreate continues past super.onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked read see a fully built manager,
     * and the lock ensures only one is created.
     */
    public final ActivityComponentManager componentManager() {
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

    protected void inject() {
        if (!injected) {
            // The cast to HTMLViewActivity means any other subclass fails with ClassCastException
            // at injection.
            injected = true;
            ((HtmlViewActivityInjector) generatedComponent()).injectActivity((HTMLViewActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
