package biometric;

import androidx.biometric.BiometricPrompt;

/**
 * Receives the outcome of a prompt shown through BiometricHelper.
 */
public interface BiometricCallback {

    /** The user was recognised. */
    void onAuthSucceeded(BiometricPrompt.AuthenticationResult result);

    /** The prompt ended with an error (cancelled, no hardware, lockout ...). */
    void onAuthError(int errorCode, String errorMessage);

    /** The biometric was presented but not recognised. */
    void onAuthFatalError();
}
