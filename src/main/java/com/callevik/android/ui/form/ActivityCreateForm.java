/*
 * Lets the user build a form, or edit a saved one, from a drawer of 22 field types. Picking a type
 * passes it to currentFields.addField, and each field becomes a CommonFields view under the root
 * view. The create button checks formSchema recursively with validateFields, then posts groupId,
 * the form's name and the schema as a map through FormApi. When a ModelForm arrives as the "FORM"
 * extra, its schema is copied into formSchema and addFields rebuilds read-only views for it.
 * validateFields moves the shared formFields pointer into each section's view and back, finding
 * views by their key tags.
 */
package com.callevik.android.ui.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.callevik.android.Fields.CommonFields;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.FieldsAdapter;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ResultCallback;
import listeners.RecyclerItemClickListener;
import app.navigation.ActivityNavigator;

public class ActivityCreateForm extends BaseCreateFormActivity {
    /**
     * Root schema of the form, created with description "form"; it is validated and serialised
     * into the payload on create.
     */
    public ModelSchemaProperty formSchema;
    /**
     * Request body filled on a valid create click with "groupId", "name" and "schema".
     */
    public HashMap<String,Object> formPayload;
    /**
     * List all the the possible field types those can be added to create a form
     */
    private ArrayList<ModelSchemaProperty> fieldTypes=new ArrayList<>();
    /**
     * Parallel to fieldTypes: index i holds the icon for field type i, so both lists must keep the
     * same order and length (22 each), as the adapter receives both.
     */
    private ArrayList<Integer> fieldIcons=new ArrayList<>();

    /**
     * Lists the field types that can be added to the form
     */
    RecyclerView recyclerView;
    /**
     * Static, and cleared in onDestroy only while it still holds this activity's view.
     */
    public static ScrollView scrollView;
    /**
     * Warning TextView most recently shown or hidden by validateFields.
     */
    TextView warningView = null;

    /**
     * True while the multiselect checkbox is unchecked; it decides whether the drawer closes after
     * a field type is picked.
     */
    boolean isMultiselectOff = true;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;

    CheckBox multiselectCheckBox;
    ImageButton navigationButton;
    RelativeLayout fieldHeading;
    /**
     * Root CommonFields of the form; validateFields points it at a section's view while checking
     * that section and restores it afterwards.
     */
    CommonFields formFields;
    Button createButton;
    /**
     * View that receives the next field picked from the drawer; reset to formFields after each
     * pick.
     */
    public CommonFields currentFields;
    /**
     * Running result of one validation pass; reset to true before each create click and set false
     * by failures, including failures inside sections.
     */
    boolean isValid = true;

    public ModelForm form;

