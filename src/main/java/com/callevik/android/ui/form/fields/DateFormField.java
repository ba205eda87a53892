package com.callevik.android.ui.form.fields;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.TextView;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.validators.form.ValidationObject;

import org.liquidplayer.javascript.JSContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.formui.FormFragment;

/**
 * Date input; the value is the chosen day's start as epoch milliseconds.
 */
public class DateFormField extends BaseFormField {

    private TextView dateView;

    public DateFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext jsContext) {
        return FieldChecks.checkPresence(FieldChecks.toMillis(value) != null, property, jsContext);
    }

    String pattern() {
        String format = modelSchemaProperty.getFormat();
        return format != null && !format.isEmpty() && !"date".equals(format) && !"date-time".equals(format) ? format : "dd MMM yyyy";
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (dateView == null) {
            dateView = new TextView(getContext());
            dateView.setPadding(8, 16, 8, 16);
            addView(dateView);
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
        dateView.setEnabled(isEditMode);
        dateView.setOnClickListener(isEditMode ? v -> pick() : null);
    }

    void pick() {
        Calendar calendar = Calendar.getInstance();
        Long current = FieldChecks.toMillis(getValue());
        if (current != null) {
            calendar.setTimeInMillis(current);
        }
        new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            chosen.clear();
            chosen.set(year, month, day);
            setValue(chosen.getTimeInMillis());
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        Long a = FieldChecks.toMillis(old);
        Long b = FieldChecks.toMillis(latest);
        return a == null ? b == null : a.equals(b);
    }

    private void showValue() {
        if (dateView == null) {
            return;
        }
        Long millis = FieldChecks.toMillis(getValue());
        dateView.setText(millis == null ? pattern() : new SimpleDateFormat(pattern(), Locale.getDefault()).format(millis));
        dateView.setAlpha(millis == null ? 0.5f : 1f);
    }

    @Override
    public void updateFormFieldInEditMode() {
        showValue();
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        showValue();
        if (dateView != null && getValue() == null) {
            dateView.setText("");
        }
    }
}
