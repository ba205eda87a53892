/*
 * Hilt injection base for MyTaskSubmissionActivity. It injects dependencies through a listener
 * registered at construction and builds its ActivityComponentManager lazily the first time the
 * generated component is requested.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class MyTaskSubmissionActivityHiltBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * The listener fires when ComponentActivity dispatches context availability inside onCreate, so
   * dependencies are in place by the time super.onCreate returns.
   */
  MyTaskSubmissionActivityHiltBase() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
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

  /**
   * Double-checked locking on the volatile field means concurrent first calls still produce a
   * single manager.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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
    // Guards against injecting twice; the cast means the subclass must be
    // MyTaskSubmissionActivity.
    if (!injected) {
      injected = true;
      ((MyTaskSubmissionActivityComponent) generatedComponent()).inject((MyTaskSubmissionActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
