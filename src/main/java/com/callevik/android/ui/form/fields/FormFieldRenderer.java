package com.callevik.android.ui.form.fields;

/**
 * Interface for form field rendering.
 */
public interface FormFieldRenderer {
    /**
     * initializes the field in edit mode
     */
    public void initializeFormFieldInEditMode();
    /**
     * called on initialization in either mode, do all the static ui component generation & ui formatting like padding
     */
    public void renderWithRespectToMode(boolean isReadOnlyMode);
    /**
     * do all the dynamic rendering work in edit mode like setting texts updateing values or the views contained inside. avoid creatign a view here.
     */
    public void updateFormFieldInEditMode();
    /**
     * initializes the field in read-only mode
     */
    public void initializeFormFieldInReadOnlyMode();
    /**
     * do all the dynamic rendering work in readonly mode, avoid too much ui logic here if creating a component
     */
    public void updateFormFieldInReadOnlyMode();

    /**
     * Reports whether two field values count as equal. Each field sets its own rule, for example
     * comparing lists by content rather than by identity.
     */
    public boolean isSameValue(Object object1,Object object2);
}
