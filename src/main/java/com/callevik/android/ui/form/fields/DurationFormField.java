package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.callevik.android.models.ModelSchemaProperty;

import app.formui.FormFragment;

/**
 * A length of time typed as a whole number in the field's time unit (minutes unless the schema
 * names another); the value is that number.
 */
public class DurationFormField extends BaseFormField {

    private EditText input;
    private TextView unitView;
    private boolean updating;

    public DurationFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (input == null) {
            setOrientation(HORIZONTAL);
            input = new EditText(getContext());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            unitView = new TextView(getContext());
            String unit = modelSchemaProperty.getTimeUnit();
            unitView.setText(unit == null || unit.isEmpty() ? "minutes" : unit.toLowerCase());
            addView(unitView);
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (updating) {
                        return;
                    }
                    String text = s.toString().trim();
                    try {
                        setValue(text.isEmpty() ? null : Long.parseLong(text));
                    } catch (NumberFormatException e) {
                        setValue(null);
                        input.setError("Number is too large");
                    }
                }
            });
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void renderWithRespectToMode(boolean isEditMode) {
        input.setEnabled(isEditMode);
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        Long a = FieldChecks.toMillis(old);
        Long b = FieldChecks.toMillis(latest);
        return a == null ? b == null : a.equals(b);
    }

    private void showValue() {
        if (input == null) {
            return;
        }
        Long current = FieldChecks.toMillis(getValue());
        String text = current == null ? "" : String.valueOf(current);
        if (!text.equals(input.getText().toString())) {
            updating = true;
            input.setText(text);
            updating = false;
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        showValue();
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        showValue();
    }
}
