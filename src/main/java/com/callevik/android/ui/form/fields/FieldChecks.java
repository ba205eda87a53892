package com.callevik.android.ui.form.fields;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import org.liquidplayer.javascript.JSContext;

import java.util.Map;

import validation.ValidationUtils;

/**
 * The checks the simple field types share: an empty answer fails only when the field is
 * mandatory (required flag, then access matrix, then predicates, later ones winning).
 */
final class FieldChecks {

    private FieldChecks() {
    }

    static boolean isMandatory(ModelSchemaProperty property, JSContext jsContext) {
        boolean mandatory = false;
        if (property.isRequiredField() != null && property.isRequiredField()) {
            mandatory = true;
        }
        if (property.getAccessMatrix() != null && property.getAccessMatrix().isMandatory() != null) {
            mandatory = property.getAccessMatrix().isMandatory();
        }
        if (ValidationUtils.hasPredicates(property.getPredicates())) {
            mandatory = FormValidator.resolveRequired(property, jsContext);
        }
        return mandatory;
    }

    static ValidationObject checkPresence(boolean present, ModelSchemaProperty property, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();
        if (present || !isMandatory(property, jsContext)) {
            validationObject.setValid(Boolean.TRUE);
        } else {
            validationObject.setValid(Boolean.FALSE);
            validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
        }
        return validationObject;
    }

    static ValidationObject checkValue(Object value, ModelSchemaProperty property, JSContext jsContext) {
        return checkPresence(value != null && !value.toString().isEmpty(), property, jsContext);
    }

    /** A media answer counts when its file is on the device or it has a server URL. */
    static ValidationObject checkMedia(Object value, ModelSchemaProperty property, JSContext jsContext) {
        MediaAnswer media = toMedia(value);
        boolean present = media != null && (media.isLocalUriExist() || ValidationUtils.isNotEmpty(media.getUrl()));
        return checkPresence(present, property, jsContext);
    }

    static MediaAnswer toMedia(Object value) {
        if (value instanceof MediaAnswer) {
            return (MediaAnswer) value;
        }
        if (value instanceof Map) {
            return ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
        }
        return null;
    }

    static Long toMillis(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
