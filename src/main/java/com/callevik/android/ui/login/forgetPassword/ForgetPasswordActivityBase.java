package com.callevik.android.ui.login.forgetPassword;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import contextaware.OnContextAvailableListener;
import hilt.GeneratedComponentManager;
import hilt.UnsafeCasts;
import hiltlifecycle.DefaultViewModelFactories;

/**
 * Injects the activity once, as soon as its context is available.
 */
abstract class ForgetPasswordActivityBase extends BaseActivity2 implements GeneratedComponentManager {
  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ForgetPasswordActivityBase() {
    super();
    setupInjectionListener();
  }

  private void setupInjectionListener() {
    // The listener fires when the context becomes available, so fields are injected by the time
    // subclass code runs.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNecessary();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
    // Double-checked locking on a volatile field, so only one manager is created even under
    // concurrent first calls.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
    return new dagger.hilt.android.internal.managers.a_2(this);
  }

  protected void injectIfNecessary() {
    if (!injected) {
      // Set before injecting, so a repeated call injects only once.
      injected = true;
      ((ForgetPasswordActivityInjector) generatedComponent()).injectForgetPasswordActivity((ForgetPasswordActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
