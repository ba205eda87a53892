package com.callevik.android.mediaDirectory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class Hilt_MediaActivity extends BaseActivity2
  implements en.c_2
{
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  Hilt_MediaActivity()
  {
    setupOnContextAvailableListener();
  }

  /**
   * Injection is deferred to the context-available callback because no context exists while the
   * constructor runs.
   */
  private void setupOnContextAvailableListener() {
    addOnContextAvailableListener(new b.b_2()
    {
      @Override
      public void a(Context context) {
        Hilt_MediaActivity.this.inject();
      }
    });
  }

  @Override
  public final Object A0() {
    return componentManager().A0();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking on a volatile field means at most one manager is created, even under
    // concurrent calls.
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  protected ActivityComponentManager createComponentManager()
  {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // Set before injecting, so a repeated callback skips a second injection.
    if (!this.injected) {
      this.injected = true;
      ((MediaActivityInjector)A0()).inject((MediaActivity)en.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return cn.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }
}
