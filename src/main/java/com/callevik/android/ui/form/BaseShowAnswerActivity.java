/*
 * Injects the show-answer activity. The constructor registers a context-available listener that
 * calls inject. inject casts the component supplied by componentManager to ShowAnswerInjector and
 * injects this activity as ActivityShowAnswer. The manager is built lazily under a lock, and the
 * default ViewModel factory is wrapped so that view models draw on the activity's component.
 */
package com.callevik.android.ui.form;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/** Generated class from Hilt. */
abstract class BaseShowAnswerActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  /**
   * Registering here, before any context exists, ensures the injection callback is ready when the
   * context appears.
   */
  BaseShowAnswerActivity() {
    registerContextListener();
  }

  private void registerContextListener() {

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

  /**
   * The volatile read avoids the lock after creation. Re-checking inside the synchronized block
   * stops a second thread from replacing a manager that was just created.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses can return their own manager here. The double-checked logic above ensures it is
   * requested at most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set first, so injection happens once per instance even if the listener is called
    // repeatedly.
    if (!injected) {
      injected = true;
      ShowAnswerInjector injector =
          ((ShowAnswerInjector) generatedComponent());
      ActivityShowAnswer activityShowAnswer =
          UnsafeCasts.unsafeCast(this);
      injector.inject(activityShowAnswer);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
