/*
 * Shows the device's current network details as read-only text, whatever the mode or value.
 * Rendering fetches a LinkedHashMap from TrackerService and writes its string form, with JSON
 * symbols stripped, into a text view. Both update methods are empty, so the text is set only when
 * the field is initialized, and validation always passes.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callevik.android.TrackerManager.TrackerService;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ChatTextUtils;

import java.util.LinkedHashMap;

public class NetworkFormField extends BaseFormField {
    /**
     * The only view the field writes to; it gets a hint at setup and the network details at
     * render.
     */
    TextView editTextView;
    LayoutInflater inflater;
    View rootView;
    LinearLayout.LayoutParams layoutParams;

    public NetworkFormField(ModelSchemaProperty modelSchemaProperty, Object defaultValue, String alias, FormFragment parentFieldFragment, Context context){
        super(modelSchemaProperty,defaultValue,alias,parentFieldFragment,context);
    }

    @Override
    public void commonInitializer(){
        super.commonInitializer();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0,0);
        inflater   = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this field, which is why
        // findViewById on the field itself finds the text view.
        rootView = inflater.inflate(R.layout.tab_form_network_field, this);
        editTextView = findViewById(R.id.edit_text_edit_mode);
        editTextView.setHint(R.string.text_enter_here);
    }

    /**
     * Always valid whatever the value or schema, with an empty status text, so this field never
     * blocks a form.
     */
    public static ValidationObject alwaysValid(Object value, ModelSchemaProperty modelSchemaProperty){
        ValidationObject validationObject = new ValidationObject();
        validationObject.setValid(true);
        // Remove error message
        validationObject.setValidationStatus("");
        return validationObject;
    }

    /**
     * commonInitializer must run first because rendering writes into editTextView.
     */
    @Override
    public void initializeFormFieldInEditMode(){
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode(){
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Delegates equality to FormFieldViews.objectsEqual.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {
        return FormFieldViews.objectsEqual(value1,value2);
    }

    /**
     * The mode flag is ignored; both modes read the details at this moment. A LinkedHashMap prints
     * in insertion order as "{key=value, ...}" before the symbols are stripped.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnly){
        LinkedHashMap networkDetails = TrackerService.getNetworkDetails();
        editTextView.setText(ChatTextUtils.stripJsonSymbols(networkDetails.toString()));
    }

    /**
     * Empty, so the text keeps the details read at render time.
     */
    @Override
    public void updateFormFieldInEditMode(){

    }

    @Override
    public void updateFormFieldInReadOnlyMode(){

    }
}
