/*
 * Wires a fragment into Hilt and hands out a wrapped context. Both onAttach overloads build a
 * context wrapper around the base context and then inject once through
 * ADFSWebviewFragmentInjector. getContext returns that wrapper instead of the raw context, and
 * onGetLayoutInflater wraps the inflater in the same way. The component manager is built lazily
 * under a lock, and the ViewModel factory is wrapped with Hilt's fragment factory.
 */
package com.callevik.android.ui.login.adfs;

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

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import login.view.LoginFragment;

abstract class ADFSWebviewFragmentBase extends LoginFragment implements GeneratedComponentManager<Object> {
    // Lazy, thread-safe access to the Hilt component manager.
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Built from super.getContext() on first need and then kept, so getContext() returns this
     * wrapper rather than the raw context.
     */
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    private void initContextWrapper() {
        // Only the first call builds the wrapper, so a later attach reuses the wrapper made around
        // the first context; onAttach(Activity) checks that the activity still matches.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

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
        // Overridable hook that produces the manager cached by componentManager().
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Set before the injector call, so when both onAttach overloads run, the second one does
        // not inject again.
        if (!injected) {
            injected = true;
            ((ADFSWebviewFragmentInjector) generatedComponent()).inject((ADFSWebviewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Gives null whenever the fragment is not attached; otherwise returns the wrapper. */
    @Override
    public Context getContext() {
        if (super.getContext() == null) {
            return null;
        } else {
            initContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injecting, so from here on getContext() returns the wrapper.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Makes a new wrapper around the superclass inflater on every call, independent of the
        // cached contextWrapper.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If a wrapper already exists, the activity found inside it must be this same activity.
        // Attaching the fragment instance to a different activity fails the check and throws with
        // the message below.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
