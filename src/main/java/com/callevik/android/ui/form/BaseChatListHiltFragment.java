/*
 * Attaches this chat-list fragment to the dependency graph. Both onAttach overloads create a
 * context wrapper bound to the fragment and then call inject, which fills the fields once per
 * instance using the component obtained from this object. getContext and onGetLayoutInflater hand
 * out wrapped contexts, so views inflated through them resolve against the same component. The
 * Activity overload also refuses reattachment to a different activity.
 */
package com.callevik.android.ui.form;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

/** Generated class from Hilt. */
public abstract class BaseChatListHiltFragment extends ChatListFragment {

  /**
   * Created lazily from the host context on the first attach or getContext call and then kept for
   * the fragment's life. Its activity is what the reattach check compares against.
   */
  private ContextWrapper contextWrapper;

  private boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A Hilt fragment may only stay attached to the activity it was first attached to.
    ContextWrapper wrapperToCheck = contextWrapper;
    Preconditions.checkState(wrapperToCheck == null || FragmentComponentManager.findActivity(wrapperToCheck) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initContextWrapper();
    inject();
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      // Uses the unwrapped base context, because calling this.getContext here would recurse back
      // into this method.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * Returns null whenever the fragment is not attached; otherwise returns the wrapper.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  protected void inject() {
    // The flag makes repeated onAttach calls, from either overload, inject only once.
    if (!injected) {
      injected = true;
      FailedFormSubmissionsComponent injector = ((FailedFormSubmissionsComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent());
      FailedFormSubmissionsFragment fragment = UnsafeCasts.unsafeCast(this);
      injector.inject(fragment);
    }
  }
}
