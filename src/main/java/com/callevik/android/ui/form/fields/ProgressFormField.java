/*
 * Renders a numeric form field as a seek bar between the schema's minimum and maximum, with both
 * ends labelled. commonInitializer inflates and binds the layout and sets the range. The mode
 * render then enables or locks the bar, and in edit mode dragging stores the progress as a Double
 * value. The update methods move the bar to the stored value. The static getValidationStatus only
 * checks whether an empty value is allowed.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import com.warkiz.widget.IndicatorSeekBar;

import app.formui.FormFragment;
import validation.ValidationUtils;
import org.liquidplayer.javascript.JSContext;

public class ProgressFormField extends BaseFormField {

    @BindView(R.id.seek_bar)
    IndicatorSeekBar seekBar;
    @BindView(R.id.text_view_min)
    TextView mTextViewMin;
    @BindView(R.id.text)
    TextView textInfo;
    @BindView(R.id.text_view_max)
    TextView mTextViewMax;
    private Unbinder unbinder;
    private LayoutInflater inflater;
    View rootView;


    public ProgressFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment formFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, formFragment, context);
    }

    /**
     * Any non-empty value is valid; a null or empty one fails only when required. Required
     * resolves as in the phone field: a TRUE schema flag, overridden by a non-null access-matrix
     * mandatory flag, overridden in turn by non-empty predicates.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty model, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();
        if (value == null || value.toString().isEmpty()) {
            boolean isRequired = false;

            boolean isRequiredParent = (model.isRequiredField() != null && (isRequired = model.isRequiredField())) ? model.isRequiredField() : isRequired;

            boolean isRequiredField = (model.getAccessMatrix() != null && model.getAccessMatrix().isMandatory() != null) ? model.getAccessMatrix().isMandatory() : isRequiredParent;
            if (ValidationUtils.isNotEmpty(model.getPredicates())) {
                isRequiredField = FormValidator.resolveRequired(model, jsContext);
            }
            if (isRequiredField) {
                validationObject.setValid(Boolean.FALSE);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(Boolean.TRUE);
            }
        } else {
            validationObject.setValid(Boolean.TRUE);
        }
        return validationObject;
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_progress_field, this);
        unbinder = ButterKnife.bind(this, rootView);
        // A missing minimum defaults to 0 and a missing maximum to the minimum. Example: minimum 5
        // with no maximum gives a range of 5 to 5.
        int minimumValue = 0;
        if (modelSchemaProperty.getMinimum() != null) {
            minimumValue = modelSchemaProperty.getMinimum();
        }
        int maximumValue = minimumValue;
        if (modelSchemaProperty.getMaximum() != null) {
            maximumValue = modelSchemaProperty.getMaximum();
        }

        mTextViewMin.setText(String.valueOf(minimumValue));
        mTextViewMax.setText(String.valueOf(maximumValue));
        seekBar.setMin(minimumValue);
        seekBar.setMax(maximumValue);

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
     * Equal only when both are null, both are Integers with equal values, or both are Doubles with
     * equal values. An Integer paired with a Double is unequal, so 3 and 3.0 compare false.
     */
    @Override
    public boolean isSameValue(Object currentValue, Object formDataValue) {
        if (currentValue == null && formDataValue == null) {
            return true;
        }

        if (currentValue != null & formDataValue != null) {

            if (currentValue instanceof Integer && formDataValue instanceof Integer) {
                return ValidationUtils.areEqual((Integer) currentValue, (Integer) formDataValue);
            } else {
                if (currentValue instanceof Double && formDataValue instanceof Double) {
                    return (((Double) currentValue).doubleValue() == ((Double) formDataValue).doubleValue()) ? true : false;
                }
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Read mode hides the info text and disables the bar. Edit mode shows the text, enables the
     * bar and installs a listener that writes each progress change as the value.
     */
    @Override
    public void renderWithRespectToMode(boolean readMode) {
        if (readMode) {
            if (textInfo != null) {
                textInfo.setVisibility(View.GONE);
            }
            if (seekBar != null) {
                seekBar.setEnabled(false);
            }
        } else {
            if (textInfo != null) {
                textInfo.setVisibility(View.VISIBLE);
            }
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
            seekBar.setOnSeekChangeListener(new com.warkiz.widget.OnSeekChangeListener() {
                @Override
                public void onSeeking(com.warkiz.widget.SeekParams seekParams) {
                    // Progress is stored as a Double, and isSameValue matches that only against
                    // another Double.
                    setValue(new Double(seekParams.progress));
                }

                @Override
                public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                    Log.d("morgan", "");
                }

                @Override
                public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
                }
            });
        }
    }

    /**
     * A null value resets the bar to its minimum. An Integer is used as is and a Double is cut
     * toward zero, so 7.9 shows as 7; other types leave the bar unchanged. Nothing happens before
     * commonInitializer sets rootView.
     */
    @Override
    public void updateFormFieldInEditMode() {
        if (rootView != null && getValue() == null) {
            seekBar.setProgress(seekBar.getMin());
        } else if (rootView != null && getValue() != null) {
            if (getValue() instanceof Integer) {
                Integer value = (Integer) getValue();
                seekBar.setProgress(value);
            } else if (getValue() instanceof Double) {
                Double value = (Double) getValue();
                seekBar.setProgress(value.intValue());
            }
        }
    }

    /**
     * Maps values the same way as edit mode, then disables the bar so it cannot be dragged; a
     * non-null value of another type still disables it.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() == null) {
            seekBar.setProgress(seekBar.getMin());
            seekBar.setEnabled(false);
        } else if (rootView != null && getValue() != null) {
            if (getValue() instanceof Integer) {
                Integer value = (Integer) getValue();
                seekBar.setProgress(value);
            } else if (getValue() instanceof Double) {
                Double value = (Double) getValue();
                seekBar.setProgress(value.intValue());
            }
            seekBar.setEnabled(false);
        }
    }
}
