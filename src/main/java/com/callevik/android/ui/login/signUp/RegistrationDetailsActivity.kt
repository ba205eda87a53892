/*
 * Collects registration details through a form fragment, acting both as the FormView host for that
 * fragment and as the SignUpDetailsMvpView for the presenter. onCreate reads a schema property
 * from the launch intent, registers it with ApplicationFile and pushes a FormFragment in edit mode
 * as the only back-stack entry. Results from other activities arrive in onActivityResult, which
 * routes each request code to a handler. Each handler checks the returned file or data and sets
 * the value on the field view whose tag equals the key stored by setSelectedKey. Create Account
 * runs a wait task and then asks the presenter to validate. A valid result with the terms box
 * ticked opens a confirm dialog that submits the form answer, and onAddPasswordSuccess moves to
 * the success screen.
 */
package com.callevik.android.ui.login.signUp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import butterknife.BindView
import butterknife.ButterKnife

import com.fasterxml.jackson.core.JsonProcessingException
import com.fueled.snippety.core.Snippety
import com.callevik.android.FilePickerUtils.EasyImage
import com.callevik.android.Fragments.ConfirmBoxDialogFragment
import com.callevik.android.Jackson.AddPasswordResult
import com.callevik.android.models.MediaAnswer
import com.callevik.android.models.ModelForm
import com.callevik.android.models.ModelFormAnswer
import com.callevik.android.models.ModelSchemaProperty
import com.callevik.android.models.NavigationNode
import com.callevik.android.models.VersionIdAndAnswerModel
import com.callevik.android.ui.base.ApplicationFile
import com.callevik.android.ui.form.FormView
import com.callevik.android.ui.form.FormViewHelper
import com.callevik.android.ui.form.GeoLocationDialogFragment
import com.callevik.android.ui.form.accessmatrix.AccessMatrix
import com.callevik.android.ui.form.fields.CommonFormFieldView
import com.callevik.android.ui.form.fields.LocationFormField
import com.callevik.android.ui.form.fields.BaseFormField
import com.callevik.android.ui.media.BaseMediaInterface
import com.callevik.android.validators.form.FormValidator
import com.callevik.android.validators.form.ValidationObject
import com.callevik.android.widgets.breadCrumb.BreadCrumbView
import com.callevik.policeERP.R

