/*
 * Injects the failed-submissions list activity. Its constructor registers a listener that calls
 * inject once a context is available. inject fetches the component through componentManager, which
 * builds an ActivityComponentManager on first use, casts it to FailedSubmissionsInjector and
 * passes this activity to it, cast to FailedFormSubmissionsListActivity. The default ViewModel
 * factory is replaced by one built from this activity and the superclass factory.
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
public abstract class BaseFailedFormSubmissionsListActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  /**
   * Registration happens in the constructor so that the listener is in place before the context
   * arrives.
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
   * The volatile field plus a second null check under componentManagerLock ensure that concurrent
   * first calls share one manager instance.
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

  protected void inject() {
    // Because the flag flips before the component lookup, a repeated or re-entrant listener
    // callback returns without injecting twice.
    if (!injected) {
      injected = true;
      FailedSubmissionsInjector injector =
          ((FailedSubmissionsInjector) generatedComponent());
      FailedFormSubmissionsListActivity activityFailedFormSubmissionsList =
          UnsafeCasts.unsafeCast(this);
      injector.inject(activityFailedFormSubmissionsList);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
