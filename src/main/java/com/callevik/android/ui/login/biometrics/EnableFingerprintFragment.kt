/*
 * Offers to turn on fingerprint or biometric login. onCreateView binds the views, sets isBiometric
 * from BiometricHelper.isFingerprintAvailable, and updateTexts chooses the title, description and
 * icon from that flag. Enable opens a biometric prompt with this fragment as the callback, and the
 * result is saved with sessionStore.setFingerprintLoginEnabled. Success saves true and moves to
 * the associated list, while errors save false. "Do it later" shows a confirm dialog whose handler
 * also moves on, without changing the setting.
 */
package com.callevik.android.ui.login.biometrics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import com.callevik.android.ui.base.BaseFragment
import biometric.BiometricCallback
import biometric.BiometricHelper
import butterknife.BindView
import butterknife.ButterKnife
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.policeERP.R
import app.formfields.CardConfigBuilder
import app.navigation.ActivityNavigator
import validation.ValidationUtils
import app.util.ChatTextUtils
import app.util.ViewUtilities

class EnableFingerprintFragment : HiltEnableFingerprintFragmentBase(), BiometricCallback {

    /**
     * Assigned in onCreate only when the argument is present. Otherwise it stays uninitialized,
     * and reading it would throw UninitializedPropertyAccessException.
     */
    private lateinit var loginProcessData: AddPasswordResult

    @BindView(R.id.titleTextView)
    lateinit var titleTextView: TextView

    @BindView(R.id.descriptionTextView)
    lateinit var descriptionTextView: TextView

    @BindView(R.id.fingerprintImageView)
    lateinit var fingerprintImageView: ImageView

    @BindView(R.id.doItLaterTextView)
    lateinit var doItLaterTextView: TextView

    @BindView(R.id.enableBtn)
    lateinit var enableBtn: TextView

    @BindView(R.id.companyImageText)
    lateinit var companyImageText: TextView

    @BindView(R.id.companyName)
    lateinit var companyName: TextView

    @BindView(R.id.companyLogo)
    lateinit var companyLogo: ImageView

    @BindView(R.id.companyImageLayout)
    lateinit var companyImageLayout: LinearLayout

    @BindView(R.id.poweredByLayout)
    lateinit var poweredByLayout: LinearLayout

    /**
     * When true, the fingerprint wording is used in updateTexts, onDoItLaterClicked and
     * showBiometricPrompt. Otherwise the biometrics and PIN wording is used.
     */
    private var isBiometric: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // isPresent checks the serialized value first, which is what makes the later !! on the
        // second read hold.
        if (bundle != null && ValidationUtils.isPresent(bundle.getSerializable("bundleLoginProcessData")))
            loginProcessData =
                (bundle.getSerializable("bundleLoginProcessData") as AddPasswordResult?)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_enable_fingerprint, container, false)
        ButterKnife.bind(this, view)
        ChatTextUtils.bindCompanyLogo(
            companyLogo,
            companyImageLayout,
            companyImageText,
            companyName,
            ViewUtilities.unwrapBaseContext(context)
        )
        ChatTextUtils.hideBrandingIfNeeded(poweredByLayout)
        // This has to be set before updateTexts, because every text and icon choice depends on it.
        isBiometric = BiometricHelper.isFingerprintAvailable(ViewUtilities.unwrapBaseContext(context)!!)
        updateTexts()
        doItLaterTextView.setOnClickListener { view1 -> onDoItLaterClicked(view1) }
        enableBtn.setOnClickListener { view1 -> onEnableClicked(view1) }

        return view
    }

    /**
     * The dialog only explains where the option can be enabled later. Its state handler moves to
     * the next screen, and the login setting is left as it was.
     */
    private fun onDoItLaterClicked(view: View) {
        val desc: String = if (isBiometric)
            getString(R.string.you_can_enable_fingerprint_option_from_settings_later)
        else
            getString(R.string.you_can_enable_biometrics_option_from_settings_later)
        val secondary: String = getString(R.string.got_it)

        ConfirmBoxDialogFragment.newInstance(
            CardConfigBuilder()
                .setText(desc)
                .setSecondaryText(secondary)
                .setIcon(
                    R.drawable.exclamation_icon,
                    60,
                    60
                ).setStateHandler { goToNextScreen() },
            fragmentManager,
            ""
        )
    }

    private fun goToNextScreen() {
        ActivityNavigator().openAssociatedListAndFinish(ViewUtilities.unwrapBaseContext(context))
    }

    private fun onEnableClicked(view: View) {
        showBiometricPrompt()
    }

    /**
     * Texts are reset first, so the red error title from onAuthFatalError is cleared before each
     * new attempt.
     */
    private fun showBiometricPrompt() {
        updateTexts()
        val description: String = if (isBiometric)
            getString(R.string.use_your_fingerprint_to_verify_your_identity)
        else
            getString(R.string.use_your_pin_password_to_verify_your_identity)
        // The first two parameters keep their default values
        BiometricHelper.showBiometricPrompt(
            description = description,
            activity = activity as AppCompatActivity,
            callback = this
        )
    }

    /**
     * The title colour is always set back to the primary colour, which undoes the red applied by
     * onAuthFatalError.
     */
    private fun updateTexts() {
        if (!isBiometric) {
            titleTextView.text = getString(R.string.turn_on_biometrics_login)
            descriptionTextView.text = getString(R.string.biometrics_login_will_help_faster_access_to_your_account)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    ViewUtilities.unwrapBaseContext(context),
                    R.drawable.ic_baseline_lock_open_24
                )
            )
        } else {
            titleTextView.text = getString(R.string.turn_on_fingerprint_login)
            descriptionTextView.text = getString(R.string.fingerprint_login_will_help_faster_access_to_your_account)
            fingerprintImageView.setImageDrawable(
                ContextCompat.getDrawable(
                    ViewUtilities.unwrapBaseContext(context)!!,
                    R.drawable.ic_baseline_fingerprint_24
                )
            )
        }
        titleTextView.setTextColor(
            ContextCompat.getColor(
                ViewUtilities.unwrapBaseContext(context)!!,
                R.color.colorTextPrimary
            )
        )
    }

    /**
     * Turns the setting off and shows the error title and icon in red. The screen stays open, so
     * the user can retry or choose "do it later".
     */
    override fun onAuthFatalError() {
        sessionStore.setFingerprintLoginEnabled(false)
        titleTextView.setText(getString(R.string.some_error_occurred_please_try_again))
        fingerprintImageView.setImageDrawable(
            ContextCompat.getDrawable(
                ViewUtilities.unwrapBaseContext(context)!!,
                R.drawable.fingerprint_dialog_error
            )
        )
        titleTextView.setTextColor(
            ContextCompat.getColor(
                ViewUtilities.unwrapBaseContext(context)!!,
                R.color.red
            )
        )
    }

    /**
     * The setting is saved as enabled before leaving, so the next login can offer the fingerprint
     * option.
     */
    override fun onAuthSucceeded(result: BiometricPrompt.AuthenticationResult) {
        sessionStore.setFingerprintLoginEnabled(true)
        ActivityNavigator().openAssociatedListAndFinish(ViewUtilities.unwrapBaseContext(context))
    }

    /**
     * A non-fatal error turns the setting off and restores the normal texts, so the enable button
     * can simply be pressed again.
     */
    override fun onAuthError(errorCode: Int, errorMessage: String) {
        sessionStore.setFingerprintLoginEnabled(false)
        updateTexts()
    }
}
