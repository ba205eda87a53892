/*
 * Sets up Hilt for a fragment that is injected as a TextAttachmentFragment. The generated
 * component comes from a FragmentComponentManager created on first use. Each onAttach overload
 * wraps the base context in a component-aware ContextWrapper, then injects once. getContext and
 * onGetLayoutInflater return that wrapper in place of the raw context. Attaching again to a
 * different activity fails the precondition in the Activity overload.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.SupportFragmentBase;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that wires Hilt injection for its subclass.
 */
abstract class HiltFragmentBaseAlt extends SupportFragmentBase implements GeneratedComponentManager<Object> {

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    private void ensureContextWrapper() {
        // Created once. It needs a non-null super.getContext(), so it runs only after
        // super.onAttach or after getContext's null check.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
        }
    }

    // Injects the concrete fragment only once.
    protected void inject() {
        if (!this.injected) {
            // Marking injected before the call keeps a repeated onAttach, whether the other
            // overload or a later attach, from injecting twice.
            this.injected = true;
            ((TextAttachmentFragmentInjector) generatedComponent()).inject(
                    (TextAttachmentFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private ContextWrapper contextWrapper;

    /**
     * Volatile, so threads reading outside the lock in componentManager() never see a half-built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null while the fragment is not attached, rather than wrapping a missing
        // context.
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater receive a context bound to the fragment's
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /** Lazily creates the {@link FragmentComponentManager} of this fragment. */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // Rechecked under the lock so concurrent first calls create only one manager.
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /** Creates the {@link FragmentComponentManager}; subclasses may override. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The fragment must not be re-attached to an activity other than the one it was wrapped for.
        final android.content.ContextWrapper wrapper = this.contextWrapper;
        // Passes when no wrapper exists yet. Otherwise the wrapper's activity must be the one now
        // attaching, or an IllegalArgumentException is thrown.
        Preconditions.checkArgument(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        ensureContextWrapper();
        inject();
    }

}
