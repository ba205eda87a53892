/*
 * Shows a biometric unlock screen and, once the user passes the prompt, either signs them back in
 * with a stored password or sends them straight on. onCreateView must run first: it binds the
 * views, builds the decryptor, reads fingerprint availability and wires the click handlers.
 * BiometricHelper reports the prompt result through the BiometricCallback methods. If the session
 * has no user id, onAuthSucceeded decrypts the saved password and hands it to the email or phone
 * presenter. Those presenters answer through the view methods below, which either open
 * LoginDetailsActivity or close the progress dialog and show a toast.
 */
package com.callevik.android

import login.view.LoginFragment
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.ButterKnife

import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.login.LoginDetailsActivity
import com.callevik.android.ui.login.emailPasswordLogin.EmailPasswordLoginPresenter
import com.callevik.android.ui.login.phonePasswordLogin.PhonePasswordLoginPresenter
import com.callevik.policeERP.R

import biometric.BiometricCallback
import biometric.BiometricHelper
import crypto.Decryptor
import app.login.EmailPasswordLoginMvpView
import login.view.LoginMessages
import app.navigation.ActivityNavigator
import views.PhonePasswordLoginView
import app.util.AppUtils
import app.util.ChatTextUtils
import app.util.ViewUtilities
import validation.ValidationUtils

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Implements both login view interfaces so that either presenter can report back here, which is
 * why many of the overrides further down have empty bodies.
 */
