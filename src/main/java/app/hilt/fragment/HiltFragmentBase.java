/*
 * Adds Hilt field injection to a fragment: a lazily built FragmentComponentManager supplies the
 * component, and both onAttach overloads wrap the host context and inject once. getContext and the
 * layout inflater hand out contexts wrapped by the component manager, so views and lookups see the
 * fragment's component. onAttach(Activity) refuses to attach the same instance to a different
 * activity.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.SupportFragmentBase;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

abstract class HiltFragmentBase extends SupportFragmentBase
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    // Context wrapped by the component manager.
    private ContextWrapper contextWrapper;

    // The lock for initializing the component manager.
    private final Object componentLock = new Object();

    private volatile FragmentComponentManager componentManager;

    /**
     * Set before injecting, so the two onAttach overloads, which both call injectIfNecessary,
     * inject only once per instance.
     */
    private boolean injected = false;

    /**
     * Wraps the base context only once and keeps the first wrapper afterwards, which is why
     * onAttach(Activity) checks that the activity has not changed.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    protected void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((VideoAttachmentFragmentInjector) generatedComponent())
                    .inject((VideoAttachmentFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // While not attached, returns null instead of wrapping a null base context.
        if (super.getContext() == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        initContextWrapper();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Inflate with a context wrapped by the component manager.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(
                        super.onGetLayoutInflater(savedInstanceState), this));
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the manager
     * exists, and the second check inside the lock stops two threads from each creating one.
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
     * Overridable factory, called at most once, under the lock, by getComponentManager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Passes on the first attach, when no wrapper exists yet, and on a re-attach to the same
        // activity; attaching to a different activity throws IllegalStateException.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper)
                        == activity, "onAttach called multiple times with different Context! Hilt "
                        + "Fragments should not be retained.");

        initContextWrapper();
        injectIfNecessary();
    }
}
