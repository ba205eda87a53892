/*
 * Hooks dependency injection into the comment search-result fragment, which builds on the chat
 * list fragment. On attach it builds a context wrapper once and injects through
 * CommentSearchResultEntryPoint, which it obtains from this instance's component. That injection
 * happens at most once per instance. Both getContext and the layout inflater hand out wrapped
 * contexts.
 */
package com.callevik.android.ui.comments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

abstract class CommentSearchResultFragmentBase extends ChatListFragment {
  /**
   * Built lazily from the attached context and then reused; getContext returns this wrapper
   * instead of the raw context.
   */
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before injecting, so a later call from the other onAttach overload skips injection.
      injected = true;
      CommentSearchResultEntryPoint entryPoint = (CommentSearchResultEntryPoint) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
      entryPoint.inject((CommentSearchResultFragment) UnsafeCasts.unsafeCast(this));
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
    // super.onAttach must run first, because the wrapper is built from super.getContext(), which
    // is null until the fragment is attached.
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Fails when a wrapper already exists for a different activity, which happens when a retained
    // fragment is reattached elsewhere.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    inject();
  }
}
