package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Base for SelectedForwardActivity. The constructor hooks injection to context availability, so
 * injection runs as soon as a context exists, and the injected flag limits it to once.
 */
abstract class HiltForwardActivityBase extends BaseActivity2 implements en.c_2 {

  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  HiltForwardActivityBase() {
    registerContextListener();
  }

  // inject as soon as a context is available
  private void registerContextListener() {
    addOnContextAvailableListener(new b.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public final Object A0() {
    return componentManager().generatedComponent();
  }

  /**
   * Double-checked locking on componentLock, so at most one manager is ever created for this
   * activity.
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

  // injects the activity only once
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((SelectedForwardActivityInjector) A0()).injectActivity(
          (SelectedForwardActivity) en.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return cn.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
