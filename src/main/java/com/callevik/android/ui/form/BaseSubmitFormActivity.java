/*
 * Injects the submit-form activity through the same flow as the other form activities. A
 * constructor-registered listener calls inject when a context is available, and inject casts the
 * lazily created component to SubmitFormInjector and injects this activity as SubmitFormActivity.
 * The ViewModel factory is wrapped around the superclass default so that view models are created
 * with dependencies from this component.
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
abstract class BaseSubmitFormActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  /**
   * The listener must be registered during construction, because inject relies on this callback to
   * run.
   */
  BaseSubmitFormActivity() {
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
   * Concurrent first calls are serialised on componentManagerLock, and the volatile field
   * publishes the finished manager to later readers without locking.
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
   * This is called at most once by componentManager, so an override decides the manager for the
   * activity's whole life.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // Once true, later context callbacks skip injection, which keeps the fields set by the first
    // pass.
    if (!injected) {
      injected = true;
      SubmitFormInjector injector =
          ((SubmitFormInjector) generatedComponent());
      SubmitFormActivity activitySubmitForm =
          UnsafeCasts.unsafeCast(this);
      injector.inject(activitySubmitForm);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
