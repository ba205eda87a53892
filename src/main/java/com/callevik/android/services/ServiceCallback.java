package com.callevik.android.services;

/**
 * The service component's entry point for SPGCMListenerService.
 */
public interface ServiceCallback {

    void inject(SPGCMListenerService spgcmListenerService);
}
