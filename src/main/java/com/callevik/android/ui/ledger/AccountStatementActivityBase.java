/*
 * Hooks AccountStatementActivity into Hilt injection. The constructor registers a
 * context-available listener that calls injectAccountStatementActivity. That method takes the
 * activity component from componentManager(), casts it to AccountStatementInjector and injects the
 * concrete activity. The component manager is created lazily, once per instance. The default
 * view-model factory is wrapped so Hilt can supply view models.
 */
package com.callevik.android.ui.ledger;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

abstract class AccountStatementActivityBase extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Volatile so the double-checked creation in componentManager() hands other threads a fully
   * built manager; it is null until the first call.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  /**
   * Set before the injector runs, so a repeated context callback or a direct call does nothing.
   */
  private boolean injected = false;

  AccountStatementActivityBase() {
    super();
    initAccountStatementInjectionInStartup();
  }

  // Register to be injected once the Activity context is available.
  private void initAccountStatementInjectionInStartup() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectAccountStatementActivity();
      }
    });
  }

  /**
   * Returns the generated component.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager.
   */
  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // The unlocked read skips the lock once the manager exists; the second check under the lock
    // stops two racing threads from each building one.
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
   * Creates the component manager.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /**
   * Injects this activity once.
   */
  protected void injectAccountStatementActivity() {
    if (!injected) {
      injected = true;
      ((AccountStatementInjector) generatedComponent()).injectAccountStatementActivity(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * The Hilt view model factory provided to the Hilt activity.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed as the delegate that Hilt's activity factory wraps.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
