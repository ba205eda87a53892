/*
 * Adds Hilt injection to the main comments fragment, which implements GeneratedComponentManager
 * itself. It lazily creates a FragmentComponentManager under a lock and exposes that manager's
 * component. On attach it builds a cached context wrapper and injects once through
 * CommentsFragmentEntryPoint. getContext hands out that wrapper, and the default ViewModel factory
 * is routed through Hilt's fragment factory.
 */
package com.callevik.android.ui.comments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.callevik.android.ui.base.BaseFragment;

abstract class CommentsFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  private ContextWrapper contextWrapper;

  /**
   * Volatile so that the unlocked null check in getComponentManager sees a fully published
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    if (!injected) {
      // Marked before injecting so that a later onAttach returns without injecting again.
      injected = true;
      // Resolves the component through getComponentManager, which creates the manager on first
      // use.
      CommentsFragmentEntryPoint entryPoint = (CommentsFragmentEntryPoint) generatedComponent();
      entryPoint.inject((CommentsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null whenever the fragment is not attached.
    if (super.getContext() == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // The wrapper needs super.getContext(), which is set only after super.onAttach has run.
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Creates a new wrapper around the parent inflater's context on each call; the cached
    // contextWrapper is not used here.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws if an existing wrapper belongs to another activity, as happens when the same fragment
    // instance is retained across activities.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}
