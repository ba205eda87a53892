/*
 * Ties this activity to Hilt dependency injection. A lazily built ActivityComponentManager
 * supplies the component, which is cast to DashboardInjector. That injector is used once to inject
 * the activity as a DashboardActivity when the activity's context becomes available.
 */
package com.callevik.android.ui.dashboard;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class DashboardBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  DashboardBaseActivity() {
    super();
    // Registering in the constructor means the listener already exists when the context is first
    // made available.
    registerContextListener();
  }

  private void registerContextListener() {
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
        // The second null check inside the lock, together with the volatile field, creates only
        // one manager even if two threads pass the first check at once.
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
    // The flag keeps repeated context callbacks from injecting more than once.
    if (!injected) {
      injected = true;
      DashboardInjector dashboardInjector = (DashboardInjector) generatedComponent();
      // The concrete instance must be a DashboardActivity; any other subclass fails when the
      // result is assigned here.
      DashboardActivity dashboardActivity =
          UnsafeCasts.unsafeCast(this);
      dashboardInjector.injectActivity(dashboardActivity);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the default factory, which is what ViewModel lookups receive.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
