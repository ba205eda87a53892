/*
 * Base for CaseManagementActivity that performs its dependency injection. The constructor
 * registers a context-available listener, so injection runs when the activity receives its context
 * during super.onCreate, before the subclass's onCreate body reads the presenter. The component
 * manager is created lazily on first request and then reused. generatedComponent() returns that
 * manager's component, which injectActivity casts to CaseManagementActivityInjector.
 */
package com.callevik.android.ui.caseManagement;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class HiltCaseManagementBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    HiltCaseManagementBaseActivity() {
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns the component managers for use by the Hilt activity.
     */

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check inside the lock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag limits injection to a single run per activity instance, even if the listener
        // fires more than once.
        if (!injected) {
            injected = true;
            CaseManagementActivityInjector managerComponent = (CaseManagementActivityInjector) generatedComponent();
            ((CaseManagementActivityInjector) managerComponent).inject((CaseManagementActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default view-model factory with the factory the Hilt component supplies for
        // this activity.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
