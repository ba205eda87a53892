/*
 * Renders one form property as an editable text box whose extra controls depend on the property
 * description: a voice-input button for "textfield", a scanner button for "qrcode" or "barcode",
 * and an OTP request control for "email". commonInitializer inflates and binds the layout, and
 * renderWithRespectToMode then sets up either the read-only or the editable appearance. In edit
 * mode it also starts a debounced text watcher that copies typed text into the field value. The
 * static validateValue checks a value against the mandatory rule, email format, optional regex and
 * OTP state, using the parent form view's edited keys. The watcher is cancelled on detach and
 * restarted on reattach, and the updateFormField methods copy the stored value back into the box.
 */
package com.callevik.android.ui.form.fields;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import app.actions.CameraPermissionClickListener;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.liquidplayer.javascript.JSContext;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.functions.Action1;

import static validation.ValidationUtils.isEmpty;
import static validation.ValidationUtils.isNotEmpty;
import static validation.ValidationUtils.isNotNull;
import static validation.ValidationUtils.isNullOrEmpty;
import static validation.ValidationUtils.isTrue;
import static validation.ValidationUtils.isTrueValue;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

public class TextFormField extends BaseFormField {

    @BindView(R.id.edit_text_edit_mode)
    public EditText mEditTextEditMode;

    @BindView(R.id.image_button_speech_to_text)
    public ImageView mImageViewSpeechToText;

    //binding the otp textview
    @BindView(R.id.get_otp_text_view)
    public TextView getOTPTextView;

    //binding the green tick icon
    @BindView(R.id.green_tick_icon)
    public ImageView greenTickIcon;

    @BindView(R.id.search_icon)
    ImageView searchIcon;

    /**
     * Bound optionally, so this stays null when the inflated layout lacks the scanner view.
     */
    @Nullable
    @BindView(R.id.image_capture_qr_code_or_bar_code)
    ImageView mImageViewCaptureQRCodeOrBarCode;

    /**
     * Null until commonInitializer inflates the layout; both update methods do nothing while it is
     * null.
     */
    View rootView;

    //starts from zero, used for cursor focus
    private int cursorPosition = 0;

    private LayoutInflater inflater;
    private Unbinder unbinder;
    /**
     * The live watcher from setupTextWatcher; each new watcher replaces and cancels the previous
     * one.
     */
    private Subscription textWatcherSubscription;
    /**
     * Set only when a detach cancels a live watcher, so onAttachedToWindow restarts just that
     * case.
     */
    private boolean restartTextWatcherOnAttach;

