/*
 * Form field for choosing group members: a single member when the schema type is "object", several
 * when it is "array". commonInitializer inflates the layout and wires the arrow, which opens a
 * ContactPickerDialog over memberOptions, and the delete icon, which clears the value. In edit
 * mode renderWithRespectToMode loads memberOptions from the group member DAO for the form's group
 * and builds the list adapter. The update methods then mirror getValue() into the views, turning
 * HashMap entries into GroupMembersIdentifierPojo. The initialize methods must run before the
 * update methods, which do nothing while rootView is null.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import di.AppComponent;
import app.callbacks.ListCallback;
import com.callevik.android.models.GroupMembersIdentifierPojo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.api.ItemSelectionListener;
import dialogs.ContactPickerDialog;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import org.liquidplayer.javascript.JSContext;

public class GroupMemberFormField extends BaseFormField {


    TextView valueTextView;
    TextView arrowTextView;
    ImageView deleteImage;
    RelativeLayout selectLayout;
    RelativeLayout textViewLayout;
    /**
     * Picker choices as GroupMembersIdentifierPojo objects; filled only when rendering in edit
     * mode.
     */
    ArrayList memberOptions;
    /**
     * Current multi-selection, passed back to the picker as its preselected items; kept as a list
     * separate from the value given to setValue.
     */
    ArrayList selectedValues;
    RecyclerView memberRecyclerView;
    /**
     * adapter to show the selected item
     */
    SelectedFieldsAdapter adapter;
    LayoutInflater inflater;
    View rootView;
    LinearLayout.LayoutParams layoutParams;
    /**
     * True while a member or a non-empty list is selected; each of the state-styling methods sets
     * it.
     */
    public boolean selected;
    public GroupMemberFormField(ModelSchemaProperty modelSchemaProperty, Object defaultValue, String alias, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, defaultValue, alias, parentFieldFragment, context);
    }


    @Override
    public void commonInitializer() {
        super.commonInitializer();
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, 0);
        inflater   = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout to this field, and every view
        // below is looked up in it.
        rootView = inflater.inflate(R.layout.tab_form_group_member_field, this);
        valueTextView = rootView.findViewById(R.id.syncTextView);
        arrowTextView = rootView.findViewById(R.id.arrowView);
        textViewLayout=(RelativeLayout)rootView.findViewById(R.id.text_view_layout);
        selectLayout = rootView.findViewById(R.id.selectRelativeLayout);
        deleteImage =  rootView.findViewById(R.id.deleteItemImage);
        memberRecyclerView = rootView.findViewById(R.id.groupMemberRecycleView);
        // These views start hidden; the update methods show them once a value exists.
        memberRecyclerView.setVisibility(View.GONE);
        deleteImage.setVisibility(View.GONE);
        valueTextView.setVisibility(View.GONE);
        memberOptions = new ArrayList();
        arrowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if is an object
                if (modelSchemaProperty.getType().equals("object")) {
                    // Single-member mode shows the select row and hides the list.
                    memberRecyclerView.setVisibility(GONE);
                    selectLayout.setVisibility(VISIBLE);
                    // The chosen position indexes memberOptions, so the value becomes that
                    // option's pojo.
                    ContactPickerDialog.showSingleSelection(memberOptions, "No tag", null, true, new ItemSelectionListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id, ContactPickerDialog dialog, Object item) {
                            setValue(memberOptions.get(position));
                            setSelectedState();
                        }
                    }, true);

                }

                // Multi-member mode hides the single-value row; selected members show in the
                // recycler list instead.
                if (modelSchemaProperty.getType().equals("array")) {

                    selectLayout.setVisibility(GONE);

                    // selectedValues is null until the first multi-selection, an edit-mode update
                    // with a value, or a reset, and is
                    // passed as the current selection.
                    ContactPickerDialog.showMultiSelection(memberOptions, selectedValues, null, "No tag", true, new ListCallback() {
                        @Override
                        public void onLoaded(ArrayList list) {
                            // Clones so the picker's list and the stored value never share an
                            // instance with selectedValues.
                            selectedValues = (ArrayList) list.clone();
                            // An empty selection is stored as null rather than an empty list: an
                            // empty ArrayList's toString is "[]", which getValidationStatus would
                            // accept as filled, so null is what lets the mandatory check fail.
                            if (selectedValues.size() > 0) {
                                setValue((ArrayList) selectedValues.clone());
                            } else {
                                setValue(null);
                            }
                            updateSelectionState(selectedValues);
                        }
                    });

                }
            }


        });
        // Clears the single-member value and resets the visuals; the icon is shown only when a
        // value exists and the field is not self.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(null);
                valueTextView.setVisibility(GONE);
                valueTextView.setText("");
                deleteImage.setVisibility(GONE);
                setUnselectedState();
            }
        });
    }
    /**
     * Styles the arrow row from a list: for example 2 selected out of 5 options formats
     * options_selected with 2 and 5 and applies the selected colours; an empty list restores the
     * prompt text and unselected look.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void updateSelectionState(ArrayList selectedItems) {
        if (selectedItems.size() > 0) {
            selected=true;
            int totalOptions = memberOptions.size();
            arrowTextView.setText(getResources().getString(R.string.options_selected, selectedItems.size(), totalOptions));
            textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),R.drawable.multi_selected_state_background));
            arrowTextView.setTextColor(getResources().getColor(R.color.Cyan600));
            arrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
        } else {
            selected=false;
            arrowTextView.setText(getResources().getText(R.string.tap_to_select_group_members));
            textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),R.drawable.non_section_form_field_background));
            arrowTextView.setTextColor(getResources().getColor(R.color.Ice500));
            arrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
        }
    }
    /**
     * Single-member selected look, with fixed text instead of counts.
     */
    private void setSelectedState() {
        selected=true;
        arrowTextView.setText(getResources().getText(R.string.member_selected));
        textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),R.drawable.multi_selected_state_background));
        arrowTextView.setTextColor(getResources().getColor(R.color.Cyan600));
        arrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
    }

    /**
     * Same styling as the empty branch of updateSelectionState, for the single-member reset.
     */
    private void setUnselectedState() {
        selected=false;
        arrowTextView.setText(getResources().getText(R.string.tap_to_select_group_members));
        textViewLayout.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(),R.drawable.non_section_form_field_background));
        arrowTextView.setTextColor(getResources().getColor(R.color.Ice500));
        arrowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
    }

    /**
     * Static check used for either type: a non-empty value is always valid, and only an empty one
     * is tested for being mandatory.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, JSContext nodeEngine) {
        ValidationObject validationObject = new ValidationObject();
        if(value==null|| value.toString().isEmpty()){
            // Starts from isRequiredField, treating null as not required.
            boolean mandatory = modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField() ? modelSchemaProperty.isRequiredField() : false;
            // A non-null access-matrix mandatory flag overrides the required flag, for example
            // required true with mandatory false gives not mandatory.
            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                mandatory = modelSchemaProperty.getAccessMatrix().isMandatory();

            }
            // predicates, when present, decide whether the field is required
            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates())) {
                mandatory = FormValidator.resolveRequired(modelSchemaProperty, nodeEngine);
            }
            // When predicates exist, their result from the JS engine has the final say.
            if (mandatory) {
                validationObject.setValid(false);
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        } else {
            validationObject.setValid(true);
        }

        return validationObject;
    }


    /**
     * commonInitializer must run first because renderWithRespectToMode uses the views and lists it
     * creates.
     */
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
     * Two pojos compare with equals and two lists with areListsEqual; any other pair, including
     * two nulls or a pojo against a HashMap, counts as different.
     */
    @Override
    public boolean isSameValue(Object object1, Object object2) {
        if (object1 instanceof GroupMembersIdentifierPojo && object2 instanceof GroupMembersIdentifierPojo)
            return object1.equals(object2);
        if (object1 instanceof ArrayList && object2 instanceof ArrayList)
            return ValidationUtils.areListsEqual((ArrayList) object1, (ArrayList) object2);
        return false;
    }

    /**
     * Read-only mode builds an empty adapter and disables the arrow; edit mode rebuilds the
     * options and, for arrays, an adapter whose changes feed back into the value.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnlyMode) {
        if (isReadOnlyMode) {
            arrowTextView.setEnabled(false);
            arrowTextView.setClickable(false);
            adapter = new SelectedFieldsAdapter(ViewUtilities.unwrapBaseContext(getContext()), new ArrayList(), true);
            // Side-by-side layouts get a 5 dp left inset on the value text.
            if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                valueTextView.setPadding(ViewUtilities.convertDpToPx(5.0F, ViewUtilities.unwrapBaseContext(getContext())), 0, 0, 0);
            }
        } else {
            arrowTextView.setEnabled(true);
            arrowTextView.setClickable(true);
            // Cleared first so rendering again does not append duplicate options.
            memberOptions.clear();
            ArrayList<ModelGroupMember> usersList = new ArrayList<ModelGroupMember>();
            // Without a form no group is known, so usersList stays empty and no options are
            // offered.
            if (parentFieldFragment.getFormView().getForm() != null) {
                usersList = (ArrayList<ModelGroupMember>) AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMembers(parentFieldFragment.getFormView().getForm().getGroupId());
            }
            if (ValidationUtils.isNotEmpty(usersList)) {
                for (int i = 0; i < usersList.size(); i++) {
                    ModelGroupMember model = usersList.get(i);
                    // The user id is stored as a string alongside the name and phone.
                    GroupMembersIdentifierPojo membersIdentifier = new GroupMembersIdentifierPojo(model.getUserId().toString(), model.getUserName(), model.getUserPhone());
                    memberOptions.add(membersIdentifier);
                }
                // if is an array
                if (modelSchemaProperty.getType().equals("array")) {
                    adapter = new SelectedFieldsAdapter(getContext(), new ArrayList(), false, null, new ArrayListCallback() {
                        @Override
                        public void onListChanged(ArrayList<Object> objects) {
                            // Removing items from the list goes through the same steps as the
                            // picker callback: clone, store null when empty, then restyle.
                            selectedValues = (ArrayList) objects.clone();
                            if (selectedValues.size() > 0) {
                                setValue((ArrayList) selectedValues.clone());
                            } else {
                                setValue(null);
                            }
                            updateSelectionState(selectedValues);

                        }
                    });

                }


            }
            // Self fields are preset to the logged-in user from the session; the edit-mode update
            // then hides the arrow and delete icon so the value stays fixed.
            if (modelSchemaProperty.isSelf()) {
                setValue(new GroupMembersIdentifierPojo(ApplicationFile.getInstance().getSession().getLoggedInUserIdText(), ApplicationFile.getInstance().getSession().getLoggedInUserName(), ApplicationFile.getInstance().getSession().getLoggedInUserPhone()));
            }
        }
        // The recycler gets whatever adapter this render left in place, in both modes.
        memberRecyclerView.setAdapter(adapter);
        memberRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


    }

    @Override
    public void updateFormFieldInEditMode() {
        // Before initialization rootView is null and nothing is updated.
        if (rootView != null) {
            //when value has been selected
            if (getValue() != null) {
                if(modelSchemaProperty.isSelf()){
                    arrowTextView.setVisibility(GONE);
                    deleteImage.setVisibility(GONE);
                    valueTextView.setVisibility(VISIBLE);
                } else {
                    deleteImage.setVisibility(VISIBLE);
                    arrowTextView.setVisibility(VISIBLE);
                    valueTextView.setVisibility(VISIBLE);
                }


                // An object value is either a pojo, from the picker or the self preset, or a
                // HashMap whose "name" entry is shown.
                if (modelSchemaProperty.getType().equals("object")) {
                    selectLayout.setVisibility(VISIBLE);
                    memberRecyclerView.setVisibility(GONE);
                    if (getValue() instanceof GroupMembersIdentifierPojo) {
                        GroupMembersIdentifierPojo membersIdentifier = (GroupMembersIdentifierPojo    ) getValue();
                        valueTextView.setText(membersIdentifier.getName());
                    } else {
                        HashMap membersIdentifier = (HashMap) getValue();
                        valueTextView.setText(membersIdentifier.get("name").toString());
                    }
                    setSelectedState();
                } else if (modelSchemaProperty.getType().equals("array")) {
                    selectLayout.setVisibility(GONE);
                    // Copies the stored list so converting its entries never changes the value
                    // itself.
                    ArrayList valueList = new ArrayList();
                    valueList.addAll((ArrayList) getValue());

                    // Only the first element's type is checked, so the whole list is treated as
                    // maps or as pojos together.
                    if (valueList.size() > 0 && valueList.get(0) instanceof HashMap) {
                        ArrayList membersIdentifierPojoArrayList = new ArrayList();
                        for (int i = 0; i < valueList.size(); i++) {
                            HashMap itemMap = (HashMap) valueList.get(i);
                            GroupMembersIdentifierPojo memberIdentifier = ApplicationFile.getInstance().getObjectMapper().convertValue(itemMap, GroupMembersIdentifierPojo.class);
                            membersIdentifierPojoArrayList.add(memberIdentifier);
                        }
                        valueList.clear();
                        valueList.addAll(membersIdentifierPojoArrayList);
                    }
                    if (valueList.size() > 0) {
                        memberRecyclerView.setVisibility(VISIBLE);
                    } else {
                        memberRecyclerView.setVisibility(GONE);
                    }
                    // The converted list becomes the picker's preselection the next time it opens.
                    selectedValues = (ArrayList) valueList.clone();
                    if (adapter != null) {
                        adapter.setItems(valueList);
                        adapter.refreshItems();
                    }
                    updateSelectionState(valueList);
                }
                //when value has been reset
            } else if (deleteImage != null && valueTextView != null && modelSchemaProperty.getType().equals("object")) {
                valueTextView.setText("");
                valueTextView.setVisibility(GONE);
                deleteImage.setVisibility(GONE);
                setUnselectedState();
            } else if (adapter != null && modelSchemaProperty.getType().equals("array")) {
                ArrayList membersIdentifierPojoArrayList = new ArrayList();
                selectedValues = new ArrayList();
                memberRecyclerView.setVisibility(GONE);
                adapter.setItems(membersIdentifierPojoArrayList);
                adapter.refreshItems();
                updateSelectionState(membersIdentifierPojoArrayList);
            }
        }
    }

    /**
     * Shows the value without any way to edit it; the adapter used here is the one built by the
     * read-only render.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        if (rootView != null && getValue() != null) {
            if (modelSchemaProperty.getType().equals("object")) {
                if (getValue() != null) {
                    // convertValue accepts either a pojo or a map, so both stored shapes turn into
                    // a pojo here.
                    GroupMembersIdentifierPojo memberIdentifier = ApplicationFile.getInstance().getObjectMapper().convertValue(getValue(), GroupMembersIdentifierPojo.class);
                    arrowTextView.setVisibility(GONE);
                    valueTextView.setVisibility(VISIBLE);
                    valueTextView.setText(memberIdentifier.getName());
                }
            } else if (modelSchemaProperty.getType().equals("array")) {
                arrowTextView.setVisibility(GONE);
                selectLayout.setVisibility(GONE);
                // Clones the stored list so the display list can be built without touching the
                // value.
                ArrayList membersIdentifierPojoArrayList = (ArrayList) ((ArrayList) getValue()).clone();
                ArrayList membersIdentifierPojoList = new ArrayList();

                if (membersIdentifierPojoArrayList != null && membersIdentifierPojoArrayList.size() > 0) {
                    // The first element decides the conversion; if it is neither a HashMap nor a
                    // pojo the display list stays empty and the recycler is hidden.
                    if (membersIdentifierPojoArrayList.get(0) instanceof HashMap) {
                        for (int i = 0; i < membersIdentifierPojoArrayList.size(); i++) {
                            Object itemObject = membersIdentifierPojoArrayList.get(i);
                            GroupMembersIdentifierPojo memberIdentifier = ApplicationFile.getInstance().getObjectMapper().convertValue(itemObject, GroupMembersIdentifierPojo.class);
                            membersIdentifierPojoList.add(memberIdentifier);
                        }
                    } else if (membersIdentifierPojoArrayList.get(0) instanceof GroupMembersIdentifierPojo) {
                        membersIdentifierPojoList.addAll(membersIdentifierPojoArrayList);
                    }

                    if (membersIdentifierPojoList.size() > 0) {
                        memberRecyclerView.setVisibility(VISIBLE);
                    } else {
                        memberRecyclerView.setVisibility(GONE);
                    }
                    adapter.setItems(membersIdentifierPojoList);
                    adapter.refreshItems();
                }
            }
        }
        // With no value the field falls back to its empty look.
        if (rootView != null && getValue() == null) {
            // When the parent fragment has a value, the arrow is shown but its click listener is
            // removed, so it cannot open the picker.
            if(parentFieldFragment.hasValue()){
                arrowTextView.setVisibility(VISIBLE);
                arrowTextView.setOnClickListener(null);
            }
            if (valueTextView != null && modelSchemaProperty.getType().equals("object")) {
                valueTextView.setText("");
                setUnselectedState();
            } else if (adapter != null && modelSchemaProperty.getType().equals("array")) {
                ArrayList membersIdentifierPojoArrayList = new ArrayList();
                memberRecyclerView.setVisibility(GONE);
                adapter.setItems(membersIdentifierPojoArrayList);
                adapter.refreshItems();
            }
        }

    }
}
