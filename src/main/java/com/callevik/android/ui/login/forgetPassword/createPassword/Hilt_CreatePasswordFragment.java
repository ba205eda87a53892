/*
 * Hilt base class for the create-password fragment. It wraps the host context so that lookups go
 * through the fragment's Dagger component, creates that component lazily, and injects the fragment
 * once on its first attach. Injection goes through RegistrationFragmentInjector, so the generated
 * component must implement that interface. Both onAttach overloads set up the context wrapper
 * before injecting, and getContext and onGetLayoutInflater hand out wrapped contexts so that views
 * inflated by the fragment reach the same component.
 */
package com.callevik.android.ui.login.forgetPassword.createPassword;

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

import registration.RegistrationFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class Hilt_CreatePasswordFragment extends LoginFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    /**
     * volatile together with the lock in componentManager gives a double-checked lazy init, so
     * callers on different threads all get one shared manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    /**
     * The flag is set before the inject call. Both onAttach overloads can run during one attach,
     * and this keeps injection to a single time.
     */
    private boolean injected;

    public Hilt_CreatePasswordFragment() {
        this.componentLock = new Object();
        this.injected = false;
    }

    private void initializeContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((RegistrationFragmentInjector) generatedComponent()).inject((CreatePasswordFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        initializeContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Builds a new wrapper around the superclass's inflater context on every call instead of
        // reusing contextWrapper.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Throws IllegalStateException if an existing wrapper belongs to a different activity than
        // the one now attaching, for example when one fragment instance is attached to a second,
        // recreated activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        inject();
    }
}
