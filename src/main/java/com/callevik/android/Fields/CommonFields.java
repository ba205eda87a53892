/*
 * Builds one editable field card and keeps a ModelSchemaProperty in step with what the user types.
 * Each card records its title and hint in its own schema, and its key and required state in its
 * parent card's schema: the order list, properties map and required list, or their getItems()
 * counterparts when the parent is an array section. addField builds a child card and widget,
 * places it in this card's draggable container and makes activity.currentFields its schema parent;
 * a section's add button sets currentFields to that section. Placeholder keys of asterisks give
 * way to keys derived from the title as it is typed.
 */
package com.callevik.android.Fields;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.callevik.android.custom.components.DraggableLinearLayout;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.form.ActivityCreateForm;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.HashMap;

import ui.forms.ArraySectionField;
import ui.forms.AudioField;
import ui.forms.BarcodeField;
import ui.forms.DateField;
import ui.forms.DocumentField;
import ui.forms.EmailField;
import ui.forms.GroupMemberField;
import ui.forms.ImageField;
import ui.forms.LabelField;
import ui.forms.LocationField;
import ui.forms.NetworkField;
import ui.forms.NumberField;
import ui.forms.PhoneField;
import ui.forms.ProgressField;
import ui.forms.QrField;
import ui.forms.RatingField;
import ui.forms.RichTextBoxField;
import ui.forms.SelectField;
import ui.forms.VideoField;

import app.util.ViewUtilities;

/**
 * A card is also a container: additionalFieldsContainer holds child cards or the card's own
 * widget, and parentField links a child back to the card whose schema lists its key.
 */
public class CommonFields extends LinearLayout {

    Context context;
    ImageButton closeButton;
    ImageButton addFieldButton;
    RelativeLayout fieldHeading;
    LinearLayout commonLayout;
    public Switch requiredSwitch;
    AppCompatEditText descriptionInput;
    public TextView warningMessage;
    public AppCompatEditText fieldTitleInput;
    TextView fieldTitleText;
    TextView fieldNameText;
    /**
     * Card whose schema receives this card's key. It is null when the one- or two-argument
     * constructor is used, and the close and required listeners read its schema, so they need it
     * set.
     */
    CommonFields parentField;
    public TextInputLayout fieldTitleLayout;
    View rootView;
    /**
     * Hosting activity; its currentFields decides which card's schema addField writes into.
     */
    ActivityCreateForm activity;
    int index=0;
    /**
     * Schema edited by this card. initView replaces a null value with an empty
     * ModelSchemaProperty, so it is non-null once construction ends.
     */
    ModelSchemaProperty schemaProperty;
    public ImageView dragHandle;
    public DraggableLinearLayout additionalFieldsContainer;
    ArrayList<String> fieldNames;
    HashMap<String, ModelSchemaProperty> fieldProperties;
    /**
     * Parent's schema as cached by the listeners. The title watcher keeps the last value when
     * parentField is null and does nothing while it is still null.
     */
    ModelSchemaProperty parentSchemaProperty;
    /**
     * Most recent child card built by addField.
     */
    CommonFields newField;

    /**
     * Leaves schemaProperty and parentField null, so initView creates an empty schema and the card
     * has no parent.
     */
    public CommonFields(Context context) {
        super(context);
        this.context=context;
        initView(context);
    }

    public CommonFields(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView(context);
    }

    public ModelSchemaProperty getModelSchemaProperty(){
        return schemaProperty;
    }

    /**
     * Replaces the schema without redoing the prefill done in initView; the listeners read this
     * field, so later edits go to the new object.
     */
    public void setModelSchemaProperty(ModelSchemaProperty schemaProperty){
        this.schemaProperty=schemaProperty;
    }

    /**
     * Sets the schema and parent before initView, because initView reads schemaProperty to prefill
     * the card for an existing form.
     */
    public CommonFields(Context context, ModelSchemaProperty schemaProperty,CommonFields parentField) {
        super(context);
        this.context=context;
        this.schemaProperty=schemaProperty;
        this.parentField=parentField;
        initView(context);
    }

