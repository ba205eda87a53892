/*
 * Injects the form-insight list activity. A context-available listener registered in the
 * constructor triggers inject. inject pulls the component from the lazily created
 * ActivityComponentManager, casts it to FormInsightInjector and injects this instance as
 * FormInsightListActivity. The ViewModel factory override combines this activity with the
 * superclass default factory, so view models get their dependencies from the same graph.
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
abstract class BaseFormInsightListActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  /**
   * The listener is added at construction so that injection is tied to the moment the context
   * becomes available rather than to a later lifecycle call.
   */
  BaseFormInsightListActivity() {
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
   * The manager is built on the first call only. The volatile field and the locked second null
   * check keep racing callers from creating two instances.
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
   * Overridable factory hook. componentManager invokes it at most once for each activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // A one-way flag, so a listener that fires again leaves the existing injected fields
    // untouched.
    if (!injected) {
      injected = true;
      FormInsightInjector injector =
          ((FormInsightInjector) generatedComponent());
      FormInsightListActivity activityFormInsightList =
          UnsafeCasts.unsafeCast(this);
      injector.inject(activityFormInsightList);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
