package com.callevik.android.staging;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects NewChatActivity's fields through its Hilt activity component, so they
 * are set by the time super.onCreate returns.
 */
abstract class NewChatActivityHiltBase extends BaseActivity2
    implements GeneratedComponentManager<Object> {
  private volatile ActivityComponentManager hiltComponentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  NewChatActivityHiltBase() {
    // Registered in the constructor so that injection runs as soon as the context becomes
    // available.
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
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking creates the manager at most once. The volatile field lets a thread
    // that skips the lock see a fully built manager.
    if (hiltComponentManager == null) {
      synchronized (componentLock) {
        if (hiltComponentManager == null) {
          hiltComponentManager = createComponentManager();
        }
      }
    }
    return hiltComponentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag turns a second context-available callback into a no-op.
    if (!injected) {
      injected = true;
      ((StagingActivityCallback) generatedComponent()).injectNewChatActivity(((NewChatActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
