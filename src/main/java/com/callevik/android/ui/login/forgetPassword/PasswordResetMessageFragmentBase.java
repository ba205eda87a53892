/*
 * Supplies Hilt injection for PasswordResetMessageFragment: on attach it wraps the host context in
 * a Hilt context wrapper and injects the concrete fragment once through
 * PasswordResetMessageFragmentInjector. getContext and onGetLayoutInflater hand out wrapped
 * contexts tied to the fragment's component. Both onAttach overloads do the same setup; the
 * Activity one also checks that the fragment is not being attached to a different activity.
 */
package com.callevik.android.ui.login.forgetPassword;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class PasswordResetMessageFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
  /**
   * Created lazily from super.getContext() and then reused until the instance is gone.
   */
  private ContextWrapper contextWrapper;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  PasswordResetMessageFragmentBase() {
    super();
  }

  private void initContextWrapper() {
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

  protected void injectIfNecessary() {
    // Both onAttach overloads call this, and androidx's onAttach(Context) itself calls
    // onAttach(Activity) when there is a host activity; the flag, set before injecting, keeps that
    // from injecting twice.
    if (!injected) {
      injected = true;
      ((PasswordResetMessageFragmentInjector) generatedComponent()).injectPasswordResetMessageFragment((PasswordResetMessageFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null whenever the fragment is not attached.
    if (super.getContext() == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNecessary();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Every inflater the fragment gets is rebuilt over a wrapper, so inflated views see a context
    // tied to this fragment's component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // checkState throws IllegalStateException with this message when the wrapper from an earlier
    // attach belongs to another activity, as when one fragment instance is attached to a new
    // activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNecessary();
  }
}
