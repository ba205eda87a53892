/*
 * Injects the form activity when its context becomes available, using a listener registered from
 * the constructor. inject gets the component from componentManager, which creates the
 * ActivityComponentManager on first use. It casts the component to FormActivityInjector and hands
 * it this activity, cast to ActivityForm. getDefaultViewModelProviderFactory wraps the superclass
 * factory so that view models obtained here are built through the same component.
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
abstract class BaseFormActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  BaseFormActivity() {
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
   * Lazy, thread-aware creation: the volatile read skips locking once the manager exists, and the
   * inner check under the lock prevents a second manager when two threads race on the first call.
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
   * This is the single point where the manager is built, so an override here changes which manager
   * every later generatedComponent call uses.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // Guards against a second injection on the same instance if the context callback runs again.
    if (!injected) {
      injected = true;
      FormActivityInjector injector =
          ((FormActivityInjector) generatedComponent());
      ActivityForm activityForm =
          UnsafeCasts.unsafeCast(this);
      injector.inject(activityForm);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
