/*
 * Injects the form-creation activity through a lazily built activity component manager. The
 * constructor registers a context-available listener, so inject runs when the activity's context
 * becomes available. inject asks generatedComponent for the component, casts it to
 * FormCreateListener and passes the activity to onCreateForm. The default ViewModel factory is
 * wrapped so that view models can receive dependencies from the same graph.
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
abstract class BaseCreateFormActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated Component
  private volatile ActivityComponentManager componentManager;

  // Lock for Generated Component
  private final Object componentManagerLock = new Object();

  // Generated boolean to ensure injection happens once.
  private boolean injected = false;

  BaseCreateFormActivity() {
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
   * This is double-checked locking. The volatile field lets the common path skip the lock, and the
   * second null test inside the lock stops two threads from each building a manager.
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
   * Subclasses may override this to supply a different manager. componentManager calls it at most
   * once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set before the component call, which keeps injection to a single pass even if
    // the listener fires more than once.
    if (!injected) {
      injected = true;
      FormCreateListener injector =
          ((FormCreateListener) generatedComponent());
      ActivityCreateForm activityCreateForm =
          UnsafeCasts.unsafeCast(this);
      injector.onCreateForm(activityCreateForm);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
