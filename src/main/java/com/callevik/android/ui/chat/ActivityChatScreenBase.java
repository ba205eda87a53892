/*
 * Gives the chat screen activity its Hilt component and injects the activity once, as soon as it
 * first gets a context. The constructor registers a context listener. When that listener fires,
 * inject() gets the component through getComponentManager() and passes the activity to
 * injectScreen. The component manager is built on first use and the same one is returned on every
 * later call. The default view model factory is wrapped so Hilt can supply view models.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class ActivityChatScreenBase
    extends BaseActivity2
    implements GeneratedComponentManager<Object> {
  
  /**
   * Volatile so the unlocked read in getComponentManager sees a fully built manager from any
   * thread.
   */
  private volatile ActivityComponentManager componentManager;
  
  private final Object lock = new Object();
  
  private boolean injected = false;
  
  ActivityChatScreenBase() {
    super();
    // Registered in the constructor, before any context exists, so the listener is already in
    // place when the activity receives its first context.
    registerInjector();
  }
  
  private void registerInjector() {
    this.addOnContextAvailableListener(
        new OnContextAvailableListener() {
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
    // Double-checked locking. Once the field is set, the outer check skips the lock. The inner
    // check stops two racing threads from each building a manager.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager. This can be overridden to return a different
   * ActivityComponentManager if necessary.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  
  protected void inject() {
    // The flag makes every call after the first do nothing, so the activity is injected at most
    // once.
    if (!injected) {
      injected = true;
      ((ActivityChatScreenComponent) generatedComponent()).injectScreen((ActivityChatScreen) UnsafeCasts.unsafeCast(this));
    }
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
