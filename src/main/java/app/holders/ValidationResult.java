/*
 * Fixed result of one validation: the ValidationObject checked, a message and a valid flag, all
 * final and set in the constructor. There are no setters, so a changed outcome needs a new
 * instance.
 */
package app.holders;

import com.callevik.android.validators.form.ValidationObject;

public class ValidationResult {
    private final ValidationObject validation;
    private final String message;
    private final boolean valid;

    public ValidationResult(ValidationObject validation, String message, boolean valid) {
        this.validation = validation;
        this.message = message;
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public ValidationObject getValidation() {
        return validation;
    }

    public boolean getValid() {
        return valid;
    }
}
