/*
 * Gives the fragment a Hilt-wrapped context and injects it once when it is attached. getContext
 * and the layout inflater both return contexts wrapped by FragmentComponentManager, so callers and
 * inflated views see the fragment's component. The wrapper is built lazily from the host context
 * and then reused. Injection casts the component to ChooseLanguageFragmentInjector and runs behind
 * an injected flag.
 */
package com.callevik.android.ui.ChooseLanguage;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import com.callevik.android.ui.base.BaseFragment;

/**
 * Hilt base that injects {@link ChooseLanguageFragment} when it is attached.
 */
abstract class ChooseLanguageBaseFragment extends BaseFragment implements
    GeneratedComponentManager<Object> {
  private ContextWrapper componentContext;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initContextWrapper() {
    if (componentContext == null) {
      // Built only once, so later calls keep the first wrapper even if the host context changes;
      // the check in onAttach(Activity) guards against that case.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile field makes the unsynchronized read safe to publish,
    // and the lock ensures a single manager.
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

  protected void inject() {
    // Both onAttach overloads call this method, and AndroidX Fragment.onAttach(Context) also
    // forwards to onAttach(Activity) when an activity hosts the fragment, so the flag keeps
    // injection to one call.
    if (!injected) {
      injected = true;
      ((ChooseLanguageFragmentInjector) generatedComponent()).inject((ChooseLanguageFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null whenever the fragment is not attached.
    if (super.getContext() == null) {
      return null;
    }
    initContextWrapper();
    return componentContext;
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
    // Wraps the inflater's context so that views inflated by this fragment resolve against the
    // fragment component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Throws if the fragment was already wrapped for a different activity, for example a retained
    // instance that is reattached after recreation.
    Preconditions.checkState(
        wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
