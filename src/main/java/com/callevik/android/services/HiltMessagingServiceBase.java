/*
 * Base for the messaging service that lazily builds one ServiceComponentManager and injects the
 * concrete SPGCMListenerService from its generated component when the service is created.
 */
package com.callevik.android.services;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltMessagingServiceBase extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    private final Object componentManagerLock = new Object();
    /**
     * Volatile so the double-checked locking in componentManager() publishes a fully built manager
     * to other threads.
     */
    private volatile ServiceComponentManager componentManager;
    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so injected fields are set before the base service
        // starts.
        injectService();
        super.onCreate();
    }

    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectService() {
        // The flag makes repeated calls inject only once.
        if (!injected) {
            injected = true;
            ((ServiceCallback) generatedComponent()).inject(UnsafeCasts.<SPGCMListenerService>unsafeCast(this));
        }
    }

}