import app.formfields.CardConfigBuilder
import docpicker.DocumentPicker
import app.formui.FormFragment
import common.ErrorUtils
import validation.ValidationUtils
import login.view.LoginMessages
import app.navigation.ActivityNavigator
import spans.SpannableBuilder
import spans.CustomTypefaceSpan
import rx.tasks.RxTaskRunner
import app.util.AppUtils
import app.util.ChatTextUtils
import app.util.FileUtils
import app.util.ViewUtilities

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class RegistrationDetailsActivity : RegistrationDetailsActivityBase(), FormView,
    SignUpDetailsMvpView {

    /**
     * As a lateinit property it must be assigned before Create Account is tapped or the confirm
     * dialog submits; otherwise access throws UninitializedPropertyAccessException.
     */
    lateinit var registerDetailsPresenter: RegistrationDetailsPresenter<SignUpDetailsMvpView>

    /**
     * Read only by the background loop in onCreateAccountButtonClicked; while it is true,
     * validation is held back.
     */
    private var awaitingResult: Boolean = false
    /**
     * Cleared in onCreate and set in onDestroy so the waiting loop stops once the activity is
     * gone; it is read from the runner's background thread.
     */
    private var destroyed: Boolean = false

    /**
     * Set by validateForm; isEditMode reports this flag to the form.
     */
    private var validating = false

    /**
     * Supplied through setFormValidator; calling getValidator or validateForm before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var formValidator: FormValidator
    /**
     * Tag of the field view that picker results are delivered to; getSelectedKey throws if
     * setSelectedKey has not run yet.
     */
    private lateinit var compositeKey: String

    /**
     * Created on first use by getMediaItems, which then keeps returning the same list.
     */
    private var mediaItems: ArrayList<BaseMediaInterface>? = null

    /**
     * Non-null type, so getFormAnswer never yields null and the !! in the confirm handler cannot
     * fail.
     */
    private var formAnswer: ModelFormAnswer = ModelFormAnswer.getDefaultModelFormAnswerWithAnswerId()

    /**
     * Monitor for the confirm dialog's state handler, so showing progress and calling
     * submitRegistration happen for one invocation at a time.
     */
    private val lock = Any()

    /**
     * These views are filled by ButterKnife.bind in onCreate; touching any of them before that
     * throws.
     */
    @BindView(R.id.backButtonToolbar)
    lateinit var backButtonToolbar: ImageView

    @BindView(R.id.buttonCreateAccount)
    lateinit var buttonCreateAccount: Button

    @BindView(R.id.iAgreeToTermsText)
    lateinit var iAgreeToTermsText: TextView

    @BindView(R.id.termsAndConditionsCheckbox)
    lateinit var termsAndConditionsCheckbox: CheckBox

    @BindView(R.id.toolbarText)
    lateinit var toolbarText: TextView

    /** Keys reported through [showError]. */
    private val editedKeys = hashSetOf<String>()

    /**
     * Read from the launch intent in onCreate, where its fieldCompositeKey is overwritten; later
     * passed to validateField.
     */
    private lateinit var modelSchemaProperty: ModelSchemaProperty

    /**
     * Created on first use by getMediaMap.
     */
    private var mediaMap: LinkedHashMap<String, BaseMediaInterface>? = null

    /**
     * Created in onCreate; every result handler finds its target field view inside this fragment's
     * fieldContainer.
     */
    private lateinit var parentFieldFragment: FormFragment
    /**
     * Assigned only when a picked image belongs to a field that requires a location, in
     * handleEasyImageResult.
     */
    private lateinit var geoLocationDialogFragment: GeoLocationDialogFragment

    /**
     * The path is resolved before any check, then the result is rejected in order: a URI with the
     * refused authority, size over 100 MiB, then a path that is not audio. Only a result that
     * passes all three becomes a MediaAnswer on the selected field.
     */
    private fun handleAudioResult(data: Intent) {
        val audioFilePath: String = FileUtils.getFilePath(this, data.data)

        val uri = data.data

        if (uri != null) {
            // The authority is compared case-insensitively with this literal; a match shows a
            // toast and no file is read.
            if ("com.google.android.apps.docs.storage".equals(uri.authority, ignoreCase = true)) {
                ViewUtilities.showLongToast(getString(R.string.audio_is_not_supprted_from_drive))
                return
            }
        }
        val audioFile = File(audioFilePath)
        val mediaAnswer = MediaAnswer(audioFilePath)
        // Integer division by 1048576 (1024 × 1024) gives whole MiB rounded down. For example,
        // 104,857,600 bytes gives 100 and passes, while 105,906,176 bytes gives 101 and is
        // rejected.
        val fileSize = audioFile.length() / 1048576

        if (fileSize > 100L) {
            ViewUtilities.showLongToast(getString(R.string.audio_size_cannot_be_greater_than_25_MB))
            return
        }

        // A path that is not an audio file is dropped without any message.
        if (!FileUtils.isAudioFile(audioFilePath)) {
            return
        }

        // The target field is the view tagged with compositeKey, which setSelectedKey must have
        // set. If compositeKey was never set, or no view has that tag, or the cast fails, the
        // exception propagates to the try/catch in onActivityResult.
        val baseFormField =
            parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
        baseFormField.setValue(mediaAnswer)
    }

    private fun handleImageResult(data: Intent) {
        // A missing "canvass" extra leaves path null, so the File constructor throws
        // NullPointerException, which the caller's try/catch turns into an error snackbar.
        val path = data.getStringExtra("canvass")
        val file = File(path)
        val fileSize = file.length() / 1048576

        if (fileSize > 100L) {
            ViewUtilities.showLongToast(getString(R.string.image_size_too_large))
        } else {
            val baseFormField =
                parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
            baseFormField.setValue(MediaAnswer(file.path))
        }
        Log.d("", "")
    }

    private fun handleDocumentResult(data: Intent) {
        // DocumentPicker supplies the path; only the size is checked before the value is set, with
        // no file-type test.
        val filePath: String = DocumentPicker.getFilePath(data)
        val file = File(filePath)
        val fileSize = file.length() / 1048576
        if (fileSize > 100L) {
            ViewUtilities.showLongToast(getString(R.string.document_size_is_too_large))
            return
        }
        val mediaAnswer = MediaAnswer(filePath)
        val baseFormField =
            parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
        baseFormField.setValue(mediaAnswer)
    }

    private fun handleLocationResult(data: Intent) {
        // Missing lat or lng extras default to 0.0.
        val lat: Double = data.getDoubleExtra("lat", 0.0)
        val lng: Double = data.getDoubleExtra("lng", 0.0)
        val address = data.getStringExtra("address")
        // buildLocationValue takes longitude first and latitude second, so the order of these two
        // arguments matters.
        val map: HashMap<String, Any?> = LocationFormField.buildLocationValue(lng, lat, address, false)
        val currentLocationFormField =
            parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
        currentLocationFormField.setValue(map)
    }

    /**
     * Follows the same steps as handleAudioResult, with one more check: an empty resolved path is
     * refused before the size is read.
     */
    private fun handleVideoResult(data: Intent) {
        val videoFilePath: String = FileUtils.getFilePath(this, data.data)
        val uri = data.data

        if (uri != null) {
            if ("com.google.android.apps.docs.storage".equals(uri.authority, ignoreCase = true)) {
                ViewUtilities.showLongToast(getString(R.string.video_from_drive_is_not_supported))
                return
            }
        }

        if (ChatTextUtils.isEmptyText(videoFilePath)) {
            ViewUtilities.showLongToast(getString(R.string.only_video_content_is_allowed))
            return
        }

        val videoFile = File(videoFilePath)
        val mediaAnswer = MediaAnswer(videoFilePath)

        val fileSize = videoFile.length() / 1048576

        if (fileSize > 100L) {
            ViewUtilities.showLongToast(getString(R.string.video_size_too_large))
            return
        }

        if (!FileUtils.isVideoFile(videoFilePath)) {
            return
        }

        val baseFormField =
            parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
        baseFormField.setValue(mediaAnswer)
    }

    /**
     * Marks edit mode, then hands the validator, the schema property and this view to the
     * presenter. It is reached only after the wait task in onCreateAccountButtonClicked completes
     * or fails.
     */
    private fun validateForm() {
        validating = true
        registerDetailsPresenter.validateField(
            formValidator,
            modelSchemaProperty,
            this
        )
    }

    private fun setupTermsText() {
        val modelCompanyConfig = sessionManager.modelCompanyConfig

        // This fallback is kept unless the company config and its display configuration are both
        // non-null and termsUrl is non-empty.
        var termsUrl: String = "https://company.example/a/terms"

        if (ValidationUtils.isNotNull(modelCompanyConfig)) {
            val displayConfigurationConfig =
                modelCompanyConfig.displayConfiguration

            if (ValidationUtils.isNotNull(displayConfigurationConfig) && ValidationUtils.isNotEmpty(
                    displayConfigurationConfig.termsUrl
                )
            ) {
                termsUrl = displayConfigurationConfig.termsUrl
            }
        }

        // LinkMovementMethod lets the URL span react to taps; without it the terms label would not
        // open termsUrl.
        iAgreeToTermsText.movementMethod = LinkMovementMethod.getInstance()
        val text = SpannableBuilder()
            .pushSpan(
                ForegroundColorSpan(
                    resources.getColor(
                        R.color.colorTextPrimary
                    )
                )
            )
            .append(getString(R.string.i_agree_to))
            .append(" ")
            .popSpan()
            .pushSpan(CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
            .pushSpan(
                ForegroundColorSpan(
                    resources.getColor(
                        R.color.colorTertiary
                    )
                )
            )
            .append(
                getString(R.string.terms_and_conditions),
                Snippety().url(termsUrl)
            )
            .popSpan()
            .popSpan()
            .build()
        iAgreeToTermsText.setText(text)
        iAgreeToTermsText.isClickable = true

        // The box starts ticked; showValidationErrors checks it before offering to create the
        // account.
        termsAndConditionsCheckbox.isChecked = true
    }

    private fun setupClickListeners() {
        backButtonToolbar.setOnClickListener { onBackButtonToolbarClicked() }
        buttonCreateAccount.setOnClickListener { onCreateAccountButtonClicked() }
    }

    override fun isEditMode(): Boolean {
        return validating
    }

    /**
     * editedKeys is a set, so reporting the same key twice stores it once.
     */
    override fun addEditedKey(item: String) {
        editedKeys.add(item)
    }

    override fun getFormAnswer(): ModelFormAnswer? {
        return formAnswer
    }

    override fun getSelectedKey(): String {
        return compositeKey
    }

    override fun showProgress() {
        AppUtils.showProgressOnUiThread(getString(R.string.text_validating))
    }

    override fun getActivityFragmentManager(): FragmentManager {
        return supportFragmentManager
    }

    /**
     * Creates the map once and returns the same instance on every later call, preserving insertion
     * order.
     */
    override fun getMediaMap(): LinkedHashMap<String, BaseMediaInterface> {
        if (mediaMap == null) {
            mediaMap = linkedMapOf<String, BaseMediaInterface>()
        }
        return mediaMap!!
    }

    override fun getEditedKeys(): HashSet<String> {
        return editedKeys
    }

    /**
     * Appends the message from ErrorUtils to the generic error text in a short snackbar.
     */
    override fun showError2(throwable: Throwable?) {
        showShortSnackbar(getString(R.string.some_error_occurred) + " " + ErrorUtils.getMessage(throwable))
    }

    override fun setSelectedKey(compositeKey: String) {
        this.compositeKey = compositeKey
    }

    /**
     * The dismissal is posted through ApplicationFile to run 200 ms later.
     */
    override fun hideProgress() {
        ApplicationFile.getInstance().runOnMainThreadDelayed(
            { AppUtils.dismissProgressOnUiThread() },
            200
        )
    }

    /**
     * Returns RESULT_OK with IS_SUBMITTED set to true to the caller and closes; onActivityResult
     * calls it for request code 55.
     */
    fun finishSubmitted() {
        val intent = Intent()
        intent.putExtra("IS_SUBMITTED", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Opens the success screen with a slide from the right and finishes this activity, so it
     * leaves the task.
     */
    override fun onAddPasswordSuccess(result: AddPasswordResult?) {
        startActivity(
            Intent(
                this,
                SignUpSuccessfulActivity::class.java
            )
        )

        overridePendingTransition(
            R.anim.slide_from_right,
            R.anim.slideout_from_left
        )
        finish()
    }

    override fun getMediaItems(): ArrayList<BaseMediaInterface> {
        if (mediaItems == null) {
            mediaItems = ArrayList()
        }
        return mediaItems!!
    }

    override fun getValidator(): FormValidator? {
        return formValidator
    }

    override fun setFormValidator(formAnswerValidator: FormValidator) {
        formValidator = formAnswerValidator
    }

    /**
     * Only RESULT_CANCELED and RESULT_OK are handled; any other result code is ignored. Under
     * RESULT_OK, each request code runs in its own try/catch. A failure inside a handler, such as
     * no view with the selected tag or a failed cast, ends in a log entry and a short error
     * snackbar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {
            Activity.RESULT_CANCELED -> {
                when (requestCode) {
                    // After a cancel, location permission is requested again under code 1333. The
                    // first argument is true when the selected field is not required.
                    1333 -> {
                        val baseFormField =
                            parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
                        parentFieldFragment.requestLocationPermission(
                            !baseFormField.modelSchemaProperty.isRequiredField,
                            1333
                        )
                    }
                    // Shows the mandatory-location message on the selected field, but only when a
                    // view with that tag exists.
                    1332 -> {
                        val locationFormField =
                            parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey())
                        val validationObject = ValidationObject(
                            false,
                            false,
                            getString(R.string.admin_of_this_process_has_made_location_mandatory_for_this_field_please_contact_admin_for_any_queries)
                        )
                        if (ValidationUtils.isNotNull(locationFormField)) {
                            (locationFormField as CommonFormFieldView).showValidation(
                                validationObject.validationStatus,
                                true,
                                false
                            )
                        }
                    }
                }
            }
            Activity.RESULT_OK -> when (requestCode) {
                20005 -> try {
                    // A return inside the try leaves onActivityResult altogether, not just this
                    // branch.
                    if (data == null) {
                        return
                    }
                    handleVideoResult(data)
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                7468 -> try {
                    if (data == null) return
                    handleDocumentResult(data)
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                1 -> try {
                    if (data == null) return
                    handleAudioResult(data)
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                10203 -> try {
                    if (data != null) {
                        handleImageResult(data)
                    }
                    Log.d("", "")
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                1331 -> try {
                    if (data == null) return
                    handleLocationResult(data)
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                1199 -> try {
                    val path = data?.getStringExtra("final_annotated_image") ?: return
                    val uri = Uri.parse(path)
                    val file = File(uri.path)
                    val fileSize = file.length() / 1048576
                    if (fileSize > 100L) {
                        ViewUtilities.showLongToast(getString(R.string.image_size_too_large))
                        return
                    }
                    val baseFormField = parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey())
                    (baseFormField as BaseFormField).setValue(MediaAnswer(uri.path))
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                // For this code under RESULT_OK, the selected field must be a LocationFormField;
                // that field then fetches the current location.
                1333 -> try {
                    val baseFormField =
                        parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
                    (baseFormField as LocationFormField).fetchCurrentLocation()
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                55 -> try {
                    finishSubmitted()
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
                else -> try {
                    if (data != null) {
                        handleEasyImageResult(requestCode, resultCode, data)
                    }
                    Log.d("", "")
                } catch (e: Exception) {
                    Log.d("submitFormActivity", "error")
                    e.printStackTrace()
                    showShortSnackbar(R.string.some_error_occurred)
                }
            }
        }
    }

    override fun onBackPressed() {
        // The press is acted on only when backStackEntryCount is 1. Because super.onBackPressed is not
        // called, every other case consumes the press and does nothing.
        if (supportFragmentManager.backStackEntryCount == 1) {
            // Clears the session id and opens login before closing. The single back-stack entry is
            // the form fragment that onCreate adds.
            sessionManager.setSessionId("")
            ActivityNavigator().openLogin(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_details)
        // Binding must come before setupTermsText and setupClickListeners, because both use the
        // bound views.
        ButterKnife.bind(this)
        destroyed = false
        sessionManager.setSessionId("")
        toolbarText.text = getString(R.string.enter_registration_details)
        setupTermsText()
        setupClickListeners()

        val bundle = intent.extras
        // Without this extra, modelSchemaProperty stays uninitialized and the access a few lines
        // below throws.
        if (bundle != null) {
            modelSchemaProperty = bundle.getSerializable("BUNDLE_MODEL_SCHEMA_PROPERTY") as ModelSchemaProperty
        }

        parentFieldFragment = FormFragment.newInstance()

        val args = Bundle()
        parentFieldFragment.setRenderMode("EDIT")
        parentFieldFragment.setSignUpForm(true)

        // The same key is stored in the fragment arguments and used to register the property in
        // ApplicationFile, so the fragment's argument matches the stored entry.
        modelSchemaProperty.fieldCompositeKey = ""
        args.putString("modelSchemaPropertyFieldCompositeKey", modelSchemaProperty.fieldCompositeKey)
        ApplicationFile.getInstance().putSchemaProperty("", modelSchemaProperty)
        args.putString("renderMode", "EDIT")
        parentFieldFragment.arguments = args

        val fragmentTransaction = supportFragmentManager.beginTransaction()

        // addToBackStack makes this fragment the one back-stack entry that onBackPressed checks
        // for.
        fragmentTransaction
            .replace(R.id.fragment_container, parentFieldFragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the polling loop in onCreateAccountButtonClicked on its next check.
        destroyed = true
    }

    override fun showFieldError(errorMsg: String) {
        showShortSnackbar(errorMsg)
    }

    /**
     * Returns early when the object or its valid flag is null, and a false result shows nothing
     * here. When the result is valid and the box is ticked, it builds a confirm card whose state
     * handler shows progress and submits the form answer. When the box is unticked, it shows a
     * snackbar instead.
     */
    override fun showValidationErrors(validationObject: ValidationObject?) {
        if (validationObject == null || !ValidationUtils.isNotNull(validationObject.valid)) {
            return
        }

        val valid: Boolean? = validationObject.valid
        if (ValidationUtils.isTrue(valid)) {
            if (termsAndConditionsCheckbox.isChecked) {
                val confirmText: String = getString(R.string.do_you_want_to_create_this_accounr)
                val positiveText: String = getString(R.string.create_account)

                val negativeText: String = getString(R.string.cancel)

                val config = CardConfigBuilder()
                config.setTitle(confirmText)
                config.setMinHeight(ViewUtilities.convertDpToPx(220f, this))
                config.setIcon(R.drawable.exclamation_icon, 50, 50)
                config.setSecondaryText(positiveText)
                config.setActionText(negativeText)
                // The handler runs under lock, so two quick confirmations cannot interleave their
                // progress and submit calls.
                config.setStateHandler {
                    synchronized(
                        lock
                    ) {
                        AppUtils.showProgressOnUiThread(getString(R.string.creating_account))
                        registerDetailsPresenter.submitRegistration(getFormAnswer()!!)
                    }
                }
                ConfirmBoxDialogFragment.newInstance(
                    config,
                    supportFragmentManager,
                    ""
                )
            } else {
                showShortSnackbar("Please agree to terms and conditions to proceed")
            }
        }
    }

    /**
     * From here on, members return fixed values (null, false or true) or have empty bodies. The
     * exceptions are storeResult, setParentFieldKey, getContext and showInfo, which delegate or
     * return this activity.
     */
    override fun hasField(fieldRelativeKey: String?): Boolean {
        return false
    }

    fun invalidateForm() {}

    override fun getContentView(): View? {
        return null
    }

    override fun getActiveFieldId(): String? {
        return null
    }

    override fun getVersionId(): String? {
        return null
    }

    override fun getBreadCrumb(): BreadCrumbView<*>? {
        return null
    }

    override fun getScrollView(): NestedScrollView? {
        return null
    }

    override fun getSavedAnswer(): ModelFormAnswer? {
        return null
    }

    override fun hideLoading() {}

    override fun onPhoneOtpRequired() {}

    override fun showRetry() {}

    override fun onEmailOtpRequired() {}

    override fun onOtpVerified() {}

    override fun showGenericError() {}

    override fun showError(error: Throwable?) {}

    override fun setProgressVisible(visible: Boolean) {}

    override fun showLongMessage(messageResId: Int) {}

    /**
     * Delegates to FormViewHelper.setValue with this view as the target.
     */
    override fun storeResult(result: Any?) {
        FormViewHelper.setValue(this, result)
    }

    override fun showResult(result: Any?) {}

    override fun openNode(item: NavigationNode?) {}

    override fun getForm(): ModelForm? {
        return null
    }

    override fun navigateToHome() {}

    override fun requestDraftSave() {}

    override fun goBack() {}

    override fun getDraftAnswer(): ModelFormAnswer? {
        return null
    }

    /**
     * Always true, so any check that uses it passes.
     */
    override fun isValid(): Boolean {
        return true
    }

    override fun getAccessMatrix(): AccessMatrix? {
        return null
    }

    override fun startFieldActivityForResult(intent: Intent?, requestCode: Int) {

    }

    override fun getAssigneeId(): String? {
        return null
    }

    override fun setSelectedItem(fragment: FormFragment?) {

    }

    override fun showSessionExpired() {

    }

    /**
     * The argument is forwarded as a title to FormViewHelper.setTitle.
     */
    override fun setParentFieldKey(error: String?) {
        FormViewHelper.setTitle(this, error)
    }

    override fun findVersionAnswer(compositeKey: String?): VersionIdAndAnswerModel? {
        return null

    }

    override fun setActiveFieldId(warning: String?) {
    }

    override fun showLastAttemptWarning() {

    }

    override fun onOtpSent() {

    }

    override fun clearInputs() {

    }

    override fun onPasswordAdded(result: AddPasswordResult?) {

    }

    override fun setEnabled(enabled: Boolean) {

    }

    override fun getContext(): Context {
        return this
    }

    override fun showInfo(message: String?) {
        LoginMessages.showInfo(this, message)
    }

    override fun openPropertyPicker(
        schemaProperty: ModelSchemaProperty?,
        fragment: FormFragment?,
        requestCode: Int
    ) {

    }

    /**
     * Hands the codes and data to EasyImage; only onImageFile acts, while the multiple-image,
     * source and error callbacks do nothing.
     */
    private fun handleEasyImageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        EasyImage.onActivityResult(
            requestCode,
            resultCode,
            data,
            this,
            object : EasyImage.ResultCallback {
                override fun onImageFile(imageFile: File, source: EasyImage.ImageSource, type: Int) {
                    val fileSize = imageFile.length() / 1048576

                    // Uses the same whole-MiB rule as the other handlers: 101 MiB or more is
                    // refused with a toast.
                    if (fileSize > 100L) {
                        ViewUtilities.showLongToast(getString(R.string.image_size_too_large))
                        return
                    }

                    val baseFormField =
                        parentFieldFragment.fieldContainer.findViewWithTag<View>(getSelectedKey()) as BaseFormField
                    val mediaAnswer = MediaAnswer(imageFile.path)
                    // When the field requires a location, the answer is serialized to JSON and
                    // handed to a GeoLocationDialogFragment instead of being set here. If
                    // serialization throws, only the stack trace is printed and the field keeps
                    // its old value.
                    if (baseFormField.modelSchemaProperty.isLocationMandatory) {

                        try {
                            geoLocationDialogFragment = GeoLocationDialogFragment.newInstance(
                                ApplicationFile.getInstance().objectMapper.writeValueAsString(mediaAnswer)
                            )
                            val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
                            transaction.add(
                                geoLocationDialogFragment,
                                RegistrationDetailsActivity::class.java.simpleName
                            )
                            // commitAllowingStateLoss lets the add go through even after the
                            // activity's state was saved, at the cost of the dialog not being
                            // restored with that state.
                            transaction.commitAllowingStateLoss()
                        } catch (e: JsonProcessingException) {
                            e.printStackTrace()
                        }
                    } else {
                        // Coordinates are copied only when both latitude and longitude are
                        // non-null, and the address only when it is also non-empty; otherwise the
                        // answer is set without location.
                        if (ValidationUtils.isNotNull(parentFieldFragment.getLatitude())) {
                            if (ValidationUtils.isNotNull(parentFieldFragment.getLongitude())) {
                                mediaAnswer.latitude = parentFieldFragment
                                    .getLatitude()
                                    .toDouble()
                                mediaAnswer.longitude = parentFieldFragment
                                    .getLongitude()
                                    .toDouble()
                                if (ValidationUtils.isNotEmpty(parentFieldFragment.getLocationAddress())) {
                                    mediaAnswer.address = parentFieldFragment
                                        .getLocationAddress()
                                }
                            }
                        }
                        baseFormField.setValue(mediaAnswer)
                    }
                }

                override fun onMultipleImages(
                    imageFiles: ArrayList<*>?,
                    type: Int
                ) {
                }

                override fun onSourceSelected(source: EasyImage.ImageSource, type: Int) {}
                override fun onError(
                    error: Exception,
                    source: EasyImage.ImageSource,
                    type: Int
                ) {
                }
            })
    }

    private fun onBackButtonToolbarClicked() {
        onBackPressed()
    }

    private fun onCreateAccountButtonClicked() {
        // Disabling the button keeps a second tap from starting another wait task until onSuccess
        // or onError enables it again. The task is added to the presenter's composite disposable.
        buttonCreateAccount.isEnabled = false
        registerDetailsPresenter.getCompositeDisposable().add(RxTaskRunner<Any, Any>().execute(object : RxTaskRunner.SimpleTaskCallback() {
            // Runs off the main thread and polls every 500 ms; when awaitingResult is already
            // false it returns at once.
            override fun run() {
                // Wait while a result is pending and the activity is still alive
                while (awaitingResult && !destroyed) {
                    try {
                        Thread.sleep(500L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Both outcomes do the same three steps: hide the keyboard, validate, and enable the
            // button again.
            override fun onSuccess() {
                super.onSuccess()
                hideKeyboard()
                validateForm()
                buttonCreateAccount.isEnabled = true
            }

            override fun onError(error: Throwable) {
                error.printStackTrace()
                hideKeyboard()
                validateForm()
                buttonCreateAccount.isEnabled = true
            }
        }))
    }

}