 /**
  * Creates a new common field UI for the given type together with its widget
  * and sets the heading that matches the type.
  * */
 public void addField(int type, ModelSchemaProperty schemaProperty) {
     // Copies only the description, type and display title, so the child gets its own schema
     // object and later edits do not write into the argument.
     ModelSchemaProperty properties=new ModelSchemaProperty(schemaProperty.getDescription(),schemaProperty.getType(),schemaProperty.getDisplayFieldTitle());
     // The child's schema parent is the activity's current card, which a section's add button may
     // have set, while the child view itself goes into this card's container.
     newField = new CommonFields(context, properties,activity.currentFields);
     // Type codes 0 to 21 pick the widget and heading, and 12, 13 and 14 all build a SelectField
     // that differs only in heading. Date, rating, progress, the three select codes, label,
     // section and image put their widget inside the child's container; the other codes build the
     // widget and set only the heading. Any other code adds no view, but the schema steps after
     // the switch still run.
     switch (type) {
         case 0: {
             TextField textField = new TextField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.text_field);

         }
         break;
         case 1: {
             RichTextBoxField richTextBox = new RichTextBoxField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.rich_text_field);
         }
         break;
         case 2: {
             EmailField emailField=new EmailField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.email_field);
         }
         break;
         case 3: {
             DateField dateField = new DateField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.additionalFieldsContainer.addView(dateField);
             newField.fieldNameText.setText(R.string.date_field);
         }
         break;
         case 4:{
             RatingField ratingField=new RatingField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.additionalFieldsContainer.addView(ratingField);
             newField.fieldNameText.setText(R.string.rating_field);
            }
         break;
         case 5:{
             PhoneField phoneField=new PhoneField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.phone_field);
         }
         break;
         case 6:{
             QrField qrField=new QrField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.qr_field);
         }
         break;
         case 7:{
             BarcodeField barcodeField=new BarcodeField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.br_code_field);
         }
         break;
         case 8:{
             NumberField numberField=new NumberField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.number_field);
         }
         break;
         case 9:{
            ProgressField progressField=new ProgressField(ViewUtilities.unwrapBaseContext(getContext()),properties);
            newField.additionalFieldsContainer.addView(progressField);
            additionalFieldsContainer.addDragView(newField, newField.dragHandle);
            newField.fieldNameText.setText(R.string.progress_field);
         }
         break;
          case 10:{
             LocationField locationField=new LocationField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.location_field);
          }
         break;
         case 11:{
             NetworkField networkField=new NetworkField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.network_field);
         }
         break;
         case 12:{
                SelectField selectField=new SelectField(ViewUtilities.unwrapBaseContext(getContext()),properties);
                additionalFieldsContainer.addDragView(newField, newField.dragHandle);
                newField.additionalFieldsContainer.addView(selectField);
                newField.fieldNameText.setText(R.string.select_field);
            }
         break;
         case 13:{
                 SelectField radioField=new SelectField(ViewUtilities.unwrapBaseContext(getContext()),properties);
                 newField.additionalFieldsContainer.addView(radioField);
                 additionalFieldsContainer.addDragView(newField, newField.dragHandle);
                 newField.fieldNameText.setText(R.string.radio_field);
             }
         break;
         case 14:{
             SelectField multiTextField=new SelectField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             newField.additionalFieldsContainer.addView(multiTextField);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.multi_text_field);
         }
         break;
         case 15:{
             LabelField labelField=new LabelField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             newField.additionalFieldsContainer.addView(labelField);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.label_field);

         }
         break;
         case 16:{
             GroupMemberField groupMemberField=new GroupMemberField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.group_member_field);
         }
         break;
         case 17:{
             // The section widget gets the activity itself rather than the unwrapped base context
             // the other widgets use.
             ArraySectionField arraySectionField=new ArraySectionField(activity,properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.additionalFieldsContainer.addView(arraySectionField);
             // A section shows its own add button so it can become the current card and receive
             // children.
             newField.addFieldButton.setVisibility(VISIBLE);
             newField.fieldNameText.setText(R.string.section);
         }
         break;
         case 18:{
             AudioField audioField=new AudioField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.audio_field);
         }
         break;
         case 19:{
             VideoField videoField=new VideoField(ViewUtilities.unwrapBaseContext(getContext()),properties);
             additionalFieldsContainer.addDragView(newField, newField.dragHandle);
             newField.fieldNameText.setText(R.string.video_field);
         }
         break;
         case 20:{
                        DocumentField documentField=new DocumentField(ViewUtilities.unwrapBaseContext(getContext()),properties);
                        additionalFieldsContainer.addDragView(newField, newField.dragHandle);
                       newField.fieldNameText.setText(R.string.document_field);
                 }
         break;
         case 21:{
                    ImageField imageField=new ImageField(ViewUtilities.unwrapBaseContext(getContext()),properties);
                    additionalFieldsContainer.addDragView(newField, newField.dragHandle);
                    newField.additionalFieldsContainer.addView(imageField);
                    newField.fieldNameText.setText(R.string.image_field);
         }
         break;
         default:break;
     }
     // With no current schema the child gets no placeholder key and its tag stays unset; otherwise
     // missing order and properties collections are created first.
     ModelSchemaProperty currentSchema=activity.currentFields.schemaProperty;
     if(currentSchema!=null){
         if (currentSchema.getProperties() == null) {
             activity.currentFields.schemaProperty.setProperties(new HashMap<String, ModelSchemaProperty>());
         }
         if (currentSchema.getOrder() == null) {
             activity.currentFields.schemaProperty.setOrder(new ArrayList<String>());
         }
         // Asterisks are appended until the key is not in the order list, e.g. with "*" and "**"
         // present the child gets "***". The title watcher clears any name containing an asterisk
         // on the first keystroke.
         String placeholderKey="*";
         while (activity.currentFields.schemaProperty.getOrder().contains(placeholderKey)) {
             placeholderKey += "*";
         }
         newField.setTag(placeholderKey);
         properties.setFieldName(placeholderKey);
         // isReadOnly returns a nullable Boolean; defaulting it to false stops the unboxing on the
         // next line and in the title watcher from throwing.
         if(properties.isReadOnly()==null){
             properties.setReadOnly(false);
          }
         // Only read-only children are registered under the placeholder here. Other children enter
         // the parent's order when their title is first typed, because the title watcher computes
         // keys only for cards that are not read-only.
         if (properties.isReadOnly()) {
           // For an array section the key goes into the item schema's collections, which are
           // created on demand, and the placeholder is lengthened again against the item order.
           if ((currentSchema.getDescription().equals("section")) && (currentSchema.getType().equals("array"))) {
                  if (activity.currentFields.schemaProperty.getItems().getOrder() == null) {
                      activity.currentFields.schemaProperty.getItems().setOrder(new ArrayList<String>());
                  }
                  if (activity.currentFields.schemaProperty.getItems().getProperties() == null) {
                      activity.currentFields.schemaProperty.getItems().setProperties(new HashMap<String, ModelSchemaProperty>());
                  }if (activity.currentFields.schemaProperty.getItems().getRequired() == null) {
                      activity.currentFields.schemaProperty.getItems().setRequired(new ArrayList<String>());
                  }
                while (activity.currentFields.schemaProperty.getItems().getOrder().contains(placeholderKey)) {
                    placeholderKey += "*";
                }
                activity.currentFields.schemaProperty.getItems().getOrder().add(placeholderKey);
                activity.currentFields.schemaProperty.getItems().getProperties().put(placeholderKey, properties);
              } else {
                activity.currentFields.schemaProperty.getOrder().add(placeholderKey);
                activity.currentFields.schemaProperty.getProperties().put(placeholderKey, properties);
                // Hint on the child's title box, set only for read-only fields registered at the
                // top level.
                newField.fieldTitleLayout.setHint("title");
              }
            }
     }
  }

    public View initView(Context context) {
        // Passing this as the root attaches the inflated views to the card itself.
        LayoutInflater inflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(this.getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.commonfields, this);
        // The cast throws ClassCastException unless the context is an ActivityCreateForm; the code
        // below relies on its form, currentFields and drawerLayout.
        activity = (ActivityCreateForm) context;
        fieldNames=new ArrayList<>();
        fieldProperties=new HashMap<>();
        additionalFieldsContainer = rootView.findViewById(R.id.additionalFieldsContainer);
        closeButton = rootView.findViewById(R.id.closebutton);
        dragHandle=rootView.findViewById(R.id.dragImageView);
        addFieldButton = rootView.findViewById(R.id.addfieldbutton);
        fieldHeading = rootView.findViewById(R.id.fieldheading);
        commonLayout = rootView.findViewById(R.id.commonlayout);
        requiredSwitch = rootView.findViewById(R.id.requiredbutton);
        fieldTitleLayout = rootView.findViewById(R.id.fieldTitleTextInputLayout);
        warningMessage = rootView.findViewById(R.id.warningmessage);
        fieldTitleInput = (AppCompatEditText) findViewById(R.id.fieldtitle);
        descriptionInput = findViewById(R.id.description);
        fieldNameText = (TextView) findViewById(R.id.fieldNameAsperField);
        fieldTitleText = (TextView) findViewById(R.id.fieldNameAsperTitle);
        // Focuses the title box and asks for the soft keyboard so typing can begin as soon as the
        // card appears.
        fieldTitleInput.requestFocus();
        InputMethodManager mgr=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.showSoftInput(fieldTitleInput, InputMethodManager.SHOW_IMPLICIT);
        // Null for cards built without a schema argument.
        if(schemaProperty==null){
            schemaProperty=new ModelSchemaProperty();
        }
        // Prefill runs only when the activity holds a form and the schema has a localised title;
        // such cards hide their close button.
        if(activity.form!=null&&schemaProperty.getLocalisedTitle()!=null){
            closeButton.setVisibility(GONE);
            fieldTitleInput.setText(schemaProperty.getLocalisedTitle());
            fieldNameText.setText(schemaProperty.getDescription());
            descriptionInput.setText(schemaProperty.getLocalisedHint());
            if(schemaProperty.getDescription().equals("rating")){
                RatingField ratingField=new RatingField(ViewUtilities.unwrapBaseContext(getContext()),schemaProperty);
                additionalFieldsContainer.addView(ratingField);
            }if(schemaProperty.getDescription().equals("date")){
                DateField dateField = new DateField(ViewUtilities.unwrapBaseContext(getContext()),schemaProperty);
                additionalFieldsContainer.addView(dateField);
            }if(schemaProperty.getDescription().equals("progress")){
                ProgressField progressField=new ProgressField(ViewUtilities.unwrapBaseContext(getContext()),schemaProperty);
                additionalFieldsContainer.addView(progressField);
            }
            else if(schemaProperty.getDescription().equals("string_list")) {
                // A string_list of type string is shown as a single select and one of type array
                // as a multi-select; any other type adds no widget.
                if(schemaProperty.getType().equals("string")) {
                    fieldNameText.setText(R.string.select_field);
                    SelectField selectField = new SelectField(ViewUtilities.unwrapBaseContext(getContext()), schemaProperty);
                    additionalFieldsContainer.addView(selectField);
                }else if(schemaProperty.getType().equals("array")){
                    fieldNameText.setText(R.string.multi_select_field);
                    SelectField multiTextField = new SelectField(ViewUtilities.unwrapBaseContext(getContext()), schemaProperty);
                    additionalFieldsContainer.addView(multiTextField);
                }
            }
                else if(schemaProperty.getDescription().equals("section")){
                ArraySectionField arraySectionField=new ArraySectionField(ViewUtilities.unwrapBaseContext(getContext()),schemaProperty);
                additionalFieldsContainer.addView(arraySectionField);
                addFieldButton.setVisibility(VISIBLE);
            } else if(schemaProperty.getDescription().equals("image")) {
                // A null multimedia type is replaced before equals is called on it; only the value
                // image adds an ImageField.
                if(schemaProperty.getMultimediaType()==null)
                    schemaProperty.setMultimediaType(new String());
                if (schemaProperty.getMultimediaType().equals("image")) {
                    fieldNameText.setText(R.string.image_field);
                    ImageField imageField = new ImageField(ViewUtilities.unwrapBaseContext(getContext()), schemaProperty);
                    additionalFieldsContainer.addView(imageField);
                }
            }
        }
        // Removes this card from its parent's container, then removes its key from the parent's
        // order, properties and required lists. Only the parent's top-level collections are
        // searched, and List.remove drops only the first occurrence of a key.
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                   parentSchemaProperty=parentField.schemaProperty;
                   if(parentSchemaProperty.getOrder()==null) {
                       parentSchemaProperty.setOrder(new ArrayList<String>());
                   }
                   if(parentSchemaProperty.getRequired()==null) {
                       parentSchemaProperty.setRequired(new ArrayList<String>());
                   }
                   // The view goes even when its key is not in the order, e.g. a card whose title
                   // was never typed.
                   parentField.additionalFieldsContainer.removeView(CommonFields.this);
                   if(parentField.schemaProperty.getOrder().contains(schemaProperty.getFieldName())) {
                       parentField.schemaProperty.getOrder().remove(schemaProperty.getFieldName());
                       parentField.schemaProperty.getProperties().remove(schemaProperty.getFieldName());
                       if(parentField.schemaProperty.getRequired().contains(schemaProperty.getFieldName())){
                           parentField.schemaProperty.getRequired().remove(schemaProperty.getFieldName());
                       }
                }
            }
        });
        // Toggling records the key in the parent's required list, and also in the item schema's
        // required list when the parent is an array section; requiredField on this schema follows
        // the switch.
        requiredSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                parentSchemaProperty= parentField.schemaProperty;
                if(parentSchemaProperty.getRequired() == null) {
                    parentSchemaProperty.setRequired(new ArrayList<String>());
                }
                // A card without a key yet records nothing here; for top-level parents the title
                // watcher adds the new key to the required list later if the switch is on.
                if(schemaProperty.getFieldName()!=null) {
                    if (isChecked) {
                        schemaProperty.setRequiredField(true);
                        if ((parentSchemaProperty.getDescription().equals("section")) && (parentSchemaProperty.getType().equals("array"))){
                              parentSchemaProperty.getItems().getRequired().add(schemaProperty.getFieldName());
                        }
                        parentSchemaProperty.getRequired().add(schemaProperty.getFieldName());
                    } else {
                        if ((parentSchemaProperty.getDescription().equals("section")) && (parentSchemaProperty.getType().equals("array"))) {
                            parentSchemaProperty.getItems().getRequired().remove(schemaProperty.getFieldName());
                        }
                        schemaProperty.setRequiredField(false);
                        parentSchemaProperty.getRequired().remove(schemaProperty.getFieldName());
                    }
                }
            }
        });
        // For a section, makes this card the activity's current card so the next addField puts
        // children under it, then opens the drawer; other cards leave currentFields unchanged.
        addFieldButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity = (ActivityCreateForm) context;
                if(schemaProperty.getDescription().equals("section")){
                    activity.currentFields=CommonFields.this;
                }
                activity.drawerLayout.openDrawer(5);
            }
        });
        // The warning is refreshed before and after every change, as well as at the end of
        // onTextChanged.
        fieldTitleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                updateWarningVisibility();
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if(parentField!=null) {
                    parentSchemaProperty = parentField.schemaProperty;
                }
                if(parentSchemaProperty!=null) {
                    if (parentSchemaProperty.getProperties() == null) {
                        parentSchemaProperty.setProperties(new HashMap<String, ModelSchemaProperty>());
                    }
                    if (parentSchemaProperty.getOrder()== null) {
                        parentSchemaProperty.setOrder(new ArrayList<String>());
                    }
                    if(parentSchemaProperty.getRequired() == null) {
                        parentSchemaProperty.setRequired(new ArrayList<String>());
                    }
                   // Validation turns true once the text is non-empty and is reset near the end of
                   // the handler when the only change is one character removed at position 0.
                   if(s.length()>0){
                        schemaProperty.setValidation(true);
                    }
                    // Clearing a placeholder name makes the key logic below treat the card as new,
                    // so it is appended to the parent rather than renamed.
                    if(schemaProperty.getFieldName().contains("*")){
                       schemaProperty.setFieldName(null);
                    }
                    String title=s.toString();
                    fieldTitleText.setText(title);
                    schemaProperty.setTitle(title);
                    // Read-only cards keep their key; only their title changes.
                    if(!schemaProperty.isReadOnly()) {
                        String incr = "";
                        String partialTitle="";
                        // longest prefix of the title that is not yet used as a key
                        for(int i=1;i<=title.length();i++){
                            partialTitle=title.substring(0,i);
                            if(!parentSchemaProperty.getOrder().contains(partialTitle)){
                                // Once the card holds a key without an underscore, the first free
                                // prefix that differs from it ends the whole handler and the key
                                // is kept. E.g. after typing "N" the card owns "N". Typing "Na"
                                // skips "N" as taken, finds "Na" free and different, and returns
                                // with the key still "N" while the title already reads "Na".
                                if(schemaProperty.getFieldName()!=null&&!schemaProperty.getFieldName().isEmpty()
                                        &&!schemaProperty.getFieldName().equals(partialTitle)
                                        &&!schemaProperty.getFieldName().contains("_")){
                                    return;
                                }
                                incr = partialTitle;
                            }
                        }
                        // When every prefix is taken, a new card gets the title plus underscores:
                        // with "A" and "A_" in the order, typing "A" yields "A__". An underscore
                        // key is not held by the check above, so typing "AB" later renames "A__"
                        // to "AB" if "AB" is free.
                        if(incr.equals("")&&schemaProperty.getFieldName()==null){
                            incr=title+"_";
                            while(parentSchemaProperty.getOrder().contains(incr)){
                                incr+="_";
                            }
                        }
                        // An existing key that differs from incr is replaced in place, keeping its
                        // position in the order; a card without a key is appended instead.
                        if (schemaProperty.getFieldName() != null && incr != null) {
                            if (!incr.equals(schemaProperty.getFieldName())) {
                                // index serves only the top-level branch; an array section looks
                                // the key up in its item order instead.
                                int index = parentSchemaProperty.getOrder().indexOf(schemaProperty.getFieldName());
                                if ((parentSchemaProperty.getDescription().equals("section")) && (parentSchemaProperty.getType().equals("array"))) {
                                    int indexOfArrayField = parentSchemaProperty.getItems().getOrder().indexOf(schemaProperty.getFieldName());
                                    parentSchemaProperty.getItems().getOrder().set(indexOfArrayField, incr);
                                    // Two-argument remove deletes the entry only while it still
                                    // maps to this card's schema; the schema is then stored under
                                    // the new key.
                                    parentSchemaProperty.getItems().getProperties().remove(schemaProperty.getFieldName(), schemaProperty);
                                    parentSchemaProperty.getItems().getProperties().put(incr, schemaProperty);
                                } else {
                                    parentSchemaProperty.getOrder().set(index, incr);
                                    parentSchemaProperty.getProperties().remove(schemaProperty.getFieldName(), schemaProperty);
                                    parentSchemaProperty.getProperties().put(incr, schemaProperty);
                                }
                            }
                        } else {
                            // New keys under an array section go only into the item order and
                            // properties; the required list is updated here for top-level parents
                            // alone.
                            if ((parentSchemaProperty.getDescription().equals("section")) && (parentSchemaProperty.getType().equals("array"))) {
                                parentSchemaProperty.getItems().getOrder().add(incr);
                                parentSchemaProperty.getItems().getProperties().put(incr, schemaProperty);

                            } else {
                                parentSchemaProperty.getOrder().add(incr);
                                parentSchemaProperty.getProperties().put(incr, schemaProperty);
                                if(requiredSwitch.isChecked()){
                                    parentSchemaProperty.getRequired().add(incr);
                                }
                            }
                        }
                        // The old key is kept for the required-list update below.
                        String oldName = schemaProperty.getFieldName();
                        schemaProperty.setFieldName(incr);
                        setTag(incr);
                        // The previous key is dropped from the required list, and any first
                        // occurrence of the new key moves to the end of it.
                        if(schemaProperty.isRequiredField()) {
                            if(parentSchemaProperty.getRequired() == null) {
                                parentSchemaProperty.setRequired(new ArrayList<String>());
                            }
                            parentSchemaProperty.getRequired().remove(oldName);
                            parentSchemaProperty.getRequired().remove(schemaProperty.getFieldName());
                            parentSchemaProperty.getRequired().add(incr);
                        }
                    }
                    // Exact condition for deleting one character at position 0 with nothing
                    // inserted, e.g. clearing a one-letter title or removing the first letter of
                    // "AB".
                    if ((start == 0 && count == 0) && before == 1) {
                        schemaProperty.setValidation(false);
                    }
                    if(parentSchemaProperty!=null) {
                        // For an array section the item schema's title is cleared; otherwise this
                        // schema's title is set again to the full text.
                        if ((parentSchemaProperty.getDescription().equals("section")) && (parentSchemaProperty.getType().equals("array"))) {
                            parentSchemaProperty.getItems().setTitle(null);
                        } else {
                            schemaProperty.setTitle(s.toString());
                        }
                    }
                    updateWarningVisibility();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWarningVisibility();

            }
        });
        // Each edit of the description box overwrites the schema hint with the whole text.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                schemaProperty.setHint(s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A height of exactly 120 pixels is the collapsed height that collapseView animates to, so
        // it selects expand; any other height collapses.
        fieldTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commonLayout.getHeight()==120){
                    expandView(commonLayout);
                }
                else{
                    collapseView(commonLayout);
                }
            }
        });
        // Same toggle as the title text, so either heading text expands or collapses the card
        // body.
        fieldNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commonLayout.getHeight()==120){
                    expandView(commonLayout);
                }
                else{
                    collapseView(commonLayout);
                }
            }
        });
        return rootView;
    }

    /**
     * Animates the layout height from the current measured height down to 120 pixels, writing the
     * new height into the layout params on each frame. It is static and works on whatever view is
     * passed in.
     */
    public static void collapseView(final View view) {
        // getMeasuredHeightAndState also carries the measured-state bits, which are zero unless
        // the view was measured too small.
        ValueAnimator anim = ValueAnimator.ofInt(view.getMeasuredHeightAndState(), 120);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator anim) {
                int val = (Integer) anim.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                view.setLayoutParams(layoutParams);
            }
        });
        anim.start();
    }

    /**
     * Measures the content to get a target height, then grows the view from 1 pixel to that height
     * with an Animation whose frames rewrite the layout height.
     */
    public static void expandView(final View view) {
        view.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // Starting height before the animation grows it; visibility is forced to VISIBLE in case
        // the view was hidden.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets WRAP_CONTENT instead of the measured pixels so later content
                // changes can resize the view. Earlier frames scale the target, e.g. 400 px at
                // time 0.25 gives 100 px.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (targetHeight / ViewUtilities.unwrapBaseContext(view.getContext()).getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }

    /**
     * A title that is empty or only whitespace shows the warning; any other text hides it.
     */
    public void updateWarningVisibility(){
        if(fieldTitleInput.getText().toString().trim().length()==0){
            warningMessage.setVisibility(VISIBLE);
        }
            else {
                warningMessage.setVisibility(GONE);
            }
    }
}
