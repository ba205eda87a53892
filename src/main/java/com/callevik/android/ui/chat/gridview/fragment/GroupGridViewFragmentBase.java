package com.callevik.android.ui.chat.gridview.fragment;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.callevik.android.ui.base.BaseFragment;

import chatscreen.ChatFragmentInjector;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of GroupGridViewFragment: builds the fragment component and injects the fragment
 * (ChatFragmentInjector) once, on its first attach.
 */
public abstract class GroupGridViewFragmentBase extends BaseFragment implements GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    private volatile FragmentComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (this) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null) {
            return null;
        }
        initializeComponentContext();
        return contextWrapper;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            ((ChatFragmentInjector) generatedComponent()).injectGroupGridViewFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    private void initializeComponentContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }
}