class FingerprintFragment : HiltFingerprintFragmentBase(),
    BiometricCallback,
    PhonePasswordLoginView,
    EmailPasswordLoginMvpView {

    @BindView(R.id.biometric_image_view)
    lateinit var fingerprintImageView: ImageView

    @BindView(R.id.title)
    lateinit var titleTextView: TextView

    @BindView(R.id.name_text_view)
    lateinit var nameTextView: TextView

    @BindView(R.id.use_password_text_view)
    lateinit var usePasswordTextView: TextView

    @BindView(R.id.powered_by_layout)
    lateinit var poweredByLayout: LinearLayout

    @BindView(R.id.company_image_layout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.company_image_text)
    lateinit var companyImageText: TextView

    @BindView(R.id.company_image)
    lateinit var companyLogo: ImageView

    @BindView(R.id.company_name)
    lateinit var companyName: TextView

    /**
     * Not assigned in this class, so it must be set before onAuthSucceeded reaches a sign-in call,
     * or Kotlin throws UninitializedPropertyAccessException; the same holds for the email
     * presenter below.
     */
    lateinit var phonePasswordLoginPresenter: PhonePasswordLoginPresenter<PhonePasswordLoginView>

    lateinit var emailPasswordLoginPresenter: EmailPasswordLoginPresenter<EmailPasswordLoginMvpView>

    /**
     * Chosen once in onCreateView; it decides between fingerprint and PIN/password wording and
     * icons in both updateUnlockState and showBiometricPrompt.
     */
    private var biometricAvailable = false
    private var authInProgress = false

    /**
     * Stays uninitialized if the Decryptor constructor throws, and decryptStoredPassword checks
     * for that case.
     */
    private lateinit var decryptor: Decryptor
    private val logTag = "Decryptor"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_fingerprint, container, false)
        ButterKnife.bind(this, view)

        // The listed keystore exceptions are only printed and then swallowed. The screen still
        // loads, but a later password decryption returns an empty string.
        try {
            decryptor = Decryptor()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        ChatTextUtils.bindCompanyLogo(companyLogo, companyImageLayout, companyImageText, companyName, context)
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)

        // The name is shown only when it is neither null nor empty; otherwise the layout's own
        // text stays.
        if (ValidationUtils.isNotNull(sessionStore.loggedInUserName) && ValidationUtils.isNotEmpty(sessionStore.loggedInUserName)) {
            nameTextView.text = sessionStore.loggedInUserName
        }

        // context!! throws if the fragment is detached, but onCreateView runs while it is
        // attached.
        biometricAvailable = BiometricHelper.isFingerprintAvailable(context!!)
        updateUnlockState()

        fingerprintImageView.setOnClickListener {
            showBiometricPrompt()
        }

        // With no user id, the password-based sign-in path applies, so the user is also offered a
        // way out that clears the session and opens the login screen.
        if (sessionStore.loggedInUserId == null) {
            usePasswordTextView.visibility = View.VISIBLE
            usePasswordTextView.setOnClickListener {
                cancelSetupAndFinish()
            }
        } else {
            usePasswordTextView.visibility = View.GONE
        }

        return view
    }

    /**
     * Also resets the title colour to the primary text colour, which undoes the green success or
     * red error colour that other callbacks may have set.
     */
    private fun updateUnlockState() {
        if (!biometricAvailable) {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_biometrics)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.ic_baseline_lock_open_24)
            )
        } else {
            titleTextView.text = getString(R.string.tap_above_to_unlock_with_fingerprint)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(context!!, R.drawable.ic_baseline_fingerprint_24)
            )
        }
        titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
    }

    private fun showBiometricPrompt() {
        // Refreshing first clears any error text and icon left by an earlier failed attempt before
        // the prompt opens again.
        updateUnlockState()
        authInProgress = true
        val message = if (biometricAvailable) {
            getString(R.string.use_your_fingerprint_to_verify_your_identity)
        } else {
            getString(R.string.use_your_pin_password_to_verify_your_identity)
        }
        // The first two parameters keep their default values
        BiometricHelper.showBiometricPrompt(
            description = message,
            activity = requireActivity() as AppCompatActivity,
            callback = this
        )
    }

    /**
     * Two outcomes: with no user id the stored password is replayed to a presenter; with a user id
     * the user is already signed in and is sent on without any network call.
     */
    override fun onAuthSucceeded(result: BiometricPrompt.AuthenticationResult) {
        authInProgress = true
        if (sessionStore.loggedInUserId == null) {
            val password = decryptStoredPassword()
            val signInMethod = ChatTextUtils.getPrimarySignInMethod(sessionStore.modelCompanyConfig)
            // If decryption failed and returned an empty string, or no sign-in method is
            // configured, this block is skipped. No progress dialog is shown and the screen simply
            // stays as it is.
            if (ValidationUtils.isNotEmpty(password) && ValidationUtils.isNotEmpty(signInMethod)) {
                AppUtils.showProgressOnUiThread(getString(R.string.verifying_your_identity))
                // An email company signs in with the saved email; otherwise the stored phone is
                // used. With neither, nothing is sent and the progress dialog is closed again.
                if (signInMethod == "EMAIL" && ValidationUtils.isNotEmpty(sessionStore.emailId)) {
                    emailPasswordLoginPresenter.signIn(sessionStore.emailId, password)
                } else if (ValidationUtils.isNotEmpty(sessionStore.loggedInUserPhone)) {
                    phonePasswordLoginPresenter.loginWithPhone(sessionStore.loggedInUserPhone, password)
                } else {
                    AppUtils.dismissProgressOnUiThread()
                }
            }
        } else {
            titleTextView.text = getString(R.string.verification_successful)
            fingerprintImageView.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.cicular_tick_success) })
            titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.green_success))
            // ViewUtilities unwraps the context before navigation, so the navigator receives the
            // base context rather than the fragment's wrapped one.
            ActivityNavigator().openAssociatedListAndFinish(ViewUtilities.unwrapBaseContext(context))
        }
    }

    /**
     * Recoverable prompt errors, such as a cancel, bring back the idle text and icon so the user
     * can tap again.
     */
    override fun onAuthError(code: Int, errorMessage: String) {
        authInProgress = false
        updateUnlockState()
    }

    /**
     * Unlike onAuthError, this leaves an error state on screen until the next tap calls
     * updateUnlockState.
     */
    override fun onAuthFatalError() {
        authInProgress = false
        titleTextView.text = getString(R.string.some_error_occurred_please_try_again)
        fingerprintImageView.setImageDrawable(
            ContextCompat.getDrawable(context!!, R.drawable.fingerprint_dialog_error)
        )
        titleTextView.setTextColor(ContextCompat.getColor(context!!, R.color.red))
    }

    override fun showInfo(message: String?) {
        LoginMessages.showInfo(this, message)
    }

    override fun onResume() {
        super.onResume()
    }

    // Decrypts the stored password with the keystore-backed decryptor; returns "" on failure
    fun decryptStoredPassword(): String {
        // Covers the case where the constructor threw in onCreateView; returning an empty string
        // makes onAuthSucceeded skip sign-in.
        if (!::decryptor.isInitialized) return ""
        return try {
            val localSession = ApplicationFile.getInstance().session
            // The ciphertext and IV are both stored as Base64 text in the application session and
            // must be decoded to bytes before decryption.
            val encrypted = Base64.decode(localSession.encryptedPassword, Base64.DEFAULT)
            val iv = Base64.decode(localSession.encryptedIv, Base64.DEFAULT)
            // The key is looked up by this alias and used with the stored IV; the plaintext comes
            // back as a String.
            decryptor.decrypt("UserPasswordInfo", encrypted, iv)
        } catch (e: UnrecoverableEntryException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: NoSuchAlgorithmException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: KeyStoreException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: NoSuchPaddingException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: NoSuchProviderException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: IOException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: InvalidKeyException) {
            Log.e(logTag, "decryptData() called with: " + e.message, e)
            ""
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
            ""
        } catch (e: BadPaddingException) {
            e.printStackTrace()
            ""
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Callbacks from the presenter interfaces that this screen does not act on.
     */
    override fun onPhoneOtpRequired() {}
    override fun hideLoading() {}
    override fun navigateToHome() {}

    /**
     * A successful sign-in ends up here. The progress dialog is closed and the session id is
     * blanked before the result is passed on, and the extra flag tells LoginDetailsActivity to go
     * straight to its success screen.
     */
    override fun onAddPasswordSuccess(addPasswordResult: AddPasswordResult?) {
        AppUtils.dismissProgressOnUiThread()
        sessionStore.setSessionId("")
        val intent = Intent(context, LoginDetailsActivity::class.java)
        intent.putExtra("bundleLoginProcessData", addPasswordResult)
        intent.putExtra("showLoginSuccessScreenDirectly", true)
        startActivity(intent)
        requireActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slideout_from_left)
        // Finishing the host activity means Back does not return to this unlock screen.
        requireActivity().finish()
    }

    /**
     * Clearing authInProgress and closing the dialog lets the user retry by tapping the
     * fingerprint icon again.
     */
    override fun showError(throwable: Throwable?) {
        authInProgress = false
        AppUtils.dismissProgressOnUiThread()
        // An IOException is treated as lost connectivity; any other throwable, including null,
        // gets the generic message.
        if (throwable is IOException) {
            Toast.makeText(context, R.string.no_internet_available_check_your_internet_connection, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, R.string.some_error_occurred, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Only the password-based case, with no user id, clears the session and opens login; in every
     * case the host activity is finished.
     */
    fun cancelSetupAndFinish() {
        if (sessionStore.loggedInUserId == null) {
            sessionStore.setSessionId("")
            ActivityNavigator().openLogin(context)
        }
        requireActivity().finish()
    }

    override fun showLongMessage(messageResId: Int) {}
    override fun showRetry() {}
    override fun showSessionExpired() {}
    override fun showLastAttemptWarning() {}
    override fun clearInputs() {}
    /**
     * Shows the presenter's own message as is; a null message still produces a toast, with no
     * text.
     */
    override fun showFieldError(message: String?) {
        authInProgress = false
        AppUtils.dismissProgressOnUiThread()
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override fun onOtpSent() {}
    override fun onPasswordAdded(addPasswordResult: AddPasswordResult?) {}
    override fun onEmailOtpRequired() {}
}
