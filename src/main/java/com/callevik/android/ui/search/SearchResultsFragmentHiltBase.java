/*
 * Gives SearchResultsFragment a Hilt-aware context and injects its members when it attaches. Both
 * onAttach overloads create the wrapper context and call inject. The injected flag turns any
 * second inject call into a no-op. getContext and the layout inflater hand out wrapped contexts,
 * so lookups go through the fragment's component.
 */
package com.callevik.android.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class SearchResultsFragmentHiltBase extends ChatListFragment {
  private ContextWrapper componentContext;

  private boolean injected = false;

  private void initContextWrapper() {
    if (componentContext == null) {
      // Created once and then reused across getContext calls. It wraps the base context the
      // fragment is attached to.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, because both onAttach overloads call inject and only the first call
      // may fill the fields.
      injected = true;
      ((SearchResultsFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(
          (SearchResultsFragment) UnsafeCasts.unsafeCast(this));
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
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    // Wraps a new context on every call, unlike getContext, so inflated views see the fragment's
    // component.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a later attach to a different activity while a wrapper from an earlier attach still
    // exists.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
