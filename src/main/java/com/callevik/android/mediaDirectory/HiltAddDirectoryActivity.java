/*
 * Injects dependencies into AddDirectoryActivity through Hilt. The constructor registers a context
 * listener that calls inject. inject takes the component from a lazily built
 * ActivityComponentManager and casts it to AddDirectoryInjector. The injected flag limits
 * injection to one run per instance, and ViewModels come from a Hilt factory that wraps the
 * inherited one.
 */
package com.callevik.android.mediaDirectory;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

abstract class HiltAddDirectoryActivity extends BaseActivity2
  implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
  /**
   * Volatile so the double-checked read in componentManager sees a fully built manager published
   * by another thread.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  HiltAddDirectoryActivity()
  {
    // No context exists during construction, so injection waits for the listener that fires once
    // the context is attached.
    setupOnContextAvailableListener();
  }

  private void setupOnContextAvailableListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener()
    {
      @Override
      public void onContextAvailable(Context context) {
        HiltAddDirectoryActivity.this.inject();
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
        // Checked again under the lock so two racing threads create only one manager.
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
      // Set before injecting, so a repeated or reentrant call skips a second injection.
      this.injected = true;
      ((AddDirectoryInjector)generatedComponent()).inject((AddDirectoryActivity)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    // The inherited factory is passed as the fallback for ViewModels that Hilt does not provide.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
