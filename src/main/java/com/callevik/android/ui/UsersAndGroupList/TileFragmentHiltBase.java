/*
 * Fragment base that adds Hilt injection by wrapping the fragment's context and layout inflater
 * with FragmentComponentManager context wrappers. The component manager is created lazily under a
 * lock. getContext returns the wrapper, built on first need from the real context, or null while
 * detached. Both onAttach overloads build the wrapper and call inject; the Activity overload first
 * checks that an existing wrapper belongs to the same activity. The injected flag keeps inject to
 * a single run.
 */
package com.callevik.android.ui.UsersAndGroupList;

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

abstract class TileFragmentHiltBase extends BaseFragment implements GeneratedComponentManager<Object> {
    // Context handed out by getContext(), wrapped so that Hilt can find the fragment's component.
    private ContextWrapper contextWrapper;

    /**
     * volatile, so the manager created under componentLock is published in full to threads that
     * skip the lock.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Once-only guard for inject. It is never reset, even across detach and re-attach.
     */
    private boolean injected = false;

    private void initContextWrapper() {
        // Built once and never cleared. onAttach(Activity) therefore compares it with the new host
        // to detect attachment to a different activity.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: locks only while the manager is still null, and the inner test
        // prevents a second creation.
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

    protected void inject() {
        if (!injected) {
            // Set before the component call, so a nested inject triggered during injection does
            // nothing.
            injected = true;
            ((HomeNodeFragmentInjector) generatedComponent())
                    .inject(((HomeNodeFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        // Built here too, so getContext works even if called before onAttach, as long as a base
        // context exists.
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory handles the ViewModels it knows and falls back to the superclass
        // factory for the rest.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context from which Hilt can reach the fragment's
        // component.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The fragment must not be re-attached to a different activity.
        ContextWrapper wrapper = contextWrapper;
        // Passes on the first attach, when there is no wrapper, and on re-attach to the same
        // activity. A different activity throws IllegalStateException with this message.
        Preconditions.checkState(
                wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        initContextWrapper();
        // The framework's onAttach(Context) calls this overload through super when the host is an
        // activity, so inject is reached twice and the flag makes the second call a no-op.
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Repeats the setup so that a host without an activity, which skips the Activity overload,
        // still gets a wrapper and injection.
        initContextWrapper();
        inject();
    }
}
