package com.callevik.android.ui.form.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

abstract class ActivitySettingsBase extends BaseActivity2
    implements en.c_2 {
  private volatile dagger.hilt.android.internal.managers.a_2 componentManager;

  private final Object componentLock = new Object();

  // This is set when we actually perform injection so that we only do it once.
  private boolean injected = false;

  /**
   * Injection runs when the context becomes available, before subclass code in onCreate can use
   * injected members.
   */
  ActivitySettingsBase() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  public final Object A0() {
    return getComponentManager().A0();
  }

  /**
   * Double-checked locking: volatile ensures other threads see a fully built manager, and the lock
   * ensures only one is created.
   */
  public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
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

  /**
   * The flag is set before injecting, so a nested call cannot inject twice.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ActivitySettingsInjector) A0()).injectActivitySettings((ActivitySettings) en.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return cn.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
