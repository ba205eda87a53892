/*
 * Injects dependencies into MediaActivity through Hilt. The constructor registers a context
 * listener that triggers inject. inject fetches the component from a lazily created
 * ActivityComponentManager and casts it to MediaActivityInjector. A flag keeps injection to one
 * run per instance, and the default ViewModel factory is wrapped by a Hilt factory.
 */
package com.callevik.android.mediaDirectory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltMediaActivity extends BaseActivity2
  implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
  /**
   * Volatile because componentManager reads it outside the lock in its double-checked pattern.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  HiltMediaActivity()
  {
    setupOnContextAvailableListener();
  }

  private void setupOnContextAvailableListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener()
    {
      @Override
      public void onContextAvailable(Context context) {
        // Runs when the activity's context becomes available, which is the earliest point a
        // component can be built.
        HiltMediaActivity.this.inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        // The second null check inside the lock stops a thread that lost the race from replacing
        // the manager.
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
    if (!this.injected) {
      // Flipped first, so later context callbacks do not inject again.
      this.injected = true;
      ((MediaActivityInjector)generatedComponent()).inject((MediaActivity)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
