package biometric

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.callevik.policeERP.R

/**
 * Biometric checks and the identity prompt, through androidx.biometric. Where no biometric is
 * enrolled (or there is no sensor) the checks answer false.
 */
object BiometricHelper {

    private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_WEAK

    /**
     * True when a biometric is enrolled and can be used now.
     */
    @JvmStatic
    fun isBiometricAvailable(context: Context): Boolean {
        return BiometricManager.from(context).canAuthenticate(AUTHENTICATORS) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * True when a usable biometric is there and the device has a fingerprint sensor, so the
     * fingerprint wording and icon apply rather than the generic biometric ones.
     */
    @JvmStatic
    fun isFingerprintAvailable(context: Context): Boolean {
        return isBiometricAvailable(context) && context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
    }

    /**
     * Shows the system prompt. The device PIN, pattern or password is accepted too. The result
     * comes back on the main thread through the callback.
     */
    @JvmStatic
    fun showBiometricPrompt(
        title: String? = null,
        subtitle: String? = null,
        description: String,
        activity: AppCompatActivity,
        callback: BiometricCallback
    ) {
        val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    callback.onAuthSucceeded(result)
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    callback.onAuthError(errorCode, errString.toString())
                }

                override fun onAuthenticationFailed() {
                    callback.onAuthFatalError()
                }
            })
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title ?: activity.getString(R.string.verify_your_identity))
            .setSubtitle(subtitle)
            .setDescription(description)
            .setAllowedAuthenticators(AUTHENTICATORS or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            .build()
        prompt.authenticate(promptInfo)
    }
}
