/*
 * Sets up Hilt injection for the comments activity. The constructor registers a listener, so
 * injectActivity runs once the activity's context becomes available. Injection resolves
 * CommentsActivityEntryPoint from a component that getComponentManager creates lazily, and the
 * injected flag limits injection to one run. ViewModels obtained through the default factory go
 * through Hilt's activity factory.
 */
package com.callevik.android.ui.comments;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.callevik.android.ui.base.BaseActivity2;

abstract class CommentsActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  /**
   * volatile together with the lock in getComponentManager gives double-checked lazy creation, so
   * concurrent callers share one manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  CommentsActivityBase() {
    // Registered in the constructor so that the listener exists before the context-available
    // callback fires.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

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

  /**
   * Called at most once per instance, under componentLock; a subclass may override it to supply
   * another manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      CommentsActivityEntryPoint entryPoint = (CommentsActivityEntryPoint) generatedComponent();
      entryPoint.inject((CommentsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
