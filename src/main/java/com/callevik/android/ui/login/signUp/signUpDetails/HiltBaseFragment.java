/*
 * Wraps the fragment's context in a component-aware ContextWrapper and lazily builds one
 * FragmentComponentManager per fragment. On attach it injects once, by casting itself to
 * SignUpDetailsFragment and handing it to showSignUpDetails on the generated component. Both
 * onAttach overloads run super, then initContextWrapper, then inject, so the wrapper exists before
 * injection.
 */
package com.callevik.android.ui.login.signUp.signUpDetails;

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

import app.signup.SignUpDetailsView;

abstract class HiltBaseFragment extends LoginFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    /**
     * Volatile so the unlocked first check in getComponentManager never sees a half-built manager
     * from another thread.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Both onAttach overloads call inject, so this flag keeps the injection to the first call
     * only.
     */
    private boolean injected = false;

    /**
     * Built once from super.getContext(), not the overriding getContext, and reused for the rest
     * of the fragment's life.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the lock is taken only while the manager is still null, and the
        // second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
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

    protected void inject() {
        if (!injected) {
            injected = true;
            // The explicit cast throws ClassCastException unless the runtime class is
            // SignUpDetailsFragment, so only that subclass can attach.
            final SignUpDetailsFragment signUpDetailsFragment = (SignUpDetailsFragment) UnsafeCasts.unsafeCast(this);
            ((SignUpDetailsView) generatedComponent()).showSignUpDetails(signUpDetailsFragment);
        }
    }

    // Make sure we don't return a ContextWrapper around a null base Context.
    @Override public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models come from the component's factory, with the
        // fragment's own default as fallback.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped around this fragment's component rather than the
        // plain inflater context.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cached wrapper is tied to the first activity, so attaching to a different activity
        // throws IllegalStateException here.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
