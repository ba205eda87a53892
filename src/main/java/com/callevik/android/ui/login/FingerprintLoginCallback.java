package com.callevik.android.ui.login;

/**
 * Entry point through which the FingerprintLoginActivity is injected.
 */
public interface FingerprintLoginCallback {
    void inject(FingerprintLoginActivity fingerprintLoginActivity);
}
