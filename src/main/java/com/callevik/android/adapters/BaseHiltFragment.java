/*
 * Base fragment that gives its subclass Hilt injection through a lazily created
 * FragmentComponentManager and a Hilt context wrapper. On attach, by either onAttach overload, the
 * fragment builds the wrapper around the host context and then injects. inject() gets the
 * component, which getComponentManager() creates once under a lock. It casts the component to
 * AssignedTasksCallback and calls onFragmentReady with this fragment cast to
 * AssignedTasksFragment. getContext() and the layout inflater both hand out Hilt-wrapped contexts
 * instead of the raw host context. The ViewModel factory is wrapped by Hilt's fragment factory.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class BaseHiltFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    /** A lock to prevent race condition when lazily creating the component. */
    private final Object lock = new Object();

    /** The lazily-created FragmentComponentManager. */
    private volatile FragmentComponentManager componentManager;

    /**
     * Built from super.getContext() on first need and then kept; the onAttach(Activity) check
     * relies on it staying tied to the first host activity.
     */
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    private void initContextWrapper() {
        // Keeps the first wrapper, so repeated calls during one attachment return the same object.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking, so only one manager is ever created per fragment instance.
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager. This method can be overridden by other classes that extend
     * {@code BaseHiltFragment}.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Both onAttach overloads call this, and they can both run for one attachment; the flag
        // limits onFragmentReady to a single call.
        if (!injected) {
            injected = true;
            ((AssignedTasksCallback) generatedComponent()).onFragmentReady((AssignedTasksFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        // Lazily creates the wrapper if getContext() is called before onAttach has built it.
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
        // The wrapper is built before inject() so that the component work sees an attached
        // context.
        initContextWrapper();
        inject();
    }

    // `getLayoutInflater()` 에서 contextWrapper 를 거치도록 한다.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // A new wrapper is created on each call from the superclass inflater, not taken from the
        // cached contextWrapper field.
        return LayoutInflater.from(
            FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = contextWrapper;
        // Passes when there is no wrapper yet, or when the wrapper's activity is the one now
        // attaching. A retained fragment re-attached to a new activity fails with the message
        // below.
        Preconditions.checkState(
            wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
