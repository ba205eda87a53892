/*
 * Hilt wiring for a fragment base: a lazily built FragmentComponentManager supplies the component,
 * attaching injects the fragment once through FragmentInjector, and the context, layout inflater
 * and default ViewModel factory are wrapped so code using them sees the Hilt fragment context.
 * Injection needs the component manager, so generatedComponent builds it on demand. The context
 * wrapper is created on first attach or first getContext call and then reused for the fragment's
 * lifetime.
 */
package app.formui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.callevik.android.ui.base.BaseFragment;

abstract class BaseHiltFragment extends BaseFragment
        implements GeneratedComponentManager<Object> {
    /**
     * Built from the host context once and then kept; the check in onAttach(Activity) relies on it
     * staying tied to the first activity.
     */
    private ContextWrapper contextWrapper;

    /**
     * Volatile together with componentLock, so the double-checked creation in getComponentManager
     * publishes exactly one instance across threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Whether this fragment has already been injected.
    private boolean injected = false;


    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the component manager for this.
     */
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

    /**
     * Creates the component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The flag is set before injecting, so a second call from the other onAttach overload during
     * the same attach does nothing. The concrete fragment must be a FormFragment and the component
     * must implement FragmentInjector, otherwise the casts throw ClassCastException.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment(((FormFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    // Fails when the fragment is attached again to a different activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Throws IllegalStateException when a fragment that already has a wrapper is attached to a
        // different activity, because the kept wrapper still points at the first one.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public Context getContext() {
        // Returns null whenever the fragment is not attached.
        if (super.getContext() == null) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the superclass default factory to Hilt's fragment factory so Hilt-provided
        // ViewModels can be created for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Wraps the inflater's context as well, so views inflated for this fragment also get the
        // Hilt fragment context.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(savedInstanceState), this));
    }
}