    public TextFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }


    /**
     * The choice rests on the renderMode string given to the constructor, not on the flag passed
     * to renderWithRespectToMode. READ shows "-", otherwise the localised placeholder if
     * non-empty, else the default string; each goes through setHint for styling.
     */
    private void updateHint() {

        if (renderMode.equals("READ")) {
            setHint("-");
        } else if (ValidationUtils.isNotEmpty(modelSchemaProperty.getLocalisedPlaceholder())) {
            setHint(modelSchemaProperty.getLocalisedPlaceholder());
        } else
            setHint(getContext().getResources().getString(R.string.text_enter_here));
    }

    /**
     * TYPE_NULL plus no focus keeps the keyboard from opening, and all four side controls are
     * hidden; the box stays clickable and multi-line so long values wrap.
     */
    private void setReadOnlyAppearance() {
        mEditTextEditMode.setFocusable(false);
        mEditTextEditMode.setFocusableInTouchMode(false);
        mImageViewSpeechToText.setVisibility(GONE);
        searchIcon.setVisibility(GONE);
        getOTPTextView.setVisibility(GONE);
        mImageViewCaptureQRCodeOrBarCode.setVisibility(GONE);
        mEditTextEditMode.setSingleLine(false);
        mImageViewSpeechToText.setEnabled(false);
        mImageViewSpeechToText.setClickable(false);
        mEditTextEditMode.setFocusable(false);
        mEditTextEditMode.setFocusableInTouchMode(false);
        mEditTextEditMode.setClickable(true);
        mEditTextEditMode.setInputType(InputType.TYPE_NULL);
        mEditTextEditMode.setSingleLine(false);
    }

    /**
     * Never returns null, and every path sets the valid flag; failing paths also set a
     * schema-supplied or localised message. Empty means null or a toString() of length zero, so a
     * value of only spaces goes on to the format and pattern checks.
     */
    @NonNull
    public static ValidationObject validateValue(FormView formView, @Nullable Object value, ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();

        // No value entered: only the mandatory check applies
        if (value == null || value.toString().isEmpty()) {

            //checking if it is mandatory
            boolean isRequiredField = modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() : false;
            // isRequiredField is true only when the flag is non-null and true; a non-null
            // mandatory flag in the access matrix overrides it, e.g. required true with matrix
            // mandatory false gives not mandatory.
            boolean isMandatory = modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null ? modelSchemaProperty.getAccessMatrix().isMandatory() : isRequiredField;

            // With no predicates the static flag decides; with predicates,
            // FormValidator.resolveRequired evaluates them in the given JSContext and its result
            // alone decides, ignoring isMandatory.
            if (isNullOrEmpty(modelSchemaProperty.getPredicates()) ? isMandatory : FormValidator.resolveRequired(modelSchemaProperty, jsContext)) {

                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
            return validationObject;
        }

        // A value was entered: check the email format and OTP state, or the pattern
        if (modelSchemaProperty.getDescription().equals("email")) {
            // Email fields must pass the email check on the trimmed text before the optional
            // pattern is tried; the pattern test uses the untrimmed String.valueOf(value).
            if (ChatTextUtils.isValidEmail(value.toString().trim())) {
                if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty() && !Pattern.matches(modelSchemaProperty.getPattern(), String.valueOf(value))) {
                    validationObject.setValid(false);

                    if (isNotEmpty(modelSchemaProperty.getValidationMessage())) {
                        validationObject.setValidationStatus(modelSchemaProperty.getValidationMessage());
                    } else {
                        validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                    }
                    return validationObject;
                } else {
                    validationObject.setValid(true);
                }
                if (isNotNull(formView.getEditedKeys()) && !formView.getEditedKeys().isEmpty()) {
                    for (String key : formView.getEditedKeys()) {
                        if (key.equals(value.toString().trim())) {
                            validationObject.setValid(true);
                            break;
                        } else {
                            validateOtpRequirement(modelSchemaProperty, validationObject);
                        }
                    }
                } else {
                    validateOtpRequirement(modelSchemaProperty, validationObject);
                }
            } else {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.please_enter_a_valid_email));
            }
        } else {
            // Other descriptions face only the optional pattern; a null or empty pattern always
            // passes. A schema validation message takes precedence over the generic pattern
            // message.
            if (modelSchemaProperty.getPattern() != null && !modelSchemaProperty.getPattern().isEmpty() && !Pattern.matches(modelSchemaProperty.getPattern(), String.valueOf(value))) {
                validationObject.setValid(false);

                if (isNotEmpty(modelSchemaProperty.getValidationMessage())) {
                    validationObject.setValidationStatus(modelSchemaProperty.getValidationMessage());
                } else {
                    validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                }

            } else {
                validationObject.setValid(true);
            }
        }

        return validationObject;
    }

    /**
     * Cancelling the previous watcher first keeps repeated renders from stacking watchers that
     * would each write the value.
     */
    private void setupTextWatcher() {
        if (textWatcherSubscription != null) {
            textWatcherSubscription.unsubscribe();
        }
        // Debounce turns a burst of keystrokes into one event 350 ms after the last, and observeOn
        // moves it back to the main thread because RxJava's debounce emits on a background
        // scheduler while the handler touches views.
        textWatcherSubscription = RxTextView.textChangeEvents(mEditTextEditMode)
            .debounce(350, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent textViewChangeEvent) {
                        // Skips the event when the bound EditText is null.
                        if (mEditTextEditMode == null)
                            return;

                        final String text = mEditTextEditMode
                            .getText()
                            .toString();

                        // For email fields with OTP validation, the green tick shows only when the
                        // current text is among the form view's edited keys; otherwise the OTP
                        // control shows.
                        if (modelSchemaProperty.getDescription().equals("email")) {
                            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getOtpValidation())) {

                                HashSet<String> editedKeys = parentFieldFragment.getFormView().getEditedKeys();

                                if (!isNotNull(editedKeys) || editedKeys.isEmpty()) {
                                    getOTPTextView.setVisibility(VISIBLE);
                                    greenTickIcon.setVisibility(GONE);
                                } else {
                                    if(editedKeys.contains(text)) {
                                        getOTPTextView.setVisibility(GONE);
                                        greenTickIcon.setVisibility(VISIBLE);
                                    } else {
                                        getOTPTextView.setVisibility(VISIBLE);
                                        greenTickIcon.setVisibility(GONE);
                                    }
                                }
                            }
                            // Runs for every email field, not only OTP ones: the OTP control is
                            // enabled at full opacity only while the trimmed text is a valid
                            // email, and is dimmed to half and disabled otherwise.
                            if (ChatTextUtils.isValidEmail(text.trim())) {
                                getOTPTextView.setEnabled(true);
                                getOTPTextView.setAlpha(1.0f);
                            } else {
                                getOTPTextView.setEnabled(false);
                                getOTPTextView.setAlpha(0.5f);
                            }
                        }

                        // A cleared box stores null rather than "" and brings the placeholder
                        // back; any other text, spaces included, is stored unchanged.
                        if (text.isEmpty()) {
                            setValue(null);
                            updateHint();
                        } else {
                            setValue(text);
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // After onError the RxJava subscription ends, so typing no longer updates
                        // the value until setupTextWatcher runs again.
                        throwable.printStackTrace();
                    }
                });
    }

    private void setupSearchIcon() {
        // Visible only when the field key is in the parent's fieldKeys and isHideSearchIcon is
        // non-null and true; the click listener is attached either way.
        if (parentFieldFragment.fieldKeys.contains(modelSchemaProperty.getFieldCompositeKey()) &&
            ValidationUtils.isNotNull(modelSchemaProperty.isHideSearchIcon()) &&
            ValidationUtils.isTrue(modelSchemaProperty.isHideSearchIcon())) {
            searchIcon.setVisibility(VISIBLE);
        } else {
            searchIcon.setVisibility(GONE);
        }

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);
            }
        });
    }

    private void setupOtpButton() {
        // The control starts visible but disabled at half opacity; the text watcher enables it
        // once a valid email is typed.
        if (ValidationUtils.isNotEmpty(modelSchemaProperty.getOtpValidation())) {
            getOTPTextView.setVisibility(VISIBLE);
            getOTPTextView.setEnabled(false);
            getOTPTextView.setAlpha(0.5f);

            getOTPTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records this field's composite key as the form view's selected key before
                    // the request is sent.
                    parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                    String emailEntered = mEditTextEditMode.getText().toString().trim();
                    // Sign-up forms send an email verification for the trimmed text; other forms
                    // request an OTP with the form's group and form ids, the field key and the
                    // public-form flag.
                    if(parentFieldFragment.isSignUpForm()) {
                        parentFieldFragment.getPresenter().sendEmailVerification(emailEntered);
                    } else {
                        UUID groupId = parentFieldFragment.getFormView().getForm().getGroupId();
                        UUID formId = parentFieldFragment.getFormView().getForm().getFormId();

                        parentFieldFragment.getPresenter().requestOtp(emailEntered, groupId, formId, modelSchemaProperty.getFieldCompositeKey(), parentFieldFragment.isPublicForm());
                    }
                }
            });
        } else {
            getOTPTextView.setVisibility(GONE);
        }
    }

    //setup the speech to text button listener
    private void setupSpeechToTextButton() {
        // Hidden only when a display configuration exists and disables voice input; the next check
        // also hides it when the field key is in fieldKeys or the form view has no content view.
        mImageViewSpeechToText.setVisibility(fieldDisplayConfiguration != null && !fieldDisplayConfiguration.isVoiceInputEnabled() ? GONE : VISIBLE);

        if (parentFieldFragment.fieldKeys.contains(modelSchemaProperty.getFieldCompositeKey()) || parentFieldFragment.getFormView().getContentView() == null) {
            mImageViewSpeechToText.setVisibility(GONE);
        }

        mImageViewSpeechToText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                startSpeechRecognition();
            }
        });
    }

    /**
     * Fails only when the OTP setting is non-empty and contains "MANDATORY"; returns the same
     * object it was given.
     */
    private static ValidationObject validateOtpRequirement(ModelSchemaProperty modelSchemaProperty, ValidationObject validationObject) {
        if (ValidationUtils.isNotEmpty(modelSchemaProperty.getOtpValidation()) && ValidationUtils.contains(modelSchemaProperty.getOtpValidation(), "MANDATORY")) {
            validationObject.setValid(false);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_email_id));
        } else {
            validationObject.setValid(true);
        }

        return validationObject;
    }

    /**
     * When the display configuration has placeholder styling, the hint becomes styled text via
     * FormFieldViews.styleText, which calls toString on it; otherwise it is set as given.
     */
    private void setHint(CharSequence hint) {
        // styling placeholder
        TextConfiguration configuration = FormFieldViews.getValueText(fieldDisplayConfiguration);
        if (configuration != null) {
            if (configuration.getPlaceholderTextConfiguration() != null) {
                hint = FormFieldViews.styleText(mEditTextEditMode, hint.toString(), configuration.getPlaceholderTextConfiguration());
            }
        }
        mEditTextEditMode.setHint(hint);
    }

    private void setQrCodeOrBarCodeIcon(int drawableResourceId) {
        // Shows the scanner button with the given drawable; a click records the selected key and
        // then hands the camera options from the schema to a new CameraPermissionClickListener.
        mImageViewCaptureQRCodeOrBarCode.setImageDrawable(ContextCompat.getDrawable(getContext(), drawableResourceId));
        mImageViewCaptureQRCodeOrBarCode.setVisibility(VISIBLE);
        mImageViewCaptureQRCodeOrBarCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                new CameraPermissionClickListener(
                    ViewUtilities.unwrapBaseContext(getContext()),
                    modelSchemaProperty.isShouldNotAutoDismissCameraView(),
                    modelSchemaProperty.getEnforceCameraFlash(),
                    modelSchemaProperty.getMultimediaConfig(),
                    modelSchemaProperty.getScanDisplayValueForBarCode(),
                    new LabelSource() {
                        @Override
                        public String getText() {
                            return ItemTextUtils.getLabel(this);
                        }

                        @Override
                        public void bind(Object value) {
                            // A scanned result goes to the form view's showResult, not straight
                            // into this box.
                            parentFieldFragment.getFormView().showResult(value);
                        }
                    }
                ).onClick(view);
            }
        });
    }

    /**
     * Order matters: setupSearchIcon and setupSpeechToTextButton set listeners and visibility,
     * then the OTP, speech and scanner controls are hidden and the switch shows again only what
     * the description needs. Other descriptions keep all three hidden, and the search icon keeps
     * setupSearchIcon's result except for email.
     */
    private void setVisibilityAndInputTypesAccordingToFormFieldDescription(boolean isDisableManualEntry) {
        setupSearchIcon();
        setupSpeechToTextButton();

        getOTPTextView.setVisibility(GONE);
        mImageViewSpeechToText.setVisibility(GONE);

        mImageViewCaptureQRCodeOrBarCode.setVisibility(GONE);

        if (isTrue(isDisableManualEntry)) {
            // Replaces the TYPE_NULL set by setReadOnlyAppearance with multi-line,
            // sentence-capitalised text; the email case below switches it to the email-address
            // variation.
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }

        updateHint();

        switch (modelSchemaProperty.getDescription()) {
            case "textfield":
                // Shown unless a display configuration turns voice input off.
                mImageViewSpeechToText.setVisibility(fieldDisplayConfiguration == null || fieldDisplayConfiguration.isVoiceInputEnabled() ? VISIBLE : GONE);
                break;
            case "qrcode":
                setQrCodeOrBarCodeIcon(R.drawable.qrcode_scan);
                break;
            case "barcode":
                setQrCodeOrBarCodeIcon(R.drawable.vector_form_bar_code);
                break;
            case "email":
                setupOtpButton();
                searchIcon.setVisibility(GONE);

                if (isTrue(isDisableManualEntry)) {
                    mEditTextEditMode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
                break;
        }
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(getContext())
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view itself, so the field is the layout's parent.
        rootView = inflater.inflate(R.layout.text_form_field, this);
        unbinder = ButterKnife.bind(
            this,
            rootView
        );
        // The EditText does not save or restore its own text with instance state, so the shown
        // text comes only from the field value through the update methods.
        mEditTextEditMode.setSaveEnabled(false);
    }

    /**
     * Launches a free-form recognizer in the device's default language through the parent fragment
     * with request code 11102, so the result goes to that fragment; a short toast appears when no
     * activity can handle the intent.
     */
    public void startSpeechRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Recording...");
        try {
            parentFieldFragment.startActivityForResult(intent, 11102);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(parentFieldFragment.requireActivity(), "Language not supported", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // commonInitializer must run first; rendering and the update methods rely on the bound
        // views and rootView it sets.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Compares the text forms from String.valueOf, so 12 and "12" count as the same; both sides
     * empty by isEmpty are equal, and exactly one empty side makes them differ.
     */
    @Override
    public boolean isSameValue(Object old, Object latest) {
        String old_string = String.valueOf(old);
        String latest_string = String.valueOf(latest);

        if (isEmpty(old_string) && isEmpty(latest_string)) {
            return true;
        }
        if (isEmpty(old_string) || isEmpty(latest_string)) {
            return false;
        }
        return old_string.equals(latest_string);
    }

    public void showOtpVerifiedState() {
        getOTPTextView.setVisibility(GONE);
        greenTickIcon.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only a watcher that a detach cancelled, so a field never rendered for editing
        // gets no watcher on attach.
        if (restartTextWatcherOnAttach) {
            restartTextWatcherOnAttach = false;
            setupTextWatcher();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops debounced events from reaching a detached view.
        if (textWatcherSubscription != null && !textWatcherSubscription.isUnsubscribed()) {
            textWatcherSubscription.unsubscribe();
            restartTextWatcherOnAttach = true;
        }
    }

    @Override
    public void renderWithRespectToMode(boolean isRead) {
        // Read mode applies the read-only look and hint and adds 5 dp of left padding for
        // side-by-side layouts; no watcher starts.
        if (isRead) {
            setReadOnlyAppearance();
            updateHint();

            if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                mEditTextEditMode.setPadding(ViewUtilities.convertDpToPx(5, getContext()), 0, 0, 0);
            }
        } else {
            // With manual entry disabled the box looks read-only, but the description-based setup
            // and the watcher still run, so text that code puts into the box is still copied into
            // the value.
            if (isNotNull(modelSchemaProperty.isDisableManualEntry()) && isTrueValue(modelSchemaProperty.isDisableManualEntry())) {
                setReadOnlyAppearance();
                setVisibilityAndInputTypesAccordingToFormFieldDescription(modelSchemaProperty.isDisableManualEntry());
            } else {
                mEditTextEditMode.setEnabled(true);
                mEditTextEditMode.setClickable(true);

                mImageViewSpeechToText.setEnabled(true);
                mImageViewSpeechToText.setClickable(true);

                mEditTextEditMode.setSingleLine(false);

                mEditTextEditMode.setFocusable(true);
                mEditTextEditMode.setFocusableInTouchMode(true);

                setVisibilityAndInputTypesAccordingToFormFieldDescription(false);
            }
            setupTextWatcher();
        }
    }

    @Override
    public synchronized void setValue(Object value, boolean notify) {
        super.setValue(value, notify);
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Clears the box for a null value; otherwise shows the styled value with the cursor at its
        // end, e.g. "abc" puts it at 3. setText also fires the watcher, which after the debounce
        // stores the same text again.
        if (rootView != null && getValue() == null) {
            mEditTextEditMode.setText("");
        }

        if (rootView != null && getValue() != null) {
            // styling edittext
            mEditTextEditMode.setText(
                FormFieldViews.styleText(
                    mEditTextEditMode,
                    getValue().toString(),
                    FormFieldViews.getValueText(fieldDisplayConfiguration)
                )
            );

            //editText cursor focus when value changed
            cursorPosition = mEditTextEditMode.getText().length();
            try {
                mEditTextEditMode.setSelection(cursorPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Same steps as edit mode; failures from setSelection are only printed.
        if (rootView != null && getValue() == null) {
            mEditTextEditMode.setText("");
        }

        if (rootView != null && getValue() != null) {
            // styling edittext
            mEditTextEditMode.setText(
                FormFieldViews.styleText(
                    mEditTextEditMode,
                    getValue().toString(),
                    FormFieldViews.getValueText(fieldDisplayConfiguration)
                )
            );

            //editText cursor focus
            cursorPosition = mEditTextEditMode.getText().length();
            try {
                mEditTextEditMode.setSelection(cursorPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