    /**
     * Entries are (description, type, label); descriptions repeat ("string_list" for Select as
     * string and Multiselect as array, "multimedia" for four labels), so the click handler passes
     * the whole entry at the clicked position rather than a description.
     */
    private void initFieldTypes(){
        fieldTypes.add(new ModelSchemaProperty("textfield", "string", "Textbox"));            //Simple Text Field
        fieldTypes.add(new ModelSchemaProperty("richtext", "string", "RichTextBox"));
        fieldTypes.add(new ModelSchemaProperty("email", "string", "Email"));                   //Email field
        fieldTypes.add(new ModelSchemaProperty("date", "string", "Date"));                     //Date Field
        fieldTypes.add(new ModelSchemaProperty("rating", "number", "Rating"));                 //Rating Field
        fieldTypes.add(new ModelSchemaProperty("phone", "string", "phone"));
        fieldTypes.add(new ModelSchemaProperty("qrcode", "string", "QR code"));
        fieldTypes.add(new ModelSchemaProperty("barcode", "string", "bar code"));
        fieldTypes.add(new ModelSchemaProperty("number", "string", "Number"));                    //Number Field
        fieldTypes.add(new ModelSchemaProperty("progress", "string", "Progress"));
        fieldTypes.add(new ModelSchemaProperty("location", "string", "Location"));             //location Field
        fieldTypes.add(new ModelSchemaProperty("network", "string", "Network"));               //Network Field
        fieldTypes.add(new ModelSchemaProperty("string_list", "string", "Select"));      //Dropdown Field
        fieldTypes.add(new ModelSchemaProperty("radio", "string", "Radio"));
        fieldTypes.add(new ModelSchemaProperty("string_list", "array", "Multiselect"));
        fieldTypes.add(new ModelSchemaProperty("label", "string", "Label"));                    //Label
        fieldTypes.add(new ModelSchemaProperty("group_member", "string", "Group Member"));              //Group Member
        fieldTypes.add(new ModelSchemaProperty("section", "object","section"));                //Section
        fieldTypes.add(new ModelSchemaProperty("multimedia","string", "Audio"));                //Audio
        fieldTypes.add(new ModelSchemaProperty("multimedia","string", "Video"));                //Video
        fieldTypes.add(new ModelSchemaProperty("multimedia","string", "Document"));                //Document
        fieldTypes.add(new ModelSchemaProperty("multimedia","string", "Image"));                //Image

        // Icon i goes with fieldTypes entry i, e.g. index 12 (Select) gets multi_icon and index 14
        // (Multiselect) gets multiselect_icon.
        fieldIcons.add(R.drawable.textfield_icon);
        fieldIcons.add(R.drawable.textfield_icon);
        fieldIcons.add(R.drawable.email_icon);
        fieldIcons.add(R.drawable.date_icon);
        fieldIcons.add(R.drawable.rate_icon);
        fieldIcons.add(R.drawable.phone_icon1);
        fieldIcons.add(R.drawable.qr_icon);
        fieldIcons.add(R.drawable.barcode_icon);
        fieldIcons.add(R.drawable.number_icon);
        fieldIcons.add(R.drawable.progress_icon);
        fieldIcons.add(R.drawable.location_icon);
        fieldIcons.add(R.drawable.network_icon);
        fieldIcons.add(R.drawable.multi_icon);
        fieldIcons.add(R.drawable.radio_icon);
        fieldIcons.add(R.drawable.multiselect_icon);
        fieldIcons.add(R.drawable.label_icon);
        fieldIcons.add(R.drawable.groupmember_icon);
        fieldIcons.add(R.drawable.section_icon);
        fieldIcons.add(R.drawable.audio_icon);
        fieldIcons.add(R.drawable.video_icon);
        fieldIcons.add(R.drawable.document_icon);
        fieldIcons.add(R.drawable.image_icon);
    }


