/*
 * Gives ImageViewerActivity Hilt field injection. The constructor registers a context-available
 * listener, and that listener calls inject(). inject() obtains the component from a lazily created
 * ActivityComponentManager, casts it to ImageViewerInjector and injects this instance once.
 * ViewModels are created through Hilt's activity factory wrapped around the superclass factory.
 */
package com.callevik.android.ui.media;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class ImageViewerActivityBase extends BaseActivity2 implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Set once under componentLock. Volatile lets later unlocked reads see the finished manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Prevents a second injection if onContextAvailable runs again.
   */
  private boolean injected = false;

  ImageViewerActivityBase() {
    super();
    setupContextListener();
  }

  private void setupContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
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
    // The runtime type must be ImageViewerActivity; any other subclass makes the checked cast
    // below throw.
    if (!injected) {
      injected = true;
      ((ImageViewerInjector) generatedComponent()).inject(((ImageViewerActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
