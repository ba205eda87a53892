/*
 * Wires FilterBottomSheetFragment into Hilt. Both onAttach overloads call injectOnce, and a flag
 * keeps injection to one run even when both fire on one attach. In place of the host context, the
 * fragment hands out a wrapper from FragmentComponentManager, made lazily on first attach or on
 * the first getContext call. Inflaters are also built over such a wrapper, so views inflated here
 * see the fragment's component. onAttach(Activity) requires any later attach to reach the same
 * activity the kept wrapper was built for.
 */
package com.callevik.android.ui.filter;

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

abstract class FilterBottomSheetBase extends BaseFragment implements GeneratedComponentManager<Object> {
    /**
     * Made once and kept for the fragment's life; getContext returns it whenever the fragment has
     * a host context.
     */
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            // Wraps super.getContext() and not this class's getContext override, which would call
            // back into this method.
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

    protected void injectOnce() {
        // Both onAttach overloads reach here; after the first, the flag makes each later call do
        // nothing.
        if (!injected) {
            injected = true;
            ((FilterBottomSheetInjector) generatedComponent())
                    .inject(((FilterBottomSheetFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Builds a new wrapper around the superclass inflater on each call, so inflated views get
        // a context tied to this fragment's component.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A first attach passes because contextWrapper is still null. A later attach fails if it
        // reaches a different activity than the one the kept wrapper came from.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        injectOnce();
    }
}
