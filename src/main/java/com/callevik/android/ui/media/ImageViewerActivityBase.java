package com.callevik.android.ui.media;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.a_2;

/**
 * Base for ImageViewerActivity that runs injection once, when the activity's context first becomes
 * available.
 */
abstract class ImageViewerActivityBase extends BaseActivity2 implements en.c_2 {
  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  ImageViewerActivityBase() {
    super();
    // Registered in the constructor so the listener is in place before any context-available
    // callback can fire.
    setupContextListener();
  }

  private void setupContextListener() {
    addOnContextAvailableListener(new b.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object A0() {
    return getComponentManager().A0();
  }

  /**
   * Double-checked locking on a volatile field creates the component manager once, even with
   * concurrent callers.
   */
  public final a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  protected void inject() {
    // The flag makes repeated context-available callbacks inject only the first time.
    if (!injected) {
      injected = true;
      ((ImageViewerInjector) A0()).inject(((ImageViewerActivity) en.e_2.a(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return cn.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
