/*
 * Renders a numeric form field that shows a model value in an EditText, optionally between minus
 * and plus counter buttons, in either an editable or a read-only mode. After construction, one of
 * the two initializers inflates and binds the layout. It then calls renderWithRespectToMode, which
 * sets the hint and styling and, in edit mode, adds a debounced text listener that parses typed
 * text into a Double value. The update methods write the current value back into the EditText,
 * formatted differently for each mode. isSameValue compares mixed string and numeric values
 * numerically, and the static getValidationStatus checks empty values against mandatory rules and
 * other values against a schema pattern.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import rx.functions.Action1;
import validation.ValidationUtils;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.jakewharton.rxbinding.widget.RxTextView;
import app.util.ValueFormatter;
import app.util.ViewUtilities;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.liquidplayer.javascript.JSContext;

public class NumberFormField extends BaseFormField {
    /**
     * Text box holding the number; filled by id from the inflated layout and set back to null on
     * unbind.
     */
    @BindView(R.id.edit_text_edit_mode)
    public EditText mEditTextEditMode;
    /**
     * Decrement button; visible only in the counter layout.
     */
    @BindView(R.id.minus_counter_icon)
    ImageView minusCounterIcon;
    /**
     * Increment button; visible only in the counter layout.
     */
    @BindView(R.id.plus_counter_icon)
    ImageView plusCounterIcon;
    View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;
    /**
     * String form of the value present at construction, left empty when that value was null.
     */
    private String initialValue = "";
    /**
     * Caret index placed at the end of the text by updateFormFieldInEditMode.
     */
    private int cursorPosition = 0;
    /**
     * Debounced text-change listener; non-null only after an edit-mode render, and ended on detach
     * or on the next render.
     */
    private Subscription textChangeSubscription;

    public NumberFormField(ModelSchemaProperty modelSchemaProperty, Object model, String renderMode, FormFragment formFragment, Context context) {
        super(modelSchemaProperty, model, renderMode, formFragment, context);
        // Reads the value as the base constructor left it.
        if (getValue() != null) {
            initialValue = getValue().toString();
        }
    }

    /**
     * Read mode shows a dash. Otherwise the localised placeholder is used, falling back to a
     * generic prompt string when the placeholder has no text.
     */
    private void applyHint() {
        if (renderMode.equals("READ")) {
            setHint("-");
        } else {
            if(!ValidationUtils.hasText(modelSchemaProperty.getLocalisedPlaceholder()))
                setHint(getContext().getResources().getString(R.string.text_enter_here));
            else
                setHint(modelSchemaProperty.getLocalisedPlaceholder());
        }
    }

    /**
     * In the counter layout, this styles the box and both buttons, makes the buttons visible and
     * attaches step handlers. Any other layout removes the box background and hides the buttons.
     */
    private void applyEditStyling() {
        if(FormFieldViews.isCounterLayout(modelSchemaProperty,fieldDisplayConfiguration)){
            mEditTextEditMode.setBackgroundResource(R.drawable.non_section_form_field_background);
            minusCounterIcon.setBackgroundResource(R.drawable.red_border_background);
            plusCounterIcon.setBackgroundResource(R.drawable.green_border_background);
            ImageViewCompat.setImageTintList(minusCounterIcon, ColorStateList.valueOf(Color.parseColor("#fd464e")));
            ImageViewCompat.setImageTintList(plusCounterIcon, ColorStateList.valueOf(getResources().getColor(R.color.Green500)));
            minusCounterIcon.setVisibility(View.VISIBLE);
            plusCounterIcon.setVisibility(View.VISIBLE);
            minusCounterIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when the value is null, so counting cannot start from an
                    // empty field. A String is parsed and stepped as a double, so "5" becomes 4.0.
                    // Numeric types keep their own type, so Integer 5 becomes Integer 4.
                    if(ValidationUtils.isNotNull(getValue())){
                        try {
                            if (value instanceof String) {
                                setValue((Double.parseDouble((String) value) - 1.0));
                            } else if (value instanceof Integer) {
                                setValue((int)value -1);
                            } else if (value instanceof Float) {
                                setValue((Float)value - 1);
                            } else if (value instanceof Double) {
                                setValue((Double)value- 1);
                            } else if (value instanceof Long) {
                                setValue((Long)value - 1);
                            }
                        }catch (NumberFormatException e){
                            // Text that does not parse, such as "abc", clears the value instead of
                            // stepping it.
                            setValue(null);
                        }
                    }
                }
            });
            plusCounterIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same stepping as the minus button, upward: "5" becomes 6.0, Long 5 becomes
                    // Long 6, and a null value is left alone.
                    if(ValidationUtils.isNotNull(getValue())){
                        try {
                            if (value instanceof String) {
                                setValue((Double.parseDouble((String) value) + 1.0));
                            } else if (value instanceof Integer) {
                                setValue((int)value + 1);
                            } else if (value instanceof Float) {
                                setValue((Float)value + 1);
                            } else if (value instanceof Double) {
                                setValue((Double)value + 1);
                            } else if (value instanceof Long) {
                                setValue((Long)value + 1);
                            }
                        }catch (NumberFormatException e){
                            setValue(null);
                        }
                    }
                }
            });
        }else{
            // Plain layout: no box background, and the buttons take no space.
            mEditTextEditMode.setBackground(null);
            minusCounterIcon.setVisibility(View.GONE);
            plusCounterIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Works without a view instance. Null or empty-string values are judged only by whether the
     * field is mandatory. Any other value is checked against the schema pattern when one is set,
     * and passes when none is set.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, JSContext sharedContext) {
        ValidationObject validation = new ValidationObject();
        if (value == null ||  value.toString().isEmpty()) {
            // Later sources override earlier ones: the required flag, then the access matrix, then
            // predicates evaluated in the shared JavaScript context. For example, required=true
            // followed by access-matrix mandatory=false ends as not mandatory.
            boolean mandatory = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                mandatory = modelSchemaProperty.isRequiredField();
            }
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                mandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            if(ValidationUtils.hasItems(modelSchemaProperty.getPredicates())){
                mandatory = FormValidator.resolveRequired(modelSchemaProperty, sharedContext);
            }
            if (mandatory) {
                validation.setValid(false);
                validation.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validation.setValid(true);
            }
        } else {
            // The pattern is matched against the value formatted by ValueFormatter with "%.0f",
            // not its raw string. A failed match uses the schema's own validation message when it
            // has text.
            if(modelSchemaProperty.getPattern()!=null && !modelSchemaProperty.getPattern().isEmpty()){
                if(!Pattern.matches(modelSchemaProperty.getPattern(), ValueFormatter.formatNumber(value,"%.0f"))){
                    validation.setValid(false);
                    if(ValidationUtils.hasText(modelSchemaProperty.getValidationMessage())){
                        validation.setValidationStatus(modelSchemaProperty.getValidationMessage());
                    }else{
                        validation.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.field_answer_is_invalid_with_given_pattern));
                    }
                }else{
                    validation.setValid(true);
                }
            }else{
                validation.setValid(true);
            }
        }
        return validation;
    }

    /**
     * Counter layout only: shows both buttons with muted read-only styling and drops their
     * foreground on API 23+, where View.setForeground exists. It also removes the click handlers
     * so the buttons no longer step the value. Non-counter layouts are not touched here.
     */
    private void applyReadOnlyStyling() {
        if(FormFieldViews.isCounterLayout(modelSchemaProperty,fieldDisplayConfiguration)) {
            mEditTextEditMode.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
            minusCounterIcon.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
            plusCounterIcon.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
            ImageViewCompat.setImageTintList(minusCounterIcon, ColorStateList.valueOf(Color.parseColor("#c0bfc2")));
            ImageViewCompat.setImageTintList(plusCounterIcon, ColorStateList.valueOf(Color.parseColor("#c0bfc2")));
            minusCounterIcon.setVisibility(View.VISIBLE);
            plusCounterIcon.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                minusCounterIcon.setForeground(null);
                plusCounterIcon.setForeground(null);
            }
            minusCounterIcon.setOnClickListener(null);
            plusCounterIcon.setOnClickListener(null);
        }
    }

    /**
     * When the display configuration defines placeholder text styling, the hint is replaced by a
     * styled version before it is set.
     */
    private void setHint(CharSequence hint) {
        TextConfiguration textConfiguration= FormFieldViews.getValueText(fieldDisplayConfiguration);
        if(textConfiguration!=null && textConfiguration.getPlaceholderTextConfiguration()!=null){
            hint = FormFieldViews.styleText(mEditTextEditMode , hint.toString(), textConfiguration.getPlaceholderTextConfiguration());
        }
        mEditTextEditMode.setHint(hint);
    }

    /**
     * Inflates the layout with this view as parent and binds the annotated view fields. It must
     * run before any method that touches those fields.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.number_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }


    /**
     * Inflate and bind, then render as editable.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * Inflate and bind, then render as read-only.
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * When either side is a number, values are compared numerically, so "2.0" equals Integer 2.
     * Two strings are compared as text, so "2" and "2.0" differ. Unparsable text compared with a
     * number gives false.
     */
    @Override
    public boolean isSameValue(Object object1, Object object2) {
        if (object1 == null && object2 == null) return true;
        if (object1 == null || object2 == null) return false;
        if (object1 instanceof String && object2 instanceof String) {
            return object1.equals(object2);
        } else if (object1 instanceof String) {
            try {
                return Double.parseDouble((String) object1) == ((Number) object2).doubleValue();
            } catch (NumberFormatException e) {
                return false;
            }
        } else if (object2 instanceof String) {
            try {
                return ((Number) object1).doubleValue() == Double.parseDouble((String) object2);
            } catch (NumberFormatException e) {
                return false;
            }
        } else {
            return ((Number) object1).doubleValue() == ((Number) object2).doubleValue();
        }
    }

    /**
     * Stops the debounced listener so it cannot fire after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (textChangeSubscription != null) {
            textChangeSubscription.unsubscribe();
        }
        super.onDetachedFromWindow();
    }

    /**
     * If detaching ended an edit-mode subscription, re-attaching renders edit mode again to start
     * a new one. Read-only renders leave the subscription null, so they are not re-rendered here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (textChangeSubscription != null && textChangeSubscription.isUnsubscribed()) {
            renderWithRespectToMode(false);
        }
    }


    @Override
    public void renderWithRespectToMode(boolean forReadOnlyState) {
        // Any previous listener is dropped first, so repeated renders never stack listeners.
        if (textChangeSubscription != null) {
            textChangeSubscription.unsubscribe();
            textChangeSubscription = null;
        }
        applyHint();
        if (forReadOnlyState) {
            mEditTextEditMode.setEnabled(false);
            mEditTextEditMode.setClickable(false);
            applyReadOnlyStyling();
            // Side-by-side layouts get a 5dp left inset on the read-only text.
            if(FormFieldViews.isSideBySide(fieldDisplayConfiguration)){
                mEditTextEditMode.setPadding(ViewUtilities.convertDpToPx(5.0F,getContext()),0,0,0);
            }
        } else {
            applyEditStyling();
            // The EditText does not restore its own saved text, so the text shown always comes
            // from the model through the update methods.
            mEditTextEditMode.setSaveEnabled(false);
            // The keyboard allows digits, a decimal point and a sign.
            mEditTextEditMode.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            mEditTextEditMode.setSingleLine(false);

            // Debounced text changes update the field's value
            textChangeSubscription = RxTextView.textChangeEvents(mEditTextEditMode)
                    .debounce(350, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<TextViewTextChangeEvent>() {
                        @Override
                        public void call(TextViewTextChangeEvent event) {

                            // Runs on the main thread 350 ms after the last change. By then unbind
                            // may have set the view to null.
                            if (mEditTextEditMode == null)
                                return;

                            String resultText = mEditTextEditMode.getText().toString().trim();
                            // Blank or whitespace-only text clears the value and puts the hint
                            // back.
                            if (resultText.isEmpty()) {
                                setValue(null);
                                applyHint();
                            } else {
                                // Partial input that does not parse, such as "-" or ".", sets the
                                // value to null, while "1." parses to 1.0.
                                try {
                                    setValue(Double.parseDouble(resultText));
                                }catch (NumberFormatException e){
                                    setValue(null);
                                }
                            }
                        }
                    },  new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors are only printed. The stream ends, and typing stops updating
                            // the value until the next render.
                            throwable.printStackTrace();
                        }
                    });
            mEditTextEditMode.setEnabled(true);
            mEditTextEditMode.setClickable(true);
        }
    }

    /**
     * A null value clears the text. A String value is converted first: empty becomes null, and
     * anything else is parsed to Double. Numbers are then formatted with up to 16 decimals, no
     * grouping and a dot separator, so 2.50 shows "2.5", 3.0 shows "3" and 1234.5 shows "1234.5".
     */
    @Override
    public void updateFormFieldInEditMode() {
        Object modelValue = getValue();
        if (rootView != null && modelValue == null) {
            mEditTextEditMode.setText("");
            return;
        }
        try {
            if (modelValue instanceof String) {
                if (((String)modelValue).length() == 0) {
                    modelValue = null;
                } else {
                    modelValue = Double.valueOf((String)modelValue);
                }
            }
            if (rootView != null && modelValue != null) {
                String finalValue = "";
                if (modelValue instanceof Integer) {
                    finalValue = new DecimalFormat("#.################", DecimalFormatSymbols.getInstance(Locale.US)).format(modelValue);
                } else if (modelValue instanceof Float) {
                    finalValue = new DecimalFormat("#.################", DecimalFormatSymbols.getInstance(Locale.US)).format(modelValue);
                } else if (modelValue instanceof Double) {
                    finalValue = new DecimalFormat("#.################", DecimalFormatSymbols.getInstance(Locale.US)).format(modelValue);
                } else if (modelValue instanceof Long) {
                    finalValue = new DecimalFormat("#.################", DecimalFormatSymbols.getInstance(Locale.US)).format(modelValue);
                }
                mEditTextEditMode.setText(FormFieldViews.styleText(mEditTextEditMode, finalValue, FormFieldViews.getValueText(fieldDisplayConfiguration)));
                // The caret moves to the end so typing continues after the existing digits.
                cursorPosition = mEditTextEditMode.getText().length();
                mEditTextEditMode.setSelection(cursorPosition);
            }
        }catch (NumberFormatException e){
            // Parsing failed before reassignment, so modelValue is still the original string and
            // is shown unchanged, for example "12abc".
            if(ValidationUtils.isNotNull(mEditTextEditMode)) {
                mEditTextEditMode.setText(modelValue.toString());
                mEditTextEditMode.setSelection(mEditTextEditMode.getText().length());
            }
        }

    }

    /**
     * A null value shows empty text. Otherwise the value is formatted by ValueFormatter with
     * "%.3f" and styled with the value text configuration.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && this.value == null) {
            mEditTextEditMode.setText("");
            return;
        }

        if (rootView != null && this.value != null) {
            mEditTextEditMode.setText(FormFieldViews.styleText(mEditTextEditMode , ValueFormatter.formatNumber(this.value,"%.3f"), FormFieldViews.getValueText(fieldDisplayConfiguration)));
        }

    }

}
