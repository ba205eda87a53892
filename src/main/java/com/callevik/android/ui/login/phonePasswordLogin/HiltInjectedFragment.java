/*
 * Adds Hilt injection to the login fragment it extends. On attach it wraps the host context and
 * then asks the fragment's component to inject the phone-password login fragment, at most once per
 * instance. The component manager is created lazily under a lock and backs generatedComponent(),
 * which inject() casts to FragmentInjectorComponent. getContext and onGetLayoutInflater hand out
 * wrapped contexts tied to this fragment, and the default ViewModel factory is routed through
 * Hilt's fragment factory.
 */
package com.callevik.android.ui.login.phonePasswordLogin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.Preconditions;

import login.view.LoginFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import injection.FragmentInjectorComponent;

abstract class HiltInjectedFragment extends LoginFragment implements GeneratedComponentManager<Object> {
  /**
   * Built once, from the first non-null base context. It is reused by getContext and is checked
   * against the activity in onAttach(Activity).
   */
  private ContextWrapper contextWrapper;
  /**
   * Set before the injection call, so the two onAttach overloads running in turn inject only once.
   */
  private boolean injected = false;
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  /**
   * Uses double-checked locking on a volatile field. Concurrent first callers therefore see a
   * single manager, and later calls skip the lock.
   */
  public final FragmentComponentManager componentManager() {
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

  /**
   * The component is cast to FragmentInjectorComponent, and this instance is handed over unchecked
   * as the phone-password login fragment.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((FragmentInjectorComponent) generatedComponent())
          .injectPhonePasswordLoginFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Once the fragment is attached, callers get the wrapper instead of the raw host context.
   */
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

    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // The inflater is rebuilt on a wrapped context, so views it inflates are tied to this
    // fragment.
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A wrapper built for one activity must not be reused when the fragment is attached to a
    // different one.
    Preconditions.checkState(
        contextWrapper == null
            || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initContextWrapper();

    inject();
  }

}
