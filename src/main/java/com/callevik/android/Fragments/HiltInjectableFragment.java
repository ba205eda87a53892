/*
 * Provides Hilt injection for a fragment through FragmentComponentManager. On attach it wraps the
 * host context once, then injects once through the generated component. getContext and the layout
 * inflater both hand out wrapped contexts, and the default ViewModel factory is routed through
 * Hilt. The component manager is created lazily and can be reached from several threads. The
 * injected flag limits injection to one run, even though both onAttach overloads call inject.
 */
package com.callevik.android.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import photo.PhotoListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

abstract class HiltInjectableFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;

    private
    boolean injected = false;
    protected void inject() {
        if (!injected) {
            // Set before injecting so that if the other onAttach overload also runs, injection is
            // skipped the second time.
            injected = true;
            PhotoListener fragmentInjector = (PhotoListener) generatedComponent();
            // The component is cast to PhotoListener and given this fragment as a
            // MyCreatedTaskFragment.
            fragmentInjector.injectFragment((MyCreatedTaskFragment) UnsafeCasts.unsafeCast(this));
        }
    }


    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    private void initComponentContext() {
        if (contextWrapper == null) {
            // Wraps the base context only once. Later calls keep the first wrapper, which is why
            // onAttach(Activity) checks that it belongs to the current activity.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }
    // Lazily created with double-checked locking
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Checked again under the lock so that two threads racing past the first check
                    // create only one manager. The volatile field makes the stored manager visible
                    // to both threads.
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private volatile FragmentComponentManager
            componentManager;
    private final Object
            componentLock = new Object();



    /** Gives null whenever the fragment is not attached; otherwise returns the wrapper. */
    @Override
    public Context getContext() {
        if (super.getContext() == null) {
            return null;
        }
        initComponentContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
        // Wraps the inflater's context so that views inflated for this fragment see the
        // component-aware context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(localInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, it must belong to the activity now attaching. A fragment kept
        // alive and moved to a different activity fails this check.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }
}
