/*
 * Supplies the mobile number fragment with a Hilt component, a wrapped context and a view-model
 * factory, all from one FragmentComponentManager created on first use. On attach, the host context
 * is wrapped once and the fragment is injected once through the component cast to
 * EnterMobileNumberInjector. getContext returns null while detached and the wrapper otherwise, and
 * the layout inflater is rebuilt on a wrapped context, so the subclass's views inflate against it.
 */
package com.callevik.android.ui.login.forgetPassword.enterMobileNumber;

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

import app.forgotpassword.EnterMobileNumberInjector;
import login.view.LoginFragment;

abstract class EnterMobileNumberFragmentHiltBase extends LoginFragment implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that a manager published under componentLock is seen complete by threads that
     * skip the lock.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;

    /**
     * Keeps injection to a single run even though both onAttach overloads call injectFragment.
     */
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked: the unlocked test avoids synchronizing on every call, and the locked
        // retest keeps creation to one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Reached at most once per fragment, through componentManager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A retained fragment re-attached to another activity fails here, because its existing
        // wrapper points at the old activity.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        ensureContextWrapper();
        injectFragment();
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
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
            this,
            super.getDefaultViewModelProviderFactory());
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built from super.getContext(); calling the overridden getContext here would loop
            // back into this method.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * Injects this fragment through the generated component, once, on the first attach.
     */
    protected void injectFragment() {
        if (!injected) {
            // Marked before inject runs, so an exception from inject leaves the fragment
            // uninjected for good.
            injected = true;
            ((EnterMobileNumberInjector) generatedComponent()).inject(((EnterMobileNumberFragment) UnsafeCasts.unsafeCast(this)));
        }
    }
}