    /**
     * Shows alert dialog box to alert users before leaving the page
     */
    private void showExitDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Back presses cannot dismiss the dialog; only Yes (finish the activity) or No (cancel the
        // dialog) closes it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(R.string.do_you_want_to_exit_all_data_will_be_lost)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * if the current form has saved properties this method will add them to the corresponding current Field.
     * @param schemaProperty saved property of every field
     * @param currentField current field that consists of the schema property field
     */
    public void addFields(ModelSchemaProperty schemaProperty, CommonFields currentField){
        // Walks the keys in saved order, so views are added in the same order as the schema's
        // order list.
        for(String key: schemaProperty.getOrder()){
            ModelSchemaProperty property = schemaProperty.getProperties().get(key);
            // Non-section properties get the key as field name and view tag, and are marked
            // read-only and already valid, so validateFields' isValidation check passes for
            // reloaded fields without edits.
            if(!property.getDescription().equals("section")) {
                property.setFieldName(key);
                property.setReadOnly(true);
                property.setValidation(true);
                CommonFields fields = new CommonFields(this, property, currentField);
                fields.setTag(property.getFieldName());
                currentField.additionalFieldsContainer.addView(fields,fields.dragHandle);
                // Required state comes from the parent schema's required list, e.g. a key listed
                // there gets its required switch checked; the list must not be null here.
                if (schemaProperty.getRequired().contains(key)) {
                    fields.requiredSwitch.setChecked(true);
                }
            }else{
                //for a section, recursively add the fields it contains
                CommonFields fields = new CommonFields(this, property, currentField);
                currentField.additionalFieldsContainer.addView(fields,fields.dragHandle);
                // A section of type "object" holds its own order and properties; any other type
                // takes its items schema, and that schema is recursed into with the section's view
                // as container.
                ModelSchemaProperty sectionSchema = schemaProperty.getProperties().get(key).getType().equals("object")?schemaProperty.getProperties().get(key):schemaProperty.getProperties().get(key).getItems();
                addFields(sectionSchema,fields);
            }
        }
    }

    /**
     * Checks whether the fields the user added are valid according to
     * the requirements of every field; sections are checked recursively.
     * @param schemaProperty schema whose fields are checked
     * @return whether the fields are valid
     */

    public boolean validateFields(ModelSchemaProperty schemaProperty){

        // Missing order or required lists become empty lists, so the size check below and later
        // contains checks do not meet null.
        if(schemaProperty.getOrder()==null){
            schemaProperty.setOrder(new ArrayList<>());
        }

        if(schemaProperty.getRequired()==null){
            schemaProperty.setRequired(new ArrayList<>());
        }
        // Only the root schema (description "form") checks the title: an empty or whitespace-only
        // title shows the warning on the root view and scrolls to it.
        if((schemaProperty.getDescription()!=null) && (schemaProperty.getDescription().equals("form"))){
            if(formFields.fieldTitleInput.getText().toString().trim().length()==0){
                warningView = formFields.findViewById(R.id.warningmessage);
                warningView.setText(R.string.please_provide_field_title);
                warningView.setVisibility(View.VISIBLE);
                View view = formFields.findViewById(R.id.warningmessage);
                scrollView.scrollTo(view.getScrollX(),view.getTop());
                isValid = false;
                return false;
            }
        }
        // An empty order fails at any level, root or section, with a toast instead of a field
        // warning.
        if(schemaProperty.getOrder().size()<=0){
            Toast.makeText(getApplicationContext(), R.string.no_filed_is_added, Toast.LENGTH_LONG).show();
            isValid = false;
            return false;
        }

        // Saved so the pointer can return to this level after each section, keeping later keys
        // looked up in this level's container.
        CommonFields parentFields = formFields;
        for(String key: schemaProperty.getOrder()){
            // For a section, the pointer moves into the section's view, found by its key tag in
            // the current container, before recursing.
            if(schemaProperty.getProperties().get(key).getDescription().equals("section")){
                formFields = (CommonFields) formFields.additionalFieldsContainer.findViewWithTag(key);
            }
            if(!schemaProperty.getProperties().get(key).getDescription().equals("section")){
                // Each field's own warningmessage is used; the activity-wide one is looked up only
                // when the pointer is null.
                if(formFields!=null){
                    warningView = (TextView) formFields.additionalFieldsContainer.findViewWithTag(key).findViewById(R.id.warningmessage);
                }else {
                    warningView = (TextView) findViewById(R.id.warningmessage);
                }
                                // A property whose validation flag is false fails with the
                                // missing-title message.
                                if(!schemaProperty.getProperties().get(key).isValidation()){
                    warningView.setText(R.string.please_provide_field_title);
                    warningView.setVisibility(View.VISIBLE);
                    View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                    scrollView.scrollTo(view.getScrollX(),view.getTop());
                    isValid = false;
                    return false;
                }
                // Rating needs a maximum of at most 10 after intValue: maximum 10 passes, 11
                // fails.
                if(schemaProperty.getProperties().get(key).getDescription().equals("rating")){
                    if(schemaProperty.getProperties().get(key).getMaximum()==null) {
                        warningView.setText(R.string.please_provide_max_rating_for_rating_field);
                        warningView.setVisibility(View.VISIBLE);
                        View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(view.getScrollX(),view.getTop());
                        return false;
                    }else if(schemaProperty.getProperties().get(key).getMaximum().intValue()>10){
                        warningView.setText(R.string.maximum_cannot_be_greater_than_ten);
                        warningView.setVisibility(View.VISIBLE);
                        View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(view.getScrollX(), view.getTop());
                        return false;
                    }
                }
                // Progress needs both bounds with maximum not below minimum: min 0 and max 100
                // passes, min 5 and max 5 passes, min 5 and max 3 fails.
                if(schemaProperty.getProperties().get(key).getDescription().equals("progress")){
                    if(schemaProperty.getProperties().get(key).getMaximum()==null){
                        warningView.setText(R.string.please_provide_max_rating_for_rating_field);
                        warningView.setVisibility(View.VISIBLE);
                        View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(view.getScrollX(),view.getTop());
                        return false;
                    }else if (schemaProperty.getProperties().get(key).getMinimum()==null){
                        warningView.setText(R.string.please_provide_min_rating_for_progress_field);
                        warningView.setVisibility(View.VISIBLE);
                        View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(view.getScrollX(),view.getTop());
                        return false;
                    }else if(schemaProperty.getProperties().get(key).getMaximum().intValue() < schemaProperty.getProperties().get(key).getMinimum().intValue()){
                        warningView.setText(R.string.maximum_cannot_be_less_than_minimum);
                        warningView.setVisibility(View.VISIBLE);
                        View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(view.getScrollX(),view.getTop());
                        return false;
                    }
                }
                // Select and Multiselect both use "string_list" and need at least one localised
                // option.
                if(schemaProperty.getProperties().get(key).getDescription().equals("string_list")){
                    if(schemaProperty.getProperties().get(key).getLocalisedEnumList()==null || schemaProperty.getProperties().get(key).getLocalisedEnumList().size()==0){
                        warningView.setText(R.string.please_provide_detail_for_this_field);
                        warningView.setVisibility(View.VISIBLE);
                        View view = formFields.additionalFieldsContainer.findViewWithTag(key);
                        scrollView.scrollTo(view.getScrollX(),view.getTop()+500);
                        return false;
                    }
                }
                // Reaching this line means the field passed, so any earlier warning on it is
                // hidden.
                warningView.setVisibility(View.GONE);
            }else{
                // A section that is not "object" has its items schema forced to "object", and its
                // own order and properties nulled, leaving items as the holder; this changes
                // formSchema before it is sent.
                ModelSchemaProperty sectionSchema = schemaProperty.getProperties().get(key).getType().equals("object")?schemaProperty.getProperties().get(key):schemaProperty.getProperties().get(key).getItems();
                if(!schemaProperty.getProperties().get(key).getType().equals("object")){
                    schemaProperty.getProperties().get(key).getItems().setType("object");
                    sectionSchema = schemaProperty.getProperties().get(key).getItems();
                    schemaProperty.getProperties().get(key).setOrder(null);
                    schemaProperty.getProperties().get(key).setProperties(null);
                }
                // A failed section marks the whole form invalid, and formFields then points back
                // at this level's container.
                if(!validateFields(sectionSchema)){
                    isValid = false;
                }
                formFields = parentFields;
            }
        }
        // Returns the shared flag rather than this level's result alone, so a failure anywhere
        // earlier in the pass keeps it false.
        return isValid;
    }

    /**
     * At first it will check whether currentFields is a section or not
     * and then scroll the ScrollView to the bottom of createButton
     */

    public void scrollToBottom() {
        // Only when the target is not a section, smooth-scrolls to the create button's bottom
        // edge; otherwise the scroll position is left as it is.
        if(!currentFields.getModelSchemaProperty().getDescription().equals("section")){
            scrollView.smoothScrollTo(0, createButton.getBottom());
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes through the confirmation dialog instead of finishing at once.
        showExitDialog();
    }

    /**
     * Keeps isMultiselectOff the inverse of the checkbox's checked state.
     */
    public void onCheckBoxClicked(View view) {
        if (((CheckBox) view).isChecked()) {
            isMultiselectOff = false;
        } else {
            isMultiselectOff = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_form);
        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.create_form);
        // The "form" description here is what validateFields uses to recognise the root and check
        // the title.
        formSchema = new ModelSchemaProperty("form", "object","form");
        scrollView = findViewById(R.id.scroll_view);
        navigationView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawerlayout);
        multiselectCheckBox = findViewById(R.id.multiselect);
        navigationButton = findViewById(R.id.navigationbutton);
        createButton = findViewById(R.id.createbutton);
        fieldHeading = findViewById(R.id.fieldheading);
        // A null extra means create mode; a ModelForm means edit mode, handled at the end of
        // onCreate.
        form = (ModelForm) getIntent().getSerializableExtra("FORM");
        formPayload = new HashMap<>();
        formFields = findViewById(R.id.commonFieldForm);
        formFields.findViewById(R.id.bottomLinearLayout).setVisibility(View.GONE);
        // Picks go to the root view until something points currentFields at a section.
        currentFields = formFields;
        fieldHeading.setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view1);

