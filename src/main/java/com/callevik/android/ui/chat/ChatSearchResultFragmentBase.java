/*
 * Injection base for the chat search result fragment, built on ChatListFragment. It wraps the
 * context and layout inflater for Hilt and, on attach, reaches the component through the
 * GeneratedComponentManager interface and injects itself with injectFragment. The wrapper is built
 * once, and a flag keeps injection to a single run.
 */
package com.callevik.android.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class ChatSearchResultFragmentBase
    extends ChatListFragment {
  
  private ContextWrapper contextWrapper;
  
  private boolean injected = false;
  
  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }
  
  @Override
  protected void inject() {
    // Overrides the inherited inject() without calling it, so the search result path replaces the
    // chat list injection for this instance.
    if (!injected) {
      injected = true;
      ((ChatSearchResultFragmentComponent) ((GeneratedComponentManager<Object>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFragment((ChatSearchResultFragment) UnsafeCasts.unsafeCast(this));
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
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }
  
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater =  super.onGetLayoutInflater(savedInstanceState);
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }
  
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // If a wrapper already belongs to another activity, checkState throws IllegalStateException
    // instead of reattaching.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
