/*
 * Provides dependency injection for the entity status screen. It lazily builds one
 * ActivityComponentManager and, when the activity's context becomes available, uses the generated
 * component as an EntityStatusInjector to inject this activity once. The constructor registers
 * that context listener, so injection is tied to the context callback rather than to any later
 * lifecycle method. The default view-model factory is also wrapped by Hilt's activity factory
 * around the superclass default.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class EntityStatusBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

  // Generated component holder
  private volatile ActivityComponentManager hiltInternalComponentManager;

  // Object used to synchronize component generation.
  private final Object componentManagerLock = new Object();

  // For marking if injection has occurred.
  private boolean hiltInternalInjected = false;

  EntityStatusBaseActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /** Returns the component manager, creating it on first use. */
  public final ActivityComponentManager getComponentManager() {
    // Double-checked locking: the volatile field lets the unlocked first check see a fully built
    // manager, and the lock makes sure only one manager is ever created.
    if (hiltInternalComponentManager == null) {
      synchronized (componentManagerLock) {
        if (hiltInternalComponentManager == null) {
          hiltInternalComponentManager = createComponentManager();
        }
      }
    }
    return hiltInternalComponentManager;
  }

  /**
   * Creates the component manager.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    // The flag is set before injecting, so a repeated context callback skips a second injection.
    if (!hiltInternalInjected) {
      hiltInternalInjected = true;
      ((EntityStatusInjector) generatedComponent()).inject(UnsafeCasts.<EntityStatusActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,  super.getDefaultViewModelProviderFactory());
  }
}
