/*
 * Makes MediaDirectoryFragment injectable through Hilt. On either onAttach overload, the fragment
 * wraps the host context once, then injects through MediaDirectoryComponent, taken from a lazily
 * created FragmentComponentManager. getContext and the layout inflater both hand out
 * component-aware wrappers. The Activity overload also requires a later attach to the same
 * activity as the existing wrapper. The injected flag limits injection to one run per instance.
 */
package com.callevik.android.mediaDirectory;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltMediaDirectoryFragment extends BaseFragment
  implements dagger.hilt.internal.GeneratedComponentManager<Object>
{
  /**
   * Created once and kept, so getContext returns the same wrapper on every call after the first
   * attach.
   */
  private ContextWrapper contextWrapper;
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  private void initializeContextWrapper() {
    if (this.contextWrapper == null) {
      this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    if (this.componentManager == null) {
      synchronized (this.componentManagerLock) {
        if (this.componentManager == null) {
          this.componentManager = createComponentManager();
        }
      }
    }
    return this.componentManager;
  }

  protected FragmentComponentManager createComponentManager()
  {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!this.injected) {
      // Marked before injecting, so the two onAttach overloads inject only once between them.
      this.injected = true;
      ((MediaDirectoryComponent)generatedComponent()).inject((MediaDirectoryFragment)dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext()
  {
    // Returns null only before the first attach; once a wrapper exists, it is returned even if
    // super.getContext is now null.
    if ((super.getContext() == null) && (this.contextWrapper == null)) {
      return null;
    }
    initializeContextWrapper();
    return this.contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);
    // The wrapper must exist before inject, because building the fragment component depends on the
    // attached context.
    initializeContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
  {
    // Inflated views receive a wrapped context, so they can reach the fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // A fragment that already has a wrapper may only reattach to the same activity; any other
    // activity makes checkState throw.
    dagger.hilt.internal.Preconditions.checkState((contextWrapper == null) || (FragmentComponentManager.findActivity(contextWrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeContextWrapper();
    inject();
  }
}
