package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.callevik.android.ui.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Wires dependency injection for ActivityForwardMessage; the concrete activity must be that type,
 * or inject's cast fails.
 */
abstract class ForwardMessageActivityBase extends TemplateActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    /**
     * volatile lets the double-checked lazy init in getComponentManager publish a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    // Guards against injecting this activity twice
    private boolean injected = false;

    /**
     * ForwardMessageActivityBase default constructor
     * It adds Listener to inject activity at right time
     */
    ForwardMessageActivityBase() {
        setupInjection();
    }

    /**
     * Method to setup injection to be done later
     */
    private void setupInjection() {
        // The listener fires during onCreate once the context exists, so injected fields are set
        // before subclass code that runs after super.onCreate.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            /** Interface method called when an {@link Context} becomes available for the component. */
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /** Returns the generated component */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Method used to get component manager, created lazily
     * @return the activity component manager
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check stops two threads that both saw null from creating two
                // managers.
                if(componentManager == null){
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Method used to create component manager
    protected ActivityComponentManager createComponentManager(){
        return new ActivityComponentManager(this);
    }

    // Method to manually inject this activity
    // It proceeds only if this activity has not yet injected
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ActivityForwardMessageComponent) generatedComponent()).inject((ActivityForwardMessage) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Wraps the default view model provider factory
     * @return the wrapped factory
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the parent factory so view models created here can also take injected
        // dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
