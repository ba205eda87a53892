/*
 * Base class of EnterCompanyFragment that performs its dependency injection. It gives the fragment
 * a context wrapper tied to its component and injects once on attach. getContext returns that
 * wrapper, or null while detached. Both onAttach overloads do the same work, and the injected flag
 * keeps injection to a single run when both are called. The inflater is wrapped the same way, so
 * inflated views see the fragment's context wrapper.
 */
package com.callevik.android.ui.login.enterCompany;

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

import login.view.LoginFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class EnterCompanyHiltFragment extends LoginFragment
        implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;

    private volatile FragmentComponentManager fragmentComponentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    /**
     * Created once from the base fragment's context; later calls reuse it.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getFragmentComponentManager().generatedComponent();
    }

    /**
     * Double-checked locking on a volatile field: concurrent first calls still create only one
     * manager.
     */
    public final FragmentComponentManager getFragmentComponentManager() {
        if (fragmentComponentManager == null) {
            synchronized (componentManagerLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = createFragmentComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    protected FragmentComponentManager createFragmentComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // Set before injecting, so the second onAttach overload does not inject again.
        if (!injected) {
            injected = true;
            ((EnterCompanyFragmentInjector) generatedComponent())
                    .injectFragment(((EnterCompanyFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached.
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
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment receive the wrapped context rather than the plain one
        // from the base inflater.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes on first attach, when the wrapper is still null, and on reattach to the same
        // activity; attaching to a different activity fails.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        ensureContextWrapper();
        injectFragment();
    }
}
