/*
 * Supplies Hilt field injection for ForgetPasswordActivity: the constructor adds a
 * context-available listener that calls injectIfNecessary, which builds the
 * ActivityComponentManager on first use and injects the concrete activity through
 * ForgetPasswordActivityInjector.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class ForgetPasswordActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  /**
   * Created at most once: the volatile read plus the second check under componentLock keep racing
   * threads from each building one.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ForgetPasswordActivityBase() {
    super();
    setupInjectionListener();
  }

  private void setupInjectionListener() {
    // Registered in the constructor so it is in place before the activity's onCreate dispatches
    // context availability.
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

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void injectIfNecessary() {
    // The flag is set before injecting, so a repeated context callback never injects twice.
    if (!injected) {
      injected = true;
      ((ForgetPasswordActivityInjector) generatedComponent()).injectForgetPasswordActivity((ForgetPasswordActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so view models can be created through the activity's Hilt
    // component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
