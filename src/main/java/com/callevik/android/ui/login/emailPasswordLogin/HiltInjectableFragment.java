/*
 * Connects the email-password login fragment to its Hilt component when it is attached. A single
 * FragmentComponentManager is created lazily. Its component is cast to EmailPasswordLoginListener,
 * whose attachView receives this fragment. The fragment's context and layout inflater are both
 * wrapped through FragmentComponentManager, so anything built from them resolves the same
 * component.
 */
package com.callevik.android.ui.login.emailPasswordLogin;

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

import login.view.LoginFragment;

import app.login.EmailPasswordLoginListener;

abstract class HiltInjectableFragment extends LoginFragment implements GeneratedComponentManager<Object> {
    /**
     * volatile together with componentLock gives double-checked locking, so concurrent first
     * callers create at most one manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();
    /**
     * Set before attachView runs, so although both onAttach overloads call injectIfNeeded, the
     * view is attached once per instance.
     */
    private boolean injected = false;
    private ContextWrapper contextWrapper;

    /**
     * The wrapper is created once, from the base context available at that moment, and reused by
     * every later call.
     */
    private void ensureContextWrapper() {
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

    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((EmailPasswordLoginListener) this.generatedComponent())
                    .attachView(UnsafeCasts.<EmailPasswordLoginFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attachment the base context is null, and so is the result; after that every call
        // returns the same wrapper.
        if (super.getContext() == null) {
            return null;
        }

        ensureContextWrapper();

        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        ensureContextWrapper();
        injectIfNeeded();
    }

    /**
     * The inflater is rebuilt on a wrapped context so that inflated views resolve the same
     * component as the fragment.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);

        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // When a wrapper already exists, the activity it wraps must be the one now attaching;
        // otherwise checkState throws with this message.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        ensureContextWrapper();

        injectIfNeeded();
    }
}
