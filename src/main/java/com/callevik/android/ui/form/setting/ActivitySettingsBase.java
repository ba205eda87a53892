/*
 * Gives the settings activity Hilt field injection and Hilt-aware ViewModel creation on top of
 * BaseActivity2. The constructor registers a context-available listener, so injection runs once
 * the activity has a context, before subclass code reads injected fields. Injection asks the
 * lazily created ActivityComponentManager for its component, casts it to ActivitySettingsInjector
 * and passes this object cast to ActivitySettings. The injected flag turns repeat callbacks into
 * no-ops.
 */
package com.callevik.android.ui.form.setting;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class ActivitySettingsBase extends BaseActivity2
    implements GeneratedComponentManager<Object> {
  /**
   * Created on first use by getComponentManager; volatile so the double-checked read sees a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  // This is set when we actually perform injection so that we only do it once.
  private boolean injected = false;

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
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Double-checked locking: the unlocked read skips the lock once the manager exists, and the
   * second check inside the lock stops two threads from both creating one.
   */
  public final ActivityComponentManager getComponentManager() {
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

  /**
   * The flag is set before injecting, so a later callback does not inject again even if this
   * attempt threw.
   */
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ActivitySettingsInjector) generatedComponent()).injectActivitySettings((ActivitySettings) UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Wraps the superclass factory so this activity's ViewModels come from Hilt's activity-level
   * factory, with the superclass factory as the fallback.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
