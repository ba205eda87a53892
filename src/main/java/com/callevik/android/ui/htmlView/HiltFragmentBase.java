/*
 * Hilt-style base for FragmentHtmlView. On attach it wraps the host context, injects the fragment
 * once, and then serves that wrapper from getContext and the layout inflater, so lookups and
 * inflated views resolve through the fragment's component. The component manager is created lazily
 * under a lock. The Activity overload of onAttach checks that a re-attach uses the same activity,
 * because the wrapper is built once and kept.
 */
package com.callevik.android.ui.htmlView;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltFragmentBase extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    private ContextWrapper contextWrapper;
    private boolean injected = false;

    private final Object componentLock = new Object();
    private volatile FragmentComponentManager componentManager;

    /**
     * Built once from the first attached context and kept for the fragment's life.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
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
     * Subclasses may override this to supply a different manager; componentManager calls it at
     * most once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((FragmentHtmlViewInjector) generatedComponent()).injectFragment((FragmentHtmlView) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach or after detach the base returns null, and returning null here keeps a
        // wrapper from being built with no context.
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The androidx onAttach(Context) also calls onAttach(Activity), so both overloads run; the
        // injected flag keeps the second one from injecting again.
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater's context lets views inflated by this fragment reach its
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Example: attached to activity A, then re-attached to activity B, the kept wrapper still
        // points at A, so the check throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not "
                        + "be retained.");
        ensureContextWrapper();
        inject();
    }
}
