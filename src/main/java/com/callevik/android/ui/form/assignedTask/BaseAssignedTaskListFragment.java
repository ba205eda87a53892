/*
 * Connects the assigned-task list fragment to the dependency graph. Either onAttach overload
 * lazily wraps the host context in a fragment-bound wrapper, and inject then obtains the component
 * from this object and calls injectAssignedTaskListFragment once per instance. getContext and
 * onGetLayoutInflater return wrapped contexts so that inflation resolves against the same graph,
 * and the Activity overload rejects attachment to a second activity.
 */
package com.callevik.android.ui.form.assignedTask;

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

import injectors.AssignedTaskListFragmentInjector;

/** Generated class from Hilt. */
abstract class BaseAssignedTaskListFragment extends ChatListFragment {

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
      // Reads super.getContext, because going through this class's getContext would call back into
      // this method.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  /**
   * Gives null whenever the fragment is not attached; otherwise returns the wrapper.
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
    // Unlike getContext, this builds a fresh wrapper around the inflater on every call instead of
    // reusing contextWrapper.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
  }

  @Override
  protected void inject() {
    // The flag is set before the component lookup, so attaching through both onAttach overloads
    // still injects only once.
    if (!injected) {
      injected = true;
      ((AssignedTaskListFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAssignedTaskListFragment(UnsafeCasts.unsafeCast(this));
    }
  }
}
