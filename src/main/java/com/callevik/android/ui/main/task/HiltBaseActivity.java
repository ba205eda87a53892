package com.callevik.android.ui.main.task;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for CreateTaskActivity. inject casts the component to CreateTaskListener and this activity
 * to CreateTaskActivity, so both must hold.
 */
abstract class HiltBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Holds a single instance of the Hilt ActivityComponentManager.
  private volatile ActivityComponentManager componentManager;
  private final Object lock = new Object();
  // Ensures that injection only happens once.
  private boolean injected = false;

  HiltBaseActivity() {
    super();

    // Registered in the constructor so injection runs once the context is available. Subclass code
    // in onCreate after super.onCreate then sees injected fields.
    registerInjectListener();
  }

  /**
   * Registers the listener that will ensure that injection happens after the Activity's context is available.
   */
  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Returns the generated component.
   */
  @Override public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the Hilt component manager to be used.
   *
   * This is lazily created and cached after the first call.
   *
   * @return the Hilt component manager to be used.
   */
  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking. The volatile field lets the null check skip the lock after creation,
    // and the lock makes sure only one manager is ever created.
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
   * Creates the activity component manager.
   *
   * @return A new ActivityComponentManager for this activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Calls the Hilt injection.
   *
   * This is called once the Activity's context is available.
   */
  protected void inject() {
    if (!injected) {
      // Guard against multiple injection.
      injected = true;
      ((CreateTaskListener) generatedComponent()).injectCreateTask(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory is used, with the default factory from super as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
