/*
 * Renders an enum-backed schema property as radio buttons, or as check boxes when its type is
 * "array", and as joined text in read-only mode. Values set by user clicks are the original enum
 * strings while the views show localised labels, so renders and updates convert through the schema
 * property's localisation methods. commonInitializer must run before any render or update: it
 * inflates the layout into this field and finds the text and container views, and both update
 * hooks do nothing until then. User clicks build the new value and hand it to the base setValue; a
 * static getValidationStatus checks emptiness and required-ness.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import org.liquidplayer.javascript.JSContext;

import java.util.ArrayList;

public class ChoiceFormField extends BaseFormField
{

    // child views are rebuilt on every render, so their saved state is disabled
    LayoutInflater layoutInflater;
    /**
     * Shows the answer in read-only mode; hidden in edit mode.
     */
    TextView answerTextView;
    View radioFieldView;
    LinearLayout checkBoxLayout;
    /**
     * Holds one check box per localised enum entry, in enum order, and is indexed by position in
     * updateFormFieldInEditMode.
     */
    FlexboxLayout checkBoxFlexLayout;
    LinearLayout imageLayout;
    /**
     * Its root must be a RelativeLayout whose first child is the RadioGroup, because the update
     * hook reaches the group through getChildAt(0).
     */
    View radioLayout;

    public ChoiceFormField(ModelSchemaProperty modelSchemaProperty, Object value,
                           String renderMode, FormFragment parentFieldFragment,
                           Context context) {
        // The base constructor calls this class's hooks before this constructor body finishes, so
        // they cannot rely on anything set here.
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    /**
     * An empty field is one that is null, whose toString() is empty, or an empty ArrayList, so an
     * empty selection counts as empty. If predicates exist they decide whether the
     * field is required; otherwise the access matrix's mandatory flag does, then the required
     * flag.
     */
    public static ValidationObject getValidationStatus(Object value, final ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();
        // if the field is empty
        if (value==null || value.toString().isEmpty() || (value instanceof ArrayList && ((ArrayList<?>) value).isEmpty())) {
            // A null required flag counts as false.
            boolean isRequired = modelSchemaProperty.isRequiredField()!=null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() : false;
            // A mandatory flag set in the access matrix overrides the required flag, even when
            // false: required true with mandatory false is not mandatory.
            boolean isMandatory = modelSchemaProperty.getAccessMatrix()!=null && modelSchemaProperty.getAccessMatrix().isMandatory()!=null ?
                    modelSchemaProperty.getAccessMatrix().isMandatory() : isRequired;

            // Predicates take precedence over both flags and are evaluated in jsContext.
            boolean isRequiredField = ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates()) ?
                    FormValidator.resolveRequired(modelSchemaProperty, jsContext) : isMandatory;

            if(isRequiredField) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            // if the field is not empty
            validationObject.setValid(true);
        }

        return validationObject;
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // inflate with a non-null root attaches the layout to this field and returns that root, so
        // radioFieldView refers to this field itself.
        layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        radioFieldView = layoutInflater.inflate(R.layout.tab_form_radio_field, this);
        imageLayout = radioFieldView.findViewById(R.id.linear_layout_image);
        // Each call inflates the layout again, so this should run once per field.
        imageLayout.setSaveEnabled(false);
        answerTextView = radioFieldView.findViewById(R.id.selectAnswerTextView);
        answerTextView.setSaveEnabled(false);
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
     * Array types compare as lists and others as strings, so a scalar value must be a String and
     * an array value an ArrayList, or the casts fail.
     */
    @Override
    public boolean isSameValue(Object current, Object updated) {
        boolean isSame = false;
        if(getModelSchemaProperty().getType().equals("array")) {
            isSame = ValidationUtils.isEqualList((ArrayList<String>) current, (ArrayList<String>) updated);
        } else {
            isSame = ValidationUtils.isEqual((String) current, (String) updated);
        }
        return isSame;
    }

    @Override
    public void renderWithRespectToMode(boolean readOnly) {
        // read only mode
        if (readOnly) {
            // The hint shows "-" whenever the read-only answer is empty.
            answerTextView.setHint("-");
            if(FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                // Side-by-side layouts get a 5 dp left inset.
                answerTextView.setPadding(ViewUtilities.convertDpToPx(5, ViewUtilities.unwrapBaseContext(getContext())),0,0,0);
            }

        }

        // edit mode
        else {

            // hiding the text view
            answerTextView.setVisibility(GONE);

            // rendering radio or check box views depending on the mode
            if(modelSchemaProperty.getType().equals("array")) {
                // The option views are rebuilt into imageLayout on every call, replacing earlier
                // ones.
                renderCheckBoxes(imageLayout, modelSchemaProperty);
            } else {
                renderRadioButtons(imageLayout, modelSchemaProperty);
            }
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Null until commonInitializer runs, which skips updates made by the base constructor's
        // early setValue.
        if(radioFieldView!=null) {
            // array type check boxes
            if (modelSchemaProperty.getType().equals("array")) {

                // Stored originals are localised so they can be matched against the check box
                // labels.
                ArrayList<String> localisedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>) getValue());

                if(ValidationUtils.isNotEmpty(localisedValues)) {
                    for (int index = 0; index < checkBoxFlexLayout.getChildCount(); index++) {
                        CheckBox checkBox = (CheckBox) checkBoxFlexLayout.getChildAt(index);
                        // A box is checked only when its label is in the localised value list.
                        checkBox.setChecked(localisedValues.contains(checkBox.getText().toString()));
                    }
                } else {
                    // For an empty or null value every box is unchecked, walking children by
                    // position; this assumes one box per localised enum entry.
                    int count = 0;
                    ArrayList<String> localisedEnumList = (ArrayList<String>) modelSchemaProperty.getLocalisedEnumList();
                    for(String value: localisedEnumList) {
                        CheckBox checkBox = (CheckBox) checkBoxFlexLayout.getChildAt(count);
                        checkBox.setChecked(false);
                        count++;
                    }
                }
            }

            // primitive types radio buttons
            else {
                if (radioFieldView != null && getValue() != null) {
                    ArrayList<String> localisedEnumList = (ArrayList<String>) (modelSchemaProperty.getLocalisedEnumList());
                    RadioGroup localRadioGroup = (RadioGroup) ((RelativeLayout)radioLayout).getChildAt(0);
                    // A value not found in the enum gives -1, which getChildAt turns into null, so
                    // nothing is checked.
                    int index = localisedEnumList.indexOf(modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue()));
                    if(ValidationUtils.isNotNull(localRadioGroup.getChildAt(index))) {
                        RadioButton radioButton = (RadioButton) localRadioGroup.getChildAt(index);
                        // RadioGroup unchecks its previously checked button when another child
                        // becomes checked.
                        radioButton.setChecked(true);
                    }
                } else if (radioFieldView != null && getValue() == null) {
                    RadioGroup radioGroup = (RadioGroup)((RelativeLayout)radioLayout).getChildAt(0);
                    // A null value clears every radio button.
                    radioGroup.clearCheck();
                }
            }
        }
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (radioFieldView != null && getValue() != null) {
            // Array values are joined with ", ", so two selected labels "A" and "B" display as "A,
            // B"; scalars show their single localised label.
            String selectedValue = modelSchemaProperty.getType().equals("array")
                    ? TextUtils.join(", ", (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>) getValue()))
                    : modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());
            answerTextView.setText(FormFieldViews.styleText(answerTextView, selectedValue, FormFieldViews.getValueText(fieldDisplayConfiguration)));
        }
        if (radioFieldView != null && getValue() == null) {
            // Clearing the text lets the "-" hint show.
            answerTextView.setText("");
        }
    }

    private void renderCheckBoxes(LinearLayout radioGroupLayout, final ModelSchemaProperty modelSchemaProperty) {

        // Labels come from the schema's enum list localised in order, so box position matches enum
        // position.
        ArrayList<String> localisedEnumList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(modelSchemaProperty.getEnumList());
        checkBoxLayout = (LinearLayout) layoutInflater.inflate(R.layout.tab_check_box_layout, null);
        checkBoxFlexLayout = checkBoxLayout.findViewById(R.id.checkBoxFlexBoxLayout);

        // Drops the views of any earlier render.
        radioGroupLayout.removeAllViews();

        ArrayList<String> localisedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList<String>) getValue());

        for(int index=0; index< localisedEnumList.size(); index++) {

            final CheckBox checkBox = (CheckBox) layoutInflater.inflate(R.layout.check_box, null);
            checkBox.setText(FormFieldViews.styleText(checkBox, localisedEnumList.get(index), FormFieldViews.getValueText(fieldDisplayConfiguration)));

            // set the checks
            if(ValidationUtils.isNotEmpty(localisedValues)) {
                checkBox.setChecked(localisedValues.contains(localisedEnumList.get(index)));
            }

            // checkbox change listener
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean switchedOn) {

                    // only react to user presses, not programmatic changes
                    if(!buttonView.isPressed()) {
                        // Programmatic setChecked calls from the update hook are not presses, so
                        // they do not trigger setValue.
                        return;
                    }

                    ArrayList<String> selectedValues;
                    if(getValue()==null) {
                        selectedValues = new ArrayList<>();
                    } else {
                        // When a value exists, its list is modified in place, not copied.
                        selectedValues = (ArrayList<String>) getValue();
                    }

                    String localisedValue = checkBox.getText().toString();
                    // The label is mapped back so the stored list holds original enum values.
                    String originalValue = modelSchemaProperty.getOriginalFromLocalisedEnumValue(localisedValue);

                    if (switchedOn) {
                        // Duplicates are not added twice.
                        if (!selectedValues.contains(originalValue)) {
                            selectedValues.add(originalValue);
                        }
                    } else {
                        selectedValues.remove(originalValue);
                    }

                    setValue(selectedValues);
                }
            });

            checkBoxFlexLayout.addView(checkBox);
        }

        radioGroupLayout.addView(checkBoxLayout);
    }

    private void renderRadioButtons(LinearLayout radioGroupLayout, final ModelSchemaProperty modelSchemaProperty) {
        radioLayout = layoutInflater.inflate(R.layout.tab_form_field_radio_layout, null);
        // A one-element array so the click listeners can share and change it. -1 means no button
        // is tracked; it also starts at -1 when a button is preselected, so the first click on
        // that button selects it again instead of clearing it.
        final int[] previousChecked = {-1};
        final RadioGroup radioGroup = radioLayout.findViewById(R.id.fieldRadioGroup);
        // Aligned by position with the localised labels, so a button's id indexes its original
        // value.
        final ArrayList<String> originalValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(modelSchemaProperty.getLocalisedEnumList());
        ArrayList<String> localisedEnumList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(modelSchemaProperty.getEnumList());

        radioGroupLayout.removeAllViews();

        String localisedValue = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) getValue());

        for(int index=0; index< localisedEnumList.size(); index++) {
            final AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
            radioButton.setSaveEnabled(false);
            // The id equals the enum position; the click listener uses it to look up
            // originalValues.
            radioButton.setId(index);
            radioButton.setText(FormFieldViews.styleText(radioButton, localisedEnumList.get(index), FormFieldViews.getValueText(fieldDisplayConfiguration)));
            radioGroup.addView(radioButton);

            int[][] states = new int[][] {
                    new int[] { -android.R.attr.state_checked}, // unchecked
                    new int[] { android.R.attr.state_checked},  // checked
            };

            int[] colors = new int[] {
                    Color.DKGRAY,
                    getResources().getColor(R.color.colorAccent)
            };
            ColorStateList myList = new ColorStateList(states, colors);
            // Unchecked buttons tint dark grey, checked ones the accent colour.
            CompoundButtonCompat.setButtonTintList(radioButton, myList);

            // radio button interaction
            if(modelSchemaProperty.getAccessMatrix()!=null &&modelSchemaProperty.getAccessMatrix().getAnswer()!=null) {
                // An access-matrix answer is matched against the localised label, not the original
                // value.
                if(localisedEnumList.get(index).equals(modelSchemaProperty.getAccessMatrix().getAnswer())) {
                    radioButton.setChecked(true);
                }
            }

            // set the selected child
            if(ValidationUtils.isNotNull(localisedValue) && localisedValue.equals(localisedEnumList.get(index))) {
                // The current value also preselects its button; if both apply, the RadioGroup
                // keeps only the last one checked.
                radioButton.setChecked(true);
            }

            // A click listener, not a check listener, so clicking the selected button again
            // deselects it. Clicking button 2 stores originalValues[2]; clicking it again clears
            // the group and stores null.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int checkedId = radioButton.getId();

                    // should deselect and set value to null
                    if (previousChecked[0] == checkedId) {
                        radioGroup.clearCheck();
                        previousChecked[0] = -1;
                        // send null value to the field
                        setValue(null);
                    } else {
                        radioButton.setChecked(true);
                        previousChecked[0] = checkedId;
                        setValue(originalValues.get(checkedId));
                    }


                }
            });
        }

        radioGroupLayout.addView(radioLayout);
    }

}
