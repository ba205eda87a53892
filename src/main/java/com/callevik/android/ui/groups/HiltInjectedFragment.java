/*
 * Base fragment that connects AllGroupMembersFragment to Hilt: it creates a
 * FragmentComponentManager lazily, wraps the fragment's context and layout inflaters so lookups
 * reach the fragment component, and injects the subclass on attach. Both onAttach overloads call
 * ensureContextWrapper and then inject, so injection happens on the first attach and is skipped
 * afterwards. The Activity overload also refuses a reattach to a different activity, and default
 * ViewModel factories go through Hilt's fragment factory.
 */
package com.callevik.android.ui.groups;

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

abstract class HiltInjectedFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile field and componentLock make sure only one manager is
     * created, even when two threads call this at once.
     */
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

    /**
     * Builds the wrapper once from the base context. Callers reach it only when a base context
     * exists, because getContext checks for null first and onAttach runs after super.onAttach.
     */
    private void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    /**
     * The injected flag turns later attaches into no-ops. The cast to AllGroupMembersFragment is
     * checked, so any other subclass fails here with ClassCastException.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((AllGroupMembersFragmentMembersInjector) generatedComponent()).injectFragment((AllGroupMembersFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Gives null whenever the fragment is not attached; otherwise returns the wrapper. */
    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Wraps every inflater this fragment hands out, so views it inflates also see the Hilt
        // context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A wrapper that belongs to another activity fails the check, for example a fragment kept
        // across a recreated activity. On the first attach there is no wrapper yet, so the check
        // passes.
        boolean sameActivity = true;
        ContextWrapper contextWrapper = this.contextWrapper;
        if (contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activity) {
            sameActivity = false;
        }
        Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        inject();
    }
}
