/*
 * Renders a phone-number form field in read or edit mode, keeps its value in step with what the
 * user types, and can request an OTP for the entered number. commonInitializer inflates the
 * layout, binds the views and picks a default country. renderWithRespectToMode then sets the views
 * up for the chosen mode. In edit mode a debounced text listener updates the OTP button, the
 * verified tick and the field value. The static validate method checks a stored value against the
 * schema's required rules and OTP setting, and counts a number found in the form's edited keys as
 * valid.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.lamudi.phonefield.PhoneEditText;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.navigation.ActivityNavigator;
import app.util.FileUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.HashSet;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import org.liquidplayer.javascript.JSContext;

public class PhoneFormField extends BaseFormField {
    @BindView(R.id.phone_edit_text_phone)
    public PhoneEditText mPhoneEditText;
    @BindView(R.id.flag_spinner)
    Spinner mSpinner;
    @BindView(R.id.get_otp_text_view)
    TextView getOTPTextView;
    @BindView(R.id.green_tick_icon)
    public ImageView greenTickIcon;
    @BindView(R.id.spinnerLayout)
    RelativeLayout spinnerLayout;
    /**
     * Default country for the phone widget, read from the SIM or the network in commonInitializer.
     */
    private String countryIso;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    View rootView;
    /**
     * Length of the text shown in read-only mode, used to put the cursor at the end.
     */
    private int textLength = 0;
    /**
     * The live edit-mode text listener, or null when there is none; detaching unsubscribes it and
     * attaching recreates it.
     */
    private Subscription textChangeSubscription;

    public PhoneFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    /**
     * Read mode shows a dash; otherwise the localised schema placeholder is used, falling back to
     * the generic phone string when that placeholder is null or empty.
     */
    private void updateHint() {
        if (this.renderMode.equals("READ")) {
            setHint("-");
        } else {
            if (ValidationUtils.isNotNullOrEmpty(this.modelSchemaProperty.getLocalisedPlaceholder())) {
                setHint(this.modelSchemaProperty.getLocalisedPlaceholder());
            } else {
                setHint(getContext().getResources().getString(R.string.phone));
            }
        }
    }

    /**
     * A non-empty value that passes isValidPhoneNumber is valid when it equals a trimmed edited
     * key; otherwise the OTP setting decides. A failing number gets a localised error. A null or
     * empty value fails only when the field resolves as required.
     */
    public static ValidationObject validate(FormView formView, Object value, ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {

        ValidationObject validationObject = new ValidationObject();
        if (value != null && !value.toString().isEmpty()) {
            if (isValidPhoneNumber((String) value)) {
                if (ValidationUtils.isNotNull(formView.getEditedKeys()) && !formView.getEditedKeys().isEmpty()) {
                    HashSet<String> editedKeys = formView.getEditedKeys();
                    // Walks the edited keys until one equals the trimmed value: each key that does
                    // not match runs the OTP check, and a later match sets the result to TRUE and
                    // stops the loop.
                    for (String key : editedKeys) {
                        if (key.equals(value.toString().trim())) {
                            validationObject.setValid(Boolean.TRUE);
                            break;
                        } else {
                            validateOtp(modelSchemaProperty, validationObject);
                        }
                    }
                } else {
                    validateOtp(modelSchemaProperty, validationObject);
                }

            } else {
                validationObject.setValid(Boolean.FALSE);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.please_enter_a_valid_phone_number));

            }
        } else {
            boolean isRequired = false;
            // True only when isRequiredField() is non-null and TRUE; the assignment inside the
            // condition leaves isRequired false in every other case.
            boolean isRequiredParent = (modelSchemaProperty.isRequiredField() != null && (isRequired = modelSchemaProperty.isRequiredField())) ? modelSchemaProperty.isRequiredField() : isRequired;

            // A non-null mandatory flag on the access matrix overrides the schema flag, and
            // non-empty predicates override both. Example: schema required TRUE, matrix mandatory
            // FALSE and no predicates gives not required, so an empty value is valid.
            boolean isRequiredField = (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) ? modelSchemaProperty.getAccessMatrix().isMandatory() : isRequiredParent;
            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates())) {
                isRequiredField = FormValidator.resolveRequired(modelSchemaProperty, jsContext);
            }

            if (isRequiredField) {
                validationObject.setValid(Boolean.FALSE);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(Boolean.TRUE);

            }
        }
        return validationObject;
    }

    public static boolean isValidPhoneNumber(String value) {
        return FileUtils.isValidString(value);
    }

    /**
     * Passes an empty default region to libphonenumber; a parse failure surfaces as
     * NumberParseException, which updateFormFieldInEditMode catches to show the raw value instead.
     */
    public static Phonenumber.PhoneNumber parseNumber(String inputNumber, PhoneNumberUtil phoneUtil) throws NumberParseException {
        return phoneUtil.parse(inputNumber, "");
    }

    /**
     * The OTP button appears only when the schema sets an OTP validation mode. It starts disabled
     * and half transparent, and the text listener enables it once the entered number is valid.
     */
    private void setupOtpButton() {
        if (ValidationUtils.isNotNullOrEmpty(modelSchemaProperty.getOtpValidation())) {

            getOTPTextView.setVisibility(View.VISIBLE);
            getOTPTextView.setEnabled(false);
            getOTPTextView.setAlpha((float) 0.5);
            getOTPTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                    PhoneEditText phoneEditText = mPhoneEditText;
                    String phoneNo = phoneEditText.getPhoneNumber();
                    // Sign-up forms send a plain phone verification; other forms request an OTP
                    // tied to the form's group id, form id, this field's composite key and whether
                    // the form is public.
                    if (parentFieldFragment.isSignUpForm()) {
                        // SIGN_UP
                        parentFieldFragment.getPresenter().sendPhoneVerification(phoneNo);
                    } else {
                        //FORM_SUBMIT
                        UUID formGroupId = parentFieldFragment.getFormView().getForm().getGroupId();
                        UUID groupFormId = parentFieldFragment.getFormView().getForm().getFormId();

                        parentFieldFragment.getPresenter().requestPhoneOtp(phoneNo, formGroupId, groupFormId, modelSchemaProperty.getFieldCompositeKey(), parentFieldFragment.isPublicForm());
                    }

                }
            });
        } else {
            getOTPTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Reacts to a touch release on the end compound drawable, which counts as hit when its x lies
     * within the drawable's width from the right edge. A valid number starts a phone call and
     * consumes the event, and an invalid one shows a toast. Every other touch returns false, so
     * normal editing still works.
     */
    private void setupClearIconListener() {
        mPhoneEditText.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mPhoneEditText.getEditText().getCompoundDrawables() != null) {
                        // Index 2 of getCompoundDrawables is the right drawable. Example: with a
                        // 400 px wide box and a 48 px drawable, touches at x 352 or more count.
                        if (mPhoneEditText.getEditText().getCompoundDrawables()[2] != null) {
                            if (event.getX() >= (mPhoneEditText.getEditText().getWidth() - mPhoneEditText.getEditText().getCompoundDrawables()[2].getBounds().width())) {
                                String enteredPhone = mPhoneEditText.getPhoneNumber();
                                if (isValidPhoneNumber(enteredPhone)) {
                                    ActivityNavigator.callPhoneNumber(ViewUtilities.unwrapBaseContext(getContext()), enteredPhone);
                                    return true;
                                } else {
                                    Toast.makeText(getContext(), R.string.invalid_phone_number, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fails only when the OTP mode is exactly MANDATORY; any other or missing mode passes. It
     * changes the object it is given and returns that same object.
     */
    private static ValidationObject validateOtp(ModelSchemaProperty model, ValidationObject
            validationObject) {
        if (ValidationUtils.isNotNullOrEmpty(model.getOtpValidation()) && ValidationUtils.areEqual(model.getOtpValidation(), "MANDATORY")) {
            validationObject.setValid(Boolean.FALSE);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_form_cannot_be_submitted_without_otp_verification_of_above_mentioned_mobile_number));
        } else {
            validationObject.setValid(Boolean.TRUE);
        }
        return validationObject;
    }

    /**
     * Styles the hint with the placeholder text configuration when the display configuration has
     * one; otherwise the plain hint is set.
     */
    private void setHint(CharSequence hint) {
        CharSequence finalHint = hint;

        TextConfiguration textConfiguration = FormFieldViews.getValueText(fieldDisplayConfiguration);
        if (textConfiguration != null && textConfiguration.getPlaceholderTextConfiguration() != null) {
            finalHint = FormFieldViews.styleText(mPhoneEditText.getEditText(), hint.toString(), textConfiguration.getPlaceholderTextConfiguration());
        }
        mPhoneEditText.getEditText().setHint(finalHint);
    }


    /**
     * Must run before any render or update, since it inflates the layout and binds the views that
     * every other instance method uses.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.phone_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The default country comes from the SIM. A null or empty SIM value falls back to the
        // network country.
        countryIso = tm.getSimCountryIso();
        if (countryIso == null || countryIso.isEmpty()) {
            countryIso = tm.getNetworkCountryIso();
        }
        mPhoneEditText.setDefaultCountry(countryIso);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Both values are cast to String, so a non-String value throws ClassCastException.
     */
    @Override
    public boolean isSameValue(Object currentValue, Object formDataValue) {
        return ValidationUtils.areEqual((String) currentValue, (String) formDataValue);
    }

    /**
     * Hides the OTP button and shows the tick; it is public and not called within this class.
     */
    public void showVerifiedState() {
        getOTPTextView.setVisibility(View.GONE);
        greenTickIcon.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the text listener so that no debounced event reaches the views after detach.
        if (textChangeSubscription != null) {
            textChangeSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A subscription that detach unsubscribed means the field was rendered in edit mode,
        // because a read render leaves the field null; re-rendering builds a fresh listener.
        if (textChangeSubscription != null && textChangeSubscription.isUnsubscribed()) {
            renderWithRespectToMode(false);
        }
    }

    @Override
    public void renderWithRespectToMode(boolean readMode) {
        // Drops any earlier listener first, so repeated renders never stack two text
        // subscriptions.
        if (textChangeSubscription != null) {
            textChangeSubscription.unsubscribe();
            textChangeSubscription = null;
        }

        // Turns off the phone view's own saved-state handling; the update methods set the shown
        // number from the field value.
        mPhoneEditText.setSaveEnabled(false);
        mSpinner.setClickable(true);

        updateHint();
        setupClearIconListener();

        // Read mode hides the OTP button, locks the spinner and text box and clears the compound
        // drawables. Side-by-side layouts also drop the margins, hide the spinner and pad the text
        // 5 dp from the left.
        if (readMode) {
            getOTPTextView.setVisibility(View.GONE);
            mSpinner.setClickable(false);
            mPhoneEditText.getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mPhoneEditText.getEditText().setEnabled(false);
            mPhoneEditText.getEditText().setClickable(false);
            if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                ViewUtilities.setMargins(mPhoneEditText.getPhoneEditTextLayout(), 0, 0, 0, 0);
                spinnerLayout.setVisibility(View.GONE);
                mPhoneEditText.getEditText().setPadding(ViewUtilities.convertDpToPx(5.0F, getContext()), 0, 0, 0);
            }
        } else {
            // Edit mode turns the text box back on, since a read render disables it.
            setupOtpButton();
            mPhoneEditText.getEditText().setEnabled(true);
            mPhoneEditText.getEditText().setClickable(true);
            mPhoneEditText.getEditText().setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // react to text changes after a 350 ms pause, on the main thread
            textChangeSubscription = RxTextView.textChangeEvents(mPhoneEditText.getEditText())
                    .debounce(350L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TextViewTextChangeEvent>() {
                                   @Override
                                   public void call(TextViewTextChangeEvent event) {
                                       // debounce emits on a background scheduler, which is why
                                       // observeOn moves each event to the main thread before it
                                       // touches views. The trimmed number drives the checks
                                       // below.
                                       String enteredPhone = mPhoneEditText.getPhoneNumber().trim();
                                       // With OTP enabled, the tick shows only when the edited
                                       // keys contain the trimmed number; a null or empty set, or
                                       // any other number, shows the OTP button instead.
                                       if (ValidationUtils.isNotNullOrEmpty(modelSchemaProperty.getOtpValidation())) {
                                           HashSet<String> editedKeys = parentFieldFragment.getFormView().getEditedKeys();
                                           if (!ValidationUtils.isNotNull(editedKeys) || editedKeys.isEmpty()) {
                                               getOTPTextView.setVisibility(View.VISIBLE);
                                               greenTickIcon.setVisibility(View.GONE);
                                           } else if (editedKeys.contains(enteredPhone)) {
                                               getOTPTextView.setVisibility(View.GONE);
                                               greenTickIcon.setVisibility(View.VISIBLE);
                                           } else {
                                               getOTPTextView.setVisibility(View.VISIBLE);
                                               greenTickIcon.setVisibility(View.GONE);
                                           }
                                       }
                                       // The OTP button is clickable only for a number that passes
                                       // isValidPhoneNumber.
                                       if (isValidPhoneNumber(enteredPhone)) {
                                           getOTPTextView.setEnabled(true);
                                           getOTPTextView.setAlpha(1.0f);
                                       } else {
                                           getOTPTextView.setEnabled(false);
                                           getOTPTextView.setAlpha((float) 0.5);
                                       }
                                       // An empty entry sets the value to null and restores the
                                       // hint; otherwise the untrimmed number becomes the value.
                                       if (enteredPhone.trim().isEmpty()) {
                                           setValue(null);
                                           updateHint();
                                       } else {
                                           setValue(mPhoneEditText.getPhoneNumber());
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                // Errors are only printed; after an error the Rx stream ends, so
                                // later text changes are not handled.
                                @Override
                                public void call(Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                    );
        }
    }

    /**
     * A null value clears the text. Otherwise the value is shown in national format with the
     * cursor at the end, and a value that fails to parse is shown as stored.
     */
    @Override
    public void updateFormFieldInEditMode() {
        if (mPhoneEditText != null && getValue() == null) {
            mPhoneEditText.getEditText().setText("");
        } else if (mPhoneEditText != null && getValue() != null) {
            try {
                Phonenumber.PhoneNumber phonenumber = parseNumber(getValue().toString(), PhoneNumberUtil.getInstance());
                String nationalNumber = PhoneNumberUtil.getInstance().format(phonenumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
                mPhoneEditText.getEditText().setText(FormFieldViews.styleText(mPhoneEditText.getEditText(), nationalNumber, FormFieldViews.getValueText(fieldDisplayConfiguration)));
                mPhoneEditText.getEditText().setSelection(nationalNumber.length());
            } catch (NumberParseException e) {
                e.printStackTrace();
                mPhoneEditText.getEditText().setText(FormFieldViews.styleText(mPhoneEditText.getEditText(), getValue().toString(), FormFieldViews.getValueText(fieldDisplayConfiguration)));
                mPhoneEditText.getEditText().setSelection(mPhoneEditText.getEditText().getText().length());
            }
        }
    }

    /**
     * A null value clears the text. Otherwise the styled value goes to the phone widget as a plain
     * string, so its spans are lost, and the cursor moves to the end. Nothing is set while
     * rootView is still null.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (mPhoneEditText != null && getValue() == null) {
            mPhoneEditText.getEditText().setText("");
        } else {
            if (rootView != null && getValue() != null) {
                mPhoneEditText.setPhoneNumber(FormFieldViews.styleText(mPhoneEditText.getEditText(), getValue().toString(), FormFieldViews.getValueText(fieldDisplayConfiguration)).toString());
                textLength = mPhoneEditText.getEditText().getText().length();
                mPhoneEditText.getEditText().setSelection(textLength);
                Log.d("", "");
            }
        }
    }
}
