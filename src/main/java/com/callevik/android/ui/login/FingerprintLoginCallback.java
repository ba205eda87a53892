package com.callevik.android.ui.login;

/**
 * Single-method callback that receives the FingerprintLoginActivity instance.
 */
public interface FingerprintLoginCallback {
    void onFingerprintLogin(FingerprintLoginActivity fingerprintLoginActivity);
}
