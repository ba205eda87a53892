/*
 * Base fragment that gives the login-successful screen Hilt injection. On attach, through either
 * onAttach overload, it wraps the host context with FragmentComponentManager.createContextWrapper
 * and then injects once through LoginSuccessfulFragmentInjector, casting this to
 * LoginSuccessfulFragment. getContext and the layout inflater both hand out wrapped contexts tied
 * to this fragment. The FragmentComponentManager is created lazily with double-checked locking.
 */
package com.callevik.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltLoginSuccessfulFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;

    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private void initContextWrapper() {
        // The wrapper is built once and reused, which is why onAttach(Activity) checks that any
        // later attach is to the same activity.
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

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            ((LoginSuccessfulFragmentInjector) generatedComponent())
                    .inject(UnsafeCasts.<LoginSuccessfulFragment>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While detached there is no base context, so null is returned and no wrapper is built.
        if (super.getContext() == null) {
            return null;
        }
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
        // The wrapper is created before injection, so getContext already returns it by the time
        // injected members are set.
        initContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when wrapper is null, and on a re-attach to the same
        // activity; attaching to a different activity fails with the message below.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }
}