        initFieldTypes();

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        final FieldsAdapter adapter = new FieldsAdapter(fieldTypes, fieldIcons, this);
        // The root view is bound to formSchema before any field is added through it.
        formFields.setModelSchemaProperty(formSchema);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes fieldTypes, the same list the adapter shows, so the clicked
                // row's entry is added.
                currentFields.addField(position,fieldTypes.get(position));
                // Deferred with post, so scrolling and drawer changes run on a later turn of the
                // UI thread, after the field has been added.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();

                        // keep the drawer open while multiselect is checked
                        if (isMultiselectOff) {
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else {
                            drawerLayout.openDrawer(Gravity.RIGHT);
                        }

                        // Resets the target so the next pick goes to the root again.
                        currentFields=formFields;
                    }
                });
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the result of any earlier failed pass before validating again.
                isValid = true;
                if (validateFields(formSchema)) {

                    // The "bundleModelGroup" extra must be a UUID string; UUID.fromString throws
                    // otherwise.
                    final String groupId = getIntent().getExtras().getString("bundleModelGroup");
                    appComponent.getGroupDao().getGroup(UUID.fromString(groupId));
                    formSchema.setTitle(formFields.fieldTitleInput.getText().toString());
                    formPayload.put("groupId", groupId);
                    // Type and description are set back to "object" and "form" before the schema
                    // is converted.
                    formSchema.setType("object");
                    formSchema.setDescription("form");
                    formPayload.put("name", formSchema.getLocalisedTitle());
                    // Jackson's convertValue turns the schema tree into a HashMap to be sent in
                    // the payload.
                    HashMap schemaMap = ApplicationFile.getInstance().getObjectMapper().convertValue(formSchema, HashMap.class);
                    formPayload.put("schema", schemaMap);

                    final FormApi api = ApiClient.getInstance().createService(FormApi.class);

                    // The callback runs only on success: it shows a toast and opens the associated
                    // user and group list.
                    ApiClient.enqueueWithSuccessOnly(api.createForm(formPayload), "Form Created", new ResultCallback() {
                        @Override
                        public void execute(SPResult spResult) {
                            Toast.makeText(getApplicationContext(), R.string.done, Toast.LENGTH_LONG).show();
                            new ActivityNavigator().openAssociatedUserAndGroupList(ActivityCreateForm.this);
                        }
                    });
                }
            }
        });
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard, only when a view has focus, before opening the drawer.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });

        // Edit mode: the title and button text change, and the saved schema is loaded into the
        // root.
        if (form != null) {
            getSupportActionBar().setTitle(R.string.edit_form);
            createButton.setText(R.string.update_caps);
            // Makes sure the root's lists exist before the saved entries are added with addAll.
            if(formSchema.getOrder()==null){
                formSchema.setOrder(new ArrayList<>());
            }
            if(formSchema.getProperties()==null){
                formSchema.setProperties(new HashMap<>());
            }
            if(formSchema.getRequired()==null){
                formSchema.setRequired(new ArrayList<>());
            }
            // The form's stored schema is converted with Jackson into a ModelSchemaProperty tree.
            ModelSchemaProperty schema=ApplicationFile.getInstance().getObjectMapper().convertValue(form.getSchema(), ModelSchemaProperty.class);
            formFields.fieldTitleInput.setText(schema.getLocalisedTitle());
            // Copying required, order and properties into the root lets a later create click
            // validate and resend them; the property objects are shared with the views addFields
            // builds from the same tree.
            formSchema.getRequired().addAll(schema.getRequired());
            formSchema.getOrder().addAll(schema.getOrder());
            formSchema.getProperties().putAll(schema.getProperties());
            addFields(schema, formFields);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Only the home button has a case; the method returns true for every item.
            case android.R.id.home:
                showExitDialog();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points to this activity's view, leaving
        // one set by another instance alone.
        if (scrollView == findViewById(R.id.scroll_view)) {
            scrollView = null;
        }
        super.onDestroy();
    }
}
