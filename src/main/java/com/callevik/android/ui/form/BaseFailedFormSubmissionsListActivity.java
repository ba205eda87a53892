package com.callevik.android.ui.form;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import contextaware.OnContextAvailableListener;

import viewmodel.ActivityComponent;

import com.callevik.android.ui.base.BaseActivity2;

import components.ActivityUnwrapper;
import components.GeneratedComponent;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/** Generated class from Hilt. */
public abstract class BaseFailedFormSubmissionsListActivity extends BaseActivity2 implements GeneratedComponent {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  /**
   * Registering here in the constructor makes sure the listener exists before the activity gets
   * its context.
   */
  BaseFailedFormSubmissionsListActivity() {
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
   * The volatile field plus the second check inside the lock allow exactly one manager per
   * activity.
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

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The flag turns later calls into no-ops. This activity is cast to
   * FailedFormSubmissionsListActivity, so any other subclass fails here.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      FailedSubmissionsInjector injector =
          ((FailedSubmissionsInjector) generatedComponent());
      FailedFormSubmissionsListActivity activityFailedFormSubmissionsList =
          ActivityUnwrapper.cast(this);
      injector.inject(activityFailedFormSubmissionsList);
    }
  }

  /**
   * View models are built through the component, with the default factory as fallback.
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ActivityComponent.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
