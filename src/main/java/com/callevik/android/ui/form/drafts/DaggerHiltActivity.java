/*
 * Injects a DraftedFormsListActivity through Hilt. Once the activity's context becomes available,
 * inject() gets the component from a lazily created ActivityComponentManager, casts it to
 * DraftedFormsListActivityComponent and passes this activity to it. The injected flag limits this
 * to once per instance. View models obtained through the default factory go through Hilt's
 * activity factory.
 */
package com.callevik.android.ui.form.drafts;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DaggerHiltActivity extends BaseActivity2 implements GeneratedComponentManager {
  /**
   * Guards creation of componentManager so that concurrent first calls build only one manager.
   */
  private final Object componentLock = new Object();

  /**
   * volatile so that the unlocked read in componentManager() sees a fully assigned reference.
   */
  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  DaggerHiltActivity() {
    // The listener is registered in the constructor so it is in place before the context becomes
    // available; a later registration could miss that callback.
    setupContextListener();
  }

  private void setupContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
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
    // Double-checked locking: the outer check skips the lock once the manager is set, and the
    // inner check stops a thread that waited on the lock from replacing it.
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
   * A subclass can override this to supply a different manager; componentManager() calls it at
   * most once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set before injecting, so any later call does nothing.
    if (!injected) {
      injected = true;
      // The cast throws ClassCastException if the component does not implement
      // DraftedFormsListActivityComponent.
      DraftedFormsListActivityComponent
        injectActivity = ((DraftedFormsListActivityComponent) generatedComponent());
      injectActivity.injectActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the one Hilt's activity factory wraps.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
