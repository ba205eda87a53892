/*
 * Base fragment that wires a NotificationFragment subclass into Hilt. On attach it wraps the host
 * context in the fragment component's context, then injects once through the generated component
 * cast to NotificationFragmentInjector. getContext and onGetLayoutInflater hand out wrapped
 * contexts so that callers and inflated views see that component. The component manager is built
 * lazily under a lock.
 */
package com.callevik.android.ui.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import com.callevik.android.ui.base.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

abstract class HiltFragmentBase
        extends BaseFragment
        implements GeneratedComponentManager<Object> {

    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;
    /**
     * Built on first need from the attached context and then kept, so it stays tied to the first
     * host activity.
     */
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            // Needs super.getContext() to be non-null; every caller here runs after super.onAttach
            // or checks for null first.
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
            // The flag limits injection to one run even though both onAttach overloads can run for
            // the same attach.
            injected = true;
            ((NotificationFragmentInjector) generatedComponent())
                    .injectFragment((NotificationFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Gives null whenever the fragment is not attached; otherwise returns the wrapper. */
    @Override
    public Context getContext() {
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
        // super.onAttach runs first so that the wrapper is built from the now-attached context.
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated here get a context that wraps the fragment component instead of the
        // parent inflater's plain context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A stored wrapper must belong to this same activity, so attaching to a different activity
        // after the wrapper was built fails this check.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }
}
