/*
 * Hilt base for the chat list fragment. It owns a fragment component built on first use, wraps the
 * host context and layout inflater so lookups inside the fragment reach that component, and
 * injects the fragment once on attach. onAttach builds the context wrapper first. inject() then
 * gets the component through getComponentManager() and passes the fragment to injectFragment.
 * getContext and onGetLayoutInflater hand out the wrapped forms, and the default view model
 * factory is wrapped so Hilt can supply view models.
 */
package com.callevik.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import com.callevik.android.ui.base.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class ChatListFragmentBase
    extends ChatBaseFragment
    implements GeneratedComponentManager<Object> {
  
  private ContextWrapper contextWrapper;
  
  /**
   * Volatile so the double-checked creation in getComponentManager publishes a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;
  
  private final Object lock = new Object();
  
  private boolean injected = false;
  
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
      // The second null check, made under the lock, keeps two racing threads from building two
      // managers.
      synchronized (lock) {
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
    // Both onAttach overloads call this, and the framework's onAttach(Context) also calls
    // onAttach(Activity), so the flag limits injection to one run.
    if (!injected) {
      injected = true;
      ((ChatListFragmentComponent) generatedComponent()).injectFragment((ChatListFragment) UnsafeCasts.unsafeCast(this));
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
    // Built before inject(), so getContext already returns the wrapper while injection runs.
    initContextWrapper();
    inject();
  }
  
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater =  super.onGetLayoutInflater(savedInstanceState);
    // Makes a new wrapper around the inflater on each call, so views the fragment inflates see its
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // If a wrapper from an earlier activity exists, checkState throws IllegalStateException and a
    // retained fragment cannot silently switch hosts.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
