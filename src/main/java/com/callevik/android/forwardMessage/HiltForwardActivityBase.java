/*
 * Base activity that connects SelectedForwardActivity to Hilt. The constructor registers a
 * listener that calls injectActivity once a context is available. injectActivity gets the
 * component from a lazily built ActivityComponentManager and injects the activity once. View
 * models are created through Hilt's activity factory, which falls back to the default factory.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltForwardActivityBase extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  HiltForwardActivityBase() {
    registerContextListener();
  }

  // inject as soon as a context is available
  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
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

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: because the field is volatile, later calls can skip the lock, and
    // the second null check stops two threads from each building a manager.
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

  // injects the activity only once
  protected void injectActivity() {
    // The flag stops a repeated context callback from injecting twice. The cast assumes this
    // object is a SelectedForwardActivity.
    if (!injected) {
      injected = true;
      ((SelectedForwardActivityInjector) generatedComponent()).injectActivity(
          (SelectedForwardActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
