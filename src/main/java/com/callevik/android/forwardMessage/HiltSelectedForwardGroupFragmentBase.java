/*
 * Base fragment that connects SelectedForwardGroupFragment to Hilt. Both onAttach overloads create
 * the component context wrapper and then inject once through SelectedForwardGroupFragmentInjector,
 * using the component from a lazily built FragmentComponentManager. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so dependency lookups and inflated views go
 * through the component. The Activity overload also checks that any later attach uses the same
 * activity as the first.
 */
package com.callevik.android.forwardMessage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltSelectedForwardGroupFragmentBase extends BaseFragment implements
    dagger.hilt.internal.GeneratedComponentManager<Object> {

  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked locking on componentLock; the volatile field lets a manager built on one
    // thread be seen fully built on others.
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

  private void initComponentContext() {
    // Wraps super.getContext() only when no wrapper exists yet, so the first host's wrapper is
    // kept. onAttach(Activity) checks that a later attach is to the same activity.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  // injects the fragment only once
  protected void injectFragment() {
    // The flag is set before injecting, so whichever onAttach overload runs second finds it true
    // and skips injection.
    if (!injected) {
      injected = true;
      ((SelectedForwardGroupFragmentInjector) generatedComponent()).injectFragment(
          (SelectedForwardGroupFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null whenever super.getContext() is null, before the first attach and after detach.
    if (super.getContext() == null) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models come from Hilt's fragment factory, which falls back to the factory from super.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // A fresh wrapper around the inflater's context on each call makes inflated views see the
    // component context.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(final Activity activity) {
    super.onAttach(activity);

    final ContextWrapper componentContext = this.componentContext;
    // Throws IllegalStateException when a wrapper exists for another activity, for example a
    // retained fragment re-attached to a new host. On the first attach the wrapper is null and the
    // check passes.
    dagger.hilt.internal.Preconditions.checkState(
        componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initComponentContext();
    injectFragment();
  }
}
