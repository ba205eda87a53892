/*
 * Adds Hilt injection for a DraftedFormsListFragment on top of ChatListFragment. On either attach
 * path, the host context is wrapped once with FragmentComponentManager. The fragment then casts
 * itself to GeneratedComponentManager to get its component and injects itself once through
 * DraftedFormsListFragmentComponent. getContext and the layout inflater both hand out wrapped
 * contexts, so views and lookups see a context tied to this fragment.
 */
package com.callevik.android.ui.form.drafts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.chat.ChatListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DaggerHiltFragment extends ChatListFragment {
    /**
     * Created on the first attach or the first non-null getContext call, then kept for the life of
     * the instance.
     */
    private ContextWrapper componentContext;

    private boolean injected = false;

    private void initContextWrapper() {
        if (componentContext == null) {
            // Wraps super.getContext() rather than getContext(), because calling the override
            // below from here would recurse.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    protected void inject() {
        // The flag is set before injecting, so the second attach callback, or any later call, does
        // nothing.
        if (!injected) {
            injected = true;
            // The runtime class must implement GeneratedComponentManager, and its component must
            // implement DraftedFormsListFragmentComponent; otherwise this line throws
            // ClassCastException.
            DraftedFormsListFragmentComponent injectFragment = (DraftedFormsListFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injectFragment.injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection on both attach paths.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated through this inflater receive a context wrapped with this fragment.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(
                super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper from any earlier attach is read before initContextWrapper, so a re-attach
        // can be checked against the first host.
        ContextWrapper wrapper = componentContext;
        // This passes on the first attach, when the wrapper is null, or when the wrapper's
        // activity is this same activity. Attaching to a different activity throws
        // IllegalStateException.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}
