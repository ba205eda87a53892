package com.callevik.android.ui.form.fields;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.validators.form.ValidationObject;

import org.liquidplayer.javascript.JSContext;

import java.util.Calendar;

import app.formui.FormFragment;

/**
 * Date and time input; the value is epoch milliseconds. A field marked as system time takes the
 * current time and cannot be edited.
 */
public class TimeStampFormField extends DateFormField {

    public TimeStampFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext jsContext) {
        return FieldChecks.checkPresence(FieldChecks.toMillis(value) != null, property, jsContext);
    }

    @Override
    String pattern() {
        String format = modelSchemaProperty.getFormat();
        return format != null && !format.isEmpty() && !"date".equals(format) && !"date-time".equals(format) ? format : "dd MMM yyyy, hh:mm aa";
    }

    @Override
    public void initializeFormFieldInEditMode() {
        super.initializeFormFieldInEditMode();
        if (modelSchemaProperty.isSystemTime()) {
            renderWithRespectToMode(false);
            if (getValue() == null) {
                setValue(System.currentTimeMillis());
            }
        }
    }

    @Override
    void pick() {
        Calendar calendar = Calendar.getInstance();
        Long current = FieldChecks.toMillis(getValue());
        if (current != null) {
            calendar.setTimeInMillis(current);
        }
        new DatePickerDialog(getContext(), (picker, year, month, day) ->
                new TimePickerDialog(getContext(), (timePicker, hour, minute) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    chosen.set(year, month, day, hour, minute);
                    setValue(chosen.getTimeInMillis());
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show(),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
