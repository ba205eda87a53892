/*
 * Wires Hilt injection into a fragment. A lazily created FragmentComponentManager supplies the
 * generated component, which injects this instance as a PptAttachmentFragment once on attach. Both
 * onAttach overloads build a component-aware ContextWrapper around the base context before
 * injecting. getContext and the layout inflater hand out that wrapper instead of the raw context.
 * The Activity overload also rejects re-attachment to a different activity than the one the
 * wrapper was made for.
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
abstract class HiltFragmentBase2 extends SupportFragmentBase implements GeneratedComponentManager<Object> {

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    private void ensureContextWrapper() {
        // The wrapper is built once and reused. super.getContext() must be non-null by then, which
        // is why getContext checks it first and both onAttach overloads call this after
        // super.onAttach.
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
        }
    }

    // Injects the concrete fragment only once.
    protected void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a second onAttach call, from the other overload
            // or a later attach, does not inject again.
            this.injected = true;
            ((PptAttachmentFragmentInjector) generatedComponent()).inject(
                    (PptAttachmentFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    private ContextWrapper contextWrapper;

    /**
     * Volatile, so the double-checked read in componentManager() sees a fully built manager
     * without locking on every call.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public Context getContext() {
        // While not attached, callers get null instead of a wrapper built around a null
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
        // Inflated views get a context tied to this fragment's component rather than the plain
        // inflater context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /** Lazily creates the {@link FragmentComponentManager} of this fragment. */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                // The second null check inside the lock stops two threads from each creating a
                // manager.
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
        // On first attach the wrapper is null and the check passes. On a later attach,
        // findActivity must return this same activity, or an IllegalArgumentException is thrown.
        Preconditions.checkArgument(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained."
        );
        ensureContextWrapper();
        inject();
    }

}
