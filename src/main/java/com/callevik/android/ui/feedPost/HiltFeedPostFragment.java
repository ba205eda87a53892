/*
 * Sets up dependency injection for the feed fragment. On attach it wraps the host context, then
 * has the lazily created component inject the FeedAndPostFragment instance once. The same wrapper
 * is applied to the fragment's layout inflater, and the ViewModel factory is routed through the
 * component. Both onAttach overloads run the same wrap-then-inject steps. The Activity overload
 * also checks that the fragment is not being attached to a different activity.
 */
package com.callevik.android.ui.feedPost;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFeedPostFragment extends BaseFragment implements GeneratedComponentManagerHolder {

    private ContextWrapper
            contextWrapper;
    private volatile FragmentComponentManager
            fragmentComponentManager;
    private final Object
            componentLock = new Object();
    private boolean
            injected = false;

    /**
     * Wraps super.getContext(), so it must run after super.onAttach has set the host. Once
     * created, the wrapper is kept for the fragment's life.
     */
    private void initializeContext() {
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager
                            .createContextWrapper
                                    (
                                            super.getContext(),
                                            this
                                    );
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager()
                .generatedComponent();
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile read avoids the lock once the manager is set, and
        // the inner check prevents a second manager from being created.
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager =
                            createComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        // Guarded by the flag because Fragment.onAttach(Context) also calls the Activity overload,
        // so one attach reaches this method twice, and repeated attaches must not inject again.
        if (!injected) {
            injected = true;
            FeedAndPostFragmentInjector injector = (FeedAndPostFragmentInjector) generatedComponent();
            FeedAndPostFragment fragment =
                    UnsafeCasts.unsafeCast(this);

            injector.inject(fragment);
        }
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated by this fragment get the wrapped context, so lookups made from their
        // context reach the fragment's component.
        LayoutInflater inflater =
                super.onGetLayoutInflater(savedInstanceState);

        return LayoutInflater.from
                (
                        FragmentComponentManager
                                .createContextWrapper(inflater, this)
                );
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // A non-null wrapper means an earlier attach happened. That attach must have been to the
        // same activity; otherwise the check throws with the message below.
        Preconditions.checkState
                (
                        wrapper == null ||

                        FragmentComponentManager

                                .findActivity
                                        (wrapper) == activity,

                        "onAttach called multiple times with different Context! " +
                        "Hilt Fragments should not be retained."
                );
        initializeContext();
        inject();
    }
}
