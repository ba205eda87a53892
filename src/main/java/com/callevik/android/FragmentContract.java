package com.callevik.android;

/**
 * Entry point through which the FingerprintFragment is injected.
 */
public interface FragmentContract {

    void injectFingerprintFragment(FingerprintFragment fingerprintFragment);
}
