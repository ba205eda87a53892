/*
 * Shows a numeric field as a star rating bar whose value is a Double star count, or null when no
 * stars are set. commonInitializer inflates and binds the bar, sizes it from the property's
 * maximum and installs a listener that writes each rating change into the field value. The update
 * hooks read the value back into the bar and accept Integer, Float or Double. The mode only
 * enables or disables the bar. The static getValidationStatus checks a value for emptiness and,
 * when it is empty, works out whether the field is mandatory.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import app.formui.FormFragment;
import validation.ValidationUtils;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;
import org.liquidplayer.javascript.JSContext;

public class RatingFormField extends BaseFormField {
    @BindView(R.id.ratingBar)
    MaterialRatingBar mMaterialRatingBar;
    View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;


    public RatingFormField(ModelSchemaProperty msp, Object object, String formMode, FormFragment fragmentRef, Context ctx) {
        super(msp, object, formMode, fragmentRef, ctx);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_rating_field, this);
        unbinder = ButterKnife.bind(this, rootView);

        // With state saving off, the bar does not restore its own rating; the shown rating comes
        // from the field value in the update hooks.
        mMaterialRatingBar.setSaveEnabled(false);
        // The star count is the property's maximum when it is positive, and 10 otherwise; e.g.
        // maximum 5 gives five stars, while null, 0 or -2 give ten.
        if (modelSchemaProperty.getMaximum() != null && modelSchemaProperty.getMaximum() > 0) {
            mMaterialRatingBar.setNumStars(modelSchemaProperty.getMaximum());
        } else {
            mMaterialRatingBar.setNumStars(10);
        }
        // A step of 1 limits ratings to whole stars.
        mMaterialRatingBar.setStepSize(1.0f);
        mMaterialRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Zero stars clears the value to null, and any other rating is stored as a Double;
                // e.g. three stars becomes 3.0.
                if (rating == 0.0f) {
                    setValue(null);
                } else setValue((double) rating);
            }
        });
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void updateFormFieldInEditMode() {
        // A null value shows zero stars. A value of any type other than Integer, Float or Double
        // leaves the bar as it was. The rootView check skips updates until commonInitializer has
        // run.
        if (rootView != null && getValue() == null) {
            mMaterialRatingBar.setRating(0);
        } else if (rootView != null && getValue() != null) {
            if (getValue() instanceof Integer) {
                Integer i = (Integer) getValue();
                mMaterialRatingBar.setRating(i);
            } else if (getValue() instanceof Float) {
                Float i = (Float) getValue();
                mMaterialRatingBar.setRating(i);
            } else if (getValue() instanceof Double) {
                Double i = (Double) getValue();
                mMaterialRatingBar.setRating(i.floatValue());
            }
        }
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // This uses the same mapping as the edit-mode update, so both modes display a stored value
        // the same way.
        if (rootView != null && getValue() == null) {
            mMaterialRatingBar.setRating(0);
        } else if (rootView != null && getValue() != null) {
            if (getValue() instanceof Integer) {
                Integer i = (Integer) getValue();
                mMaterialRatingBar.setRating(i);
            } else if (getValue() instanceof Float) {
                Float i = (Float) getValue();
                mMaterialRatingBar.setRating(i);
            } else if (getValue() instanceof Double) {
                Double i = (Double) getValue();
                mMaterialRatingBar.setRating(i.floatValue());
            }
        }
    }

    @Override
    public void renderWithRespectToMode(boolean disabled) {
        if (disabled) {
            mMaterialRatingBar.setEnabled(false);
        } else {
            mMaterialRatingBar.setEnabled(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Values count as equal only when both are null, both are Integers with the same value or both
     * are Doubles with the same value; mixed types such as 3 and 3.0, or a single null, compare as
     * different.
     */
    @Override
    public boolean isSameValue(Object o, Object n) {
        if (o == null && n == null) {
            return true;
        } else if ((o != null) & (n != null)) {
            if (o instanceof Integer && n instanceof Integer)
                return ValidationUtils.isSameInteger((Integer) o, (Integer) n);
            else if (o instanceof Double && n instanceof Double) {
                return ((Double) o).doubleValue() == ((Double) n).doubleValue();
            }
        }
        return false;
    }

    /**
     * Validation needs no view instance, and a value whose toString is non-empty is valid whatever
     * the mandatory rules say.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();
        if (value != null && !value.toString().isEmpty()) {
            validationObject.setValid(Boolean.TRUE);
        } else {
            // Mandatory is resolved in order, with each later source overriding the earlier one:
            // the required flag, then the access matrix, then predicates. E.g. required true with
            // access-matrix mandatory false gives not mandatory, unless predicates exist and
            // resolveRequired returns true.
            boolean mandatory = false;
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                mandatory = modelSchemaProperty.isRequiredField();
            }
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                mandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }
            // Predicates, when present, decide on their own whether the field is mandatory.
            if (ValidationUtils.hasPredicates(modelSchemaProperty.getPredicates())) {
                mandatory = FormValidator.resolveRequired(modelSchemaProperty, jsContext);
            }
            // Only a mandatory empty value fails, and it carries the localised mandatory-field
            // message as its status.
            if (mandatory) {
                validationObject.setValid(Boolean.FALSE);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else
                validationObject.setValid(Boolean.TRUE);
        }
        return validationObject;
    }
}
