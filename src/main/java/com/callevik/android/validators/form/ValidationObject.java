/*
 * Holds one validation result: whether it passed, whether success should be shown, a status string
 * and a removeValue flag, with package-visible fields read and written through getters and
 * setters.
 */
package com.callevik.android.validators.form;

public class ValidationObject {

    /**
     * Stays null after the no-argument constructor until setValid is called, and getValid passes
     * that null on.
     */
    Boolean isValid;
    Boolean isShowSuccess;
    String validationStatus;
    boolean removeValue;

    public ValidationObject() {
    }

    /**
     * Copies validity, show-success and status through the primitive constructor, so an unset
     * (null) validity throws NullPointerException on unboxing; removeValue is not copied, so the
     * copy holds false.
     */
    public ValidationObject getClone() {
        return new ValidationObject(getValid(), getShowSuccess(), getValidationStatus());
    }

    public Boolean getShowSuccess() {
        // An unset flag reads as false, so this getter never returns null, unlike getValid.
        return (isShowSuccess == null) ? false : isShowSuccess;
    }

    public Boolean getValid() {
        return isValid;
    }

    public String getValidationStatus() {
        return validationStatus;
    }

    public boolean isRemoveValue() {
        return removeValue;
    }

    public void setRemoveValue(boolean removeValue) {
        this.removeValue = removeValue;
    }

    public void setShowSuccess(Boolean showSuccess) {
        this.isShowSuccess = showSuccess;
    }

    public void setValid(Boolean valid) {
        this.isValid = valid;
    }

    public void setValidationStatus(String validationStatus) {
        this.validationStatus = validationStatus;
    }

    public ValidationObject(boolean mIsValid, boolean mIsShowSuccess, String mValidationStatus) {
        this.isValid = mIsValid;
        this.isShowSuccess = mIsShowSuccess;
        this.validationStatus = mValidationStatus;
    }
}
