/*
 * Renders a schema property whose answer is a list as a vertical stack of row views, one per list
 * element, and keeps each row's composite key and field name suffixed with "#index". Each row gets
 * its own per-index copy of the array's schema, built by createFieldModelSchemaProperty. It
 * becomes a SectionFormField, a nested ArrayFormField or a CommonFormFieldView depending on that
 * schema's description and type, and is kept in fieldList in the same order as containerLayout's
 * children. The edit and read-only update methods rebuild or refill rows from getValue(), while
 * the add button and the accordion callbacks append, copy or remove rows, renumber keys, and write
 * the list back into the form answer. After a row is added, the parent fragment's predicate logic
 * runs again; the static validateArrayField validates rows one by one, posts each result on the
 * EventBus, then applies array-level predicates.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fueled.snippety.core.Snippety;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.FormView;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.ui.form.fields.parentfield.ParentFieldPresenter;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import spans.CustomTypefaceSpan;
import app.formui.FormFragment;
import app.formui.TaskTemplateFormFragment;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import app.util.ViewUtilities;
import app.holders.ValidationResult;
import util.log.Logger;
import org.liquidplayer.javascript.JSContext;
import spans.SpannableBuilder;
import app.formfields.FormFieldViews;
import rx.tasks.RxTaskRunner;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * List field view that also serves as the AccordionCallback for its rows, so row views call back
 * into it to copy, remove, select or toggle rows. The lint suppression is needed because the only
 * constructor takes schema, value, mode and fragment, so the view can be created from code only,
 * not from XML.
 */
@SuppressLint("ViewConstructor")
public class ArrayFormField extends BaseFormField implements AccordionCallback {

    /**
     * Row index treated as expanded when the schema layout is "accordian". It starts at 0,
     * setSelectedAccordionIndex moves it, and isIndexExpanded compares against it. A value of -1
     * would block any further selection change.
     */
    private int accordianExpandedIndex = 0;
    /**
     * Holds the row views; its child order must mirror fieldList because removal and refresh use
     * the same index for both.
     */
    public LinearLayout containerLayout;
    private TextView addRowTextView;
    private TextView mandatoryIcon;

    private LinearLayout addDataLinearLayout;
    private LinearLayout addRowLinearLayout;
    private ImageView addRowImageView;

    private TextView titleView;
    private TextView hintView;
    private LinearLayout titleMandatoryLayout;

    /**
     * Set only by commonInitializer; both update methods return early while it is null, so updates
     * that arrive before initialisation are ignored.
     */
    private View rootView;


    /**
     * Shared icon state for plain rows: true shows each row's delete icon with the save icon,
     * false hides delete and shows the edit icon. collapseAccordion flips it.
     */
    private boolean allRowsExpanded = false;

    /**
     * Row fields in display order; created empty in commonInitializer, so row operations before
     * initialisation have no list to work on.
     */
    private ArrayList<BaseFormField> fieldList;

    /**
     * Most recently built row; overwritten by every add, so it only describes the last call.
     */
    private BaseFormField lastAddedField = null;

    /**
     * Display configurations cached from fieldDisplayConfiguration; commonInitializer applies
     * them, and the header and add-button code re-read them before styling text.
     */
    private ContainerConfiguration titleConfiguration = null;
    private ContainerConfiguration descriptionConfiguration = null;
    private ContainerConfiguration valueConfiguration = null;
    private ContainerConfiguration addAnotherButtonConfiguration = null;


    /**
     * Only forwards to BaseFormField; views and fieldList are created later in commonInitializer,
     * which both initialise methods call first.
     */
    public ArrayFormField(ModelSchemaProperty modelSchemaProperty, Object value, String mode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, mode, parentFieldFragment, context);

    }

    /**
     * Reached through collapseAccordion; flips the shared flag, then reapplies icons to every
     * current row so all rows switch together.
     */
    private void toggleAllRows() {

        allRowsExpanded = !allRowsExpanded;

        // A null list is skipped so toggling before initialisation does not throw.
        if (ValidationUtils.isNotNull(fieldList))
            for (int i = 0; i < fieldList.size(); i++)
                applyExpandState(fieldList.get(i));

    }

    /**
     * Sets a row's delete and edit icons from allRowsExpanded. The cast requires formField to be a
     * CommonFormFieldView; any other row type raises ClassCastException here.
     */
    private void applyExpandState(BaseFormField formField) {
        if (allRowsExpanded) {
            final CommonFormFieldView commonFormFieldView= ((CommonFormFieldView) formField);
            commonFormFieldView.deleteIcon.setVisibility(VISIBLE);
            commonFormFieldView.arrayEditIcon.setImageResource(R.drawable.ic_save_icon);
        } else {
            final CommonFormFieldView commonFormFieldView= ((CommonFormFieldView) formField);
            commonFormFieldView.deleteIcon.setVisibility(GONE);
            commonFormFieldView.arrayEditIcon.setImageResource(R.drawable.ic_edit_icon);
        }
    }

    /**
     * Renumbers rows after any insert or removal so keys stay dense. With compoundKey "a" and
     * three rows, the keys become "a#0", "a#1" and "a#2", and a row named "x#5" at position 1
     * becomes "x#1". The view tag is set to the same key so findViewWithTag lookups, such as the
     * one in validateArrayField, still find the row.
     */
    private void refreshChildKeys(String compoundKey, ArrayList<BaseFormField> list) {
        for (int i = 0; i < list.size(); i++) {
            BaseFormField child = list.get(i);

            // The row key must be rebuilt from the current position, because after a removal the
            // old suffix points at the wrong element.
            child.getModelSchemaProperty().setFieldCompositeKey(compoundKey + "#" + i);
            // The tag has to equal the composite key because rows are located by tag elsewhere.
            child.setTag(child.getModelSchemaProperty().getFieldCompositeKey());
            // Any exception while tagging the inner input view is swallowed, and renumbering
            // continues with the same row.
            try {
                if (child instanceof CommonFormFieldView) {
                    ((CommonFormFieldView) child).formField.setTag(child.getTag());
                }
            }catch (Exception e){

            }

            // Section rows and plain rows get different header handling; only position 0 shows a
            // header, so the array appears to have one title above all its rows.
            if (child.getModelSchemaProperty().getDescription().equals("section")) {

                // For a section row at position 0, the array's own header is set instead of the
                // row's.
                if (i == 0) {
                    setTitleForFirstArraySectionFormField(i);
                }

                if (child instanceof SectionFormField) {
                    ((SectionFormField) child).bindDisplayConfig();
                }


            } else {

                // Falls back to an empty title when the localised title has no text.
                String title = ValidationUtils.hasText(child.getModelSchemaProperty().getLocalisedTitle()) ? child.getModelSchemaProperty().getLocalisedTitle() : "";
                // Row 0 shows title, edit icon, mandatory marker and hint with zero padding; every
                // later row hides them so only the first carries the label.
                if (i == 0) {

                    ((CommonFormFieldView)child).setTitle(title);
                    ((CommonFormFieldView)child).titleMandatoryLayout.setVisibility(VISIBLE);
                    ((CommonFormFieldView)child).arrayEditIcon.setVisibility(VISIBLE);

                    ((CommonFormFieldView)child).updateMandatoryIcon(child.getModelSchemaProperty(),null);

                    ((CommonFormFieldView)child).setHintTextVisibilityAndText(child.getModelSchemaProperty().getLocalisedHint());
                    ((CommonFormFieldView)child).fieldContainer.setPadding(0, 0, 0, 0);
                } else {
                    ((CommonFormFieldView)child).titleMandatoryLayout.setVisibility(View.GONE);
                    ((CommonFormFieldView)child).arrayEditIcon.setVisibility(View.GONE);

                    ((CommonFormFieldView)child).mandatoryIcon.setVisibility(View.GONE);
                    ((CommonFormFieldView)child).hintView.setVisibility(View.GONE);
                    ((CommonFormFieldView)child).fieldContainer.setPadding(0, 0, 0, 0);
                }
                // Icon state is applied to plain rows only; section rows never reach this call.
                applyExpandState(child);
            }

            String fieldName;
            // Only the part before the first "#" is kept as the base name. For example, "items#3"
            // splits to "items", which is re-suffixed with the new index.
            final String[] split = child.getModelSchemaProperty().getFieldName().split("#");

            fieldName = split[0];
            child.getModelSchemaProperty().setFieldName((fieldName + "#" + i));
            child.getModelSchemaProperty().setFieldName(child.getModelSchemaProperty().getFieldName());

            // A section row's children embed the row key in their own keys, so they must be
            // rekeyed as well.
            if (child instanceof SectionFormField)
                updateSectionChildKeys(child);
        }

    }

    /**
     * Builds a row for the final list element only, at index size-1. A list of four items yields a
     * row from items.get(3) at index 3; an empty list makes get(-1) throw.
     */
    private void appendLastRow(ArrayList<Object> items) {
        Object item = items.get(items.size() - 1);
        addRowFieldAndNotify(item, items.size() - 1);
    }

    /**
     * Rekeys the direct children of a section row. Each child key becomes the parent key plus "."
     * plus the child's field name, so a child "b" under "a#1" becomes "a#1.b". Views that are not
     * one of the three field types are skipped.
     */
    private void updateSectionChildKeys(BaseFormField parentField){
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"updateSectionChildFieldsCompositeKeyAndAnswer");
        try {
            SectionFormField formField= ((SectionFormField) parentField);
            // Walks the section's container view children, not a list, so the order and members
            // are whatever is currently attached.
            for (int i = 0; i < formField.sectionContainer.getChildCount(); i++) {
                BaseFormField baseFormField=null;
                if (formField.sectionContainer.getChildAt(i) instanceof CommonFormFieldView) {
                    baseFormField = ((CommonFormFieldView) formField.sectionContainer.getChildAt(i));
                } else if (formField.sectionContainer.getChildAt(i) instanceof SectionFormField) {
                    baseFormField = ((SectionFormField) formField.sectionContainer.getChildAt(i));
                } else if (formField.sectionContainer.getChildAt(i) instanceof ArrayFormField) {
                    baseFormField = ((ArrayFormField) formField.sectionContainer.getChildAt(i));
                } else {
                    continue;
                }
                // Key is derived from the child's field name, so it relies on that name being
                // current.
                baseFormField.getModelSchemaProperty().setFieldCompositeKey(parentField.getModelSchemaProperty().getFieldCompositeKey() + "." + baseFormField.getModelSchemaProperty().getFieldName());
                baseFormField.getModelSchemaProperty().setFieldCompositeKey(baseFormField.getModelSchemaProperty().getFieldCompositeKey());
                baseFormField.setTag(baseFormField.getModelSchemaProperty().getFieldCompositeKey());
                try {
                    if (baseFormField instanceof CommonFormFieldView) {
                        ((CommonFormFieldView) baseFormField).formField.setTag(baseFormField.getTag());
                    }
                }catch (Exception e){

                }
                // A nested array also renumbers its own rows under the new prefix; a nested
                // section recurses so deeper levels follow.
                if (baseFormField instanceof ArrayFormField) {
                    ArrayFormField arrayFormField = ((ArrayFormField) baseFormField);
                    arrayFormField.getModelSchemaProperty().setFieldCompositeKey(parentField.getModelSchemaProperty().getFieldCompositeKey() + "." + arrayFormField.getModelSchemaProperty().getFieldName());
                    arrayFormField.setTag(arrayFormField.getModelSchemaProperty().getFieldCompositeKey());
                    refreshChildKeys(arrayFormField.getModelSchemaProperty().getFieldCompositeKey(), arrayFormField.fieldList);
                } else if (baseFormField instanceof SectionFormField) {
                    updateSectionChildKeys(baseFormField);
                }

            }
        } catch (Exception e) {
            // Any failure is printed and the remaining children of this section keep their old
            // keys.
            e.printStackTrace();
        }

    }

    /**
     * Validates one row. It builds the row schema with key suffixed "#i", exposes the key's array
     * indexes to the script context, and then validates either as a section or through
     * formValidator.validateRow. A non-null result is also posted on the default EventBus, keyed
     * by the row's composite key, so listeners can show it on the right row.
     */
    private static ValidationObject validateRow(Object value, JSContext context, ModelSchemaProperty modelSchemaProperty, FormValidator formValidator, FormView formView, ValidationObject validationObject, int i, ArrayList list) {
        ModelSchemaProperty formfieldSchemaProperty = createRowModelSchemaProperty(modelSchemaProperty, i);
        // Exposes the array indexes of the row key to the script context
        for (Map.Entry<String, Integer> entry : ParentFieldPresenter.parseArrayIndexes(formfieldSchemaProperty.getFieldCompositeKey()).entrySet()) {
            // Each parsed index name becomes a script property, so scripted rules evaluated next
            // can refer to the current row position.
            context.property(entry.getKey(), entry.getValue());
        }


        // The branch follows the array schema's description, while the message override below
        // checks the row schema's description.
        if (modelSchemaProperty.getDescription().equals("section")) {
            validationObject = SectionFormField.validateSection(formfieldSchemaProperty, formValidator, formView, i,list, context);
        } else {
            validationObject = (formValidator).validateRow(formfieldSchemaProperty, formView, i, list);

        }

        if(validationObject!=null){
            if("section".equalsIgnoreCase(formfieldSchemaProperty.getDescription())){
                // For section rows the status text is replaced with one localised message pointing
                // the user to the section below.
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.details_in_the_below_section_might_not_be_correct_please_check));
            }

            // The EventBus receives getClone() of the result, not the object returned to the
            // caller, along with the remove-value flag.
            EventBus.getDefault().post(new ValidationResult(validationObject.getClone(), formfieldSchemaProperty.getFieldCompositeKey(), validationObject.isRemoveValue()));
        }
        return validationObject;
    }



    /**
     * Builds and attaches one row; used by the bulk rebuild paths, removeRow and expandIndex. The
     * row schema comes from the array's items merged with the array schema by
     * getDerievedModelSchemaProperty, then indexed by createFieldModelSchemaProperty. An
     * append-only access matrix forces the row into "READ" mode, so prefilled rows are not
     * editable. The insertion is animated, and predicate logic runs again afterwards.
     */
    private void addRowField(Object answer, int index) {

        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"addFormField -2");

        ModelSchemaProperty formFieldProperty;
        // Items are converted to a generic object and back into a ModelSchemaProperty before
        // merging, so the merge works on a converted instance instead of the items object itself.
        final Object properties = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getItems(), Object.class);
        formFieldProperty = createFieldModelSchemaProperty(ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(properties, ModelSchemaProperty.class), modelSchemaProperty), index);
        // Row type choice: a section that is not an array becomes a SectionFormField, a section of
        // type "array" becomes a nested ArrayFormField, and anything else becomes a
        // CommonFormFieldView.
        if (formFieldProperty.getDescription().equals("section") && ValidationUtils.isNotEqual(formFieldProperty.getType(), "array")) {
            lastAddedField = new SectionFormField(formFieldProperty, answer, isAppendOnly(formFieldProperty) ? "READ" : this.renderMode, parentFieldFragment, this.getContext(),this);
        }else if (formFieldProperty.getDescription().equals("section") && ValidationUtils.isEqual(formFieldProperty.getType(), "array")) {
           lastAddedField = new ArrayFormField(formFieldProperty, answer, isAppendOnly(formFieldProperty) ? "READ" : this.renderMode, parentFieldFragment, this.getContext());
        } else {
            lastAddedField = new CommonFormFieldView(formFieldProperty, answer, isAppendOnly(formFieldProperty) ? "READ" : this.renderMode, parentFieldFragment, this.getContext(),this);
            // Icon state is applied only when rows already exist; the first plain row instead
            // resets the shared flag to false.
            if (fieldList.size() > 0) {
                applyExpandState(lastAddedField);
            }else{
                allRowsExpanded=false;
            }
        }
        // Added to the list before the view so fieldList and containerLayout children keep
        // matching indexes.
        fieldList.add(lastAddedField);

        // Runs after the list grows so the maxRows comparison counts the new row.
        updateAddRowVisibility();

        final AutoTransition params = new AutoTransition();
        // The delayed transition must begin before addView so the insertion is animated.
        TransitionManager.beginDelayedTransition(containerLayout, params);
        containerLayout.addView(lastAddedField);

        // The form answer is captured now and read later in the callback; it stays null when the
        // fragment has no form view.
        final ModelFormAnswer formAnswer;
        if (ValidationUtils.isNotNull(parentFieldFragment.getFormView())) {
            formAnswer = parentFieldFragment.getFormView().getFormAnswer();
        } else {
            formAnswer = null;
        }

        // The task body is empty; only onSuccess matters. Predicate logic for the whole form
        // schema is deferred until the runner reports success.
        new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {

            @Override
            public void run() {
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (ValidationUtils.isNotNull(parentFieldFragment)) {
                    // Predicates rerun only when the fragment schema, the captured answer and its
                    // answer map all exist; the answer is cast to HashMap.
                    if (ValidationUtils.isNotNull(parentFieldFragment.getSchemaProperty()) && ValidationUtils.isNotNull(formAnswer) && ValidationUtils.isNotNull(formAnswer.getAnswer())) {
                        parentFieldFragment.presenter.applyPredicateLogic(parentFieldFragment.getSchemaProperty(), parentFieldFragment.getSchemaProperty(), true,
                                (HashMap<String, Object>) formAnswer.getAnswer());
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });


    }


    /**
     * Variant of addRowField used by addRow, appendLastRow and the empty-value paths. It converts
     * the whole array schema, not its items, before indexing it, derives from items only for
     * nested arrays, and maps append-only to "EDIT" so a newly added row stays editable. There is
     * no transition here, and the view is attached before the add-button visibility update.
     */
    private void addRowFieldAndNotify(Object answer, int index) {

        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"addFormFieldAndNotifyView");

        ModelSchemaProperty formFieldProperty;
        final Object properties = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty, Object.class);

        final ModelSchemaProperty baseProperties = ApplicationFile.getInstance().getObjectMapper().convertValue(properties, ModelSchemaProperty.class);
        // Indexing gives this row the "#index" key and name and its own slice of the access
        // matrix.
        formFieldProperty = createFieldModelSchemaProperty(baseProperties, index);

        if (formFieldProperty.getDescription().equals("section") && ValidationUtils.isNotEqual(formFieldProperty.getType(), "array")) {
            //creating section Field
            lastAddedField = new SectionFormField(formFieldProperty, answer, isAppendOnly(baseProperties) ? "EDIT" : this.renderMode, parentFieldFragment, this.getContext(),this);

        } else if (formFieldProperty.getDescription().equals("section") && ValidationUtils.isEqual(formFieldProperty.getType(), "array")) {

            // For a nested array, the row schema is merged again with the row's items, so the
            // nested field receives its element schema combined with the row settings.
            final Object answerObject = ApplicationFile.getInstance().getObjectMapper().convertValue(formFieldProperty.getItems(), Object.class);
            formFieldProperty =  ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(answerObject, ModelSchemaProperty.class), formFieldProperty);
            lastAddedField = new ArrayFormField(formFieldProperty, answer, isAppendOnly(baseProperties) ? "EDIT" : this.renderMode, parentFieldFragment, this.getContext());
        } else {
            lastAddedField = new CommonFormFieldView(formFieldProperty, answer, isAppendOnly(baseProperties) ? "EDIT" : this.renderMode, parentFieldFragment, this.getContext(),this);
        }
        // List and view are appended at the same end so their indexes stay in step.
        fieldList.add(lastAddedField);

        containerLayout.addView(lastAddedField);

        updateAddRowVisibility();

        final ModelFormAnswer formAnswer;
        if (ValidationUtils.isNotNull(parentFieldFragment.getFormView())) {
            formAnswer = parentFieldFragment.getFormView().getFormAnswer();
        } else {
            formAnswer = null;
        }

       // Same deferred predicate rerun as in addRowField, using the answer captured just above.
       new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {

            @Override
            public void run() {
            }

            @Override
            public void onSuccess() {
                super.onSuccess();
                if (ValidationUtils.isNotNull(parentFieldFragment)) {
                    if (ValidationUtils.isNotNull(parentFieldFragment.getSchemaProperty()) && ValidationUtils.isNotNull(formAnswer) && ValidationUtils.isNotNull(formAnswer.getAnswer())) {
                        parentFieldFragment.presenter.applyPredicateLogic(parentFieldFragment.getSchemaProperty(), parentFieldFragment.getSchemaProperty(), true,
                                (HashMap<String, Object>) formAnswer.getAnswer());
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });


    }


    /**
     * Looks up this field's own list answer in the form answer map by composite key; it returns
     * null if the fragment, form view, answer holder or answer map is missing.
     */
    private Object getCurrentAnswer() {
        Object answer;
        if (ValidationUtils.isNotNull(parentFieldFragment) && ValidationUtils.isNotNull(parentFieldFragment.getFormView()) && ValidationUtils.isNotNull(parentFieldFragment.getFormView().getFormAnswer()) && ValidationUtils.isNotNull(parentFieldFragment.getFormView().getFormAnswer().getAnswer())) {
            answer = FormFragment.getAnswerValue(modelSchemaProperty.getFieldCompositeKey(), (HashMap<String, Object>) parentFieldFragment.getFormView().getFormAnswer().getAnswer());
        } else {
            answer = null;
        }
        return answer;
    }

    /**
     * Looks up the answer of the last row by its composite key. fieldList must contain at least
     * one row, since an empty list makes get(-1) throw.
     */
    private Object getCurrentFormFieldAnswer() {

        final BaseFormField formField = fieldList.get(fieldList.size() - 1);

        final Object answer;
        if (ValidationUtils.isNotNull(parentFieldFragment) && ValidationUtils.isNotNull(parentFieldFragment.getFormView()) && ValidationUtils.isNotNull(parentFieldFragment.getFormView().getFormAnswer()) && ValidationUtils.isNotNull(parentFieldFragment.getFormView().getFormAnswer().getAnswer())) {
            answer = FormFragment.getAnswerValue(formField.getModelSchemaProperty().getFieldCompositeKey(), (HashMap<String, Object>) parentFieldFragment.getFormView().getFormAnswer().getAnswer());
        } else {
            answer = null;
        }

        return answer;
    }

    /**
     * Compares two lists element by element as MediaAnswer values. A null matched with a non-null
     * element is unequal, two nulls are equal, and two empty lists are equal. list2 must be at
     * least as long as list1; isSameValue checks equal sizes before calling.
     */
    private Boolean areMediaListsEqual(ArrayList list1, ArrayList list2) {
        for (int i = 0; i < (list1).size(); i++) {
            final MediaAnswer mediaAnswer1;
            final MediaAnswer mediaAnswer2;
            if (list1.get(i) != null) {
                // Each element is converted into a MediaAnswer so comparison uses
                // MediaAnswer.equals rather than raw map equality.
                mediaAnswer1 = ApplicationFile.getInstance().getObjectMapper().convertValue(list1.get(i), MediaAnswer.class);
            } else {
                mediaAnswer1 = null;
            }
            if (list2.get(i) != null) {
                mediaAnswer2 = ApplicationFile.getInstance().getObjectMapper().convertValue(list2.get(i), MediaAnswer.class);
            } else {
                mediaAnswer2 = null;
            }
            if (mediaAnswer1 != null && mediaAnswer2 == null)
                return false;
            else if (mediaAnswer1 == null && mediaAnswer2 != null)
                return false;
            if (mediaAnswer1 != null && ValidationUtils.isFalse(mediaAnswer1.equals(mediaAnswer2)))
                return false;

        }
        return true;
    }

    /**
     * Compares two lists of row maps position by position through ValidationUtils.areMapsEqual.
     * Every element must be a HashMap or null, otherwise the cast throws; the same length rule as
     * the media comparison applies.
     */
    private Boolean areMapListsEqual(ArrayList list1, ArrayList list2){
        for (int i = 0; i < (list1).size(); i++) {
            final HashMap<String,Object> map1=(HashMap) list1.get(i);
            final HashMap<String,Object> map2=(HashMap) list2.get(i);

            if(!ValidationUtils.areMapsEqual(map1,map2)){
                return false;
            }

        }

        return true;
    }


    // Builds the schema of the row at currentIndex from the schema of the array field
    public static ModelSchemaProperty createFieldModelSchemaProperty(ModelSchemaProperty modelSchemaProperty, int currentIndex) {
        // Copies the array schema into a new row schema. Key and name gain "#currentIndex", so key
        // "form.items" at index 2 becomes "form.items#2", and the row is marked as an array
        // element.
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"createFieldModelSchemaProperty "+currentIndex);

        ModelSchemaProperty formFieldProperty = new ModelSchemaProperty();
        formFieldProperty.setDescription(modelSchemaProperty.getDescription());
        formFieldProperty.setFieldCompositeKey(modelSchemaProperty.getFieldCompositeKey() + "#" + currentIndex);
        formFieldProperty.setFieldName(modelSchemaProperty.getFieldName() + "#" + currentIndex);
        formFieldProperty.setFieldSHA1Key(modelSchemaProperty.getFieldSHA1Key());
        formFieldProperty.setTitle(modelSchemaProperty.getLocalisedTitle());
        formFieldProperty.setHint(modelSchemaProperty.getLocalisedHint());
        formFieldProperty.setMultimediaType(modelSchemaProperty.getMultimediaType());
        formFieldProperty.setDisableFilepicker(modelSchemaProperty.isDisableFilepicker());
        formFieldProperty.setOrder(modelSchemaProperty.getOrder());
        formFieldProperty.setPickManually(modelSchemaProperty.isPickManually());
        formFieldProperty.setNewRowLabel(modelSchemaProperty.getNewRowLabel());
        formFieldProperty.setFieldTypeArray(true);
        formFieldProperty.setRequiredField(modelSchemaProperty.isRequiredField());
        formFieldProperty.setProperties(modelSchemaProperty.getProperties());
        formFieldProperty.setType(modelSchemaProperty.getType());
        formFieldProperty.setMasterId(modelSchemaProperty.getMasterId());
        formFieldProperty.setMasterType(modelSchemaProperty.getMasterType());
        formFieldProperty.setColumnKey(modelSchemaProperty.getColumnKey());
        formFieldProperty.setTimeUnit(modelSchemaProperty.getTimeUnit());
        formFieldProperty.setTimeOnly(modelSchemaProperty.isTimeOnly());
        formFieldProperty.setSystemTime(modelSchemaProperty.isSystemTime());
        formFieldProperty.setFormat(modelSchemaProperty.getFormat());
        formFieldProperty.setMinimum(modelSchemaProperty.getMinimum());
        formFieldProperty.setMaximum(modelSchemaProperty.getMaximum());
        formFieldProperty.setMaxSize(modelSchemaProperty.getMaxSize());
        formFieldProperty.setPattern(modelSchemaProperty.getPattern());
        formFieldProperty.setValidationMessage(modelSchemaProperty.getValidationMessage());
        formFieldProperty.setInitialArrayAnswerCount(modelSchemaProperty.getInitialArrayAnswerCount());
        formFieldProperty.setFormReportConfiguration(modelSchemaProperty.getFormReportConfiguration());

        // Access matrix per row: when the matrix answer is a list longer than currentIndex, a
        // converted copy gets only that element as its answer; otherwise the shared matrix is
        // passed unchanged. With an answer list of 3, index 1 gets element 1, while index 3 keeps
        // the shared matrix.
        AccessMatrix accessMatrix = modelSchemaProperty.getAccessMatrix();
        AccessMatrix amarray = modelSchemaProperty.getAccessMatrix();
        if (accessMatrix != null && accessMatrix.getAnswer() != null && accessMatrix.getAnswer() instanceof ArrayList && ((ArrayList) accessMatrix.getAnswer()).size() > currentIndex) {
            // The matrix is converted to a generic object and back so setAnswer below changes a
            // separate instance, not the array's matrix.
            amarray = ApplicationFile.getInstance().getObjectMapper().convertValue(ApplicationFile.getInstance().getObjectMapper().convertValue(accessMatrix, Object.class), AccessMatrix.class);
            amarray.setAnswer(((ArrayList) accessMatrix.getAnswer()).get(currentIndex));
        }
        formFieldProperty.setAccessMatrix(amarray);
        formFieldProperty.setPredicates(modelSchemaProperty.getPredicates());

        // Section rows also take required keys, search keys, layout and sync time. Predicates and
        // row-header keys from items replace the array-level ones only when items has any.
        if (modelSchemaProperty.getDescription().equals("section")) {
            formFieldProperty.setRequired(modelSchemaProperty.getRequired());
            formFieldProperty.setSearchableKeys(modelSchemaProperty.getSearchableKeys());
            formFieldProperty.setLayout(modelSchemaProperty.getLayout());
            formFieldProperty.setLastMasterDataSyncTimeStamp(modelSchemaProperty.getLastMasterDataSyncTimeStamp());

            if (ValidationUtils.isNotNull(modelSchemaProperty.getItems()) && ValidationUtils.hasItems(modelSchemaProperty.getItems().getPredicates())) {
                formFieldProperty.setPredicates(modelSchemaProperty.getItems().getPredicates());
            }
            if (ValidationUtils.isNotNull(modelSchemaProperty.getItems()) && ValidationUtils.hasItems(modelSchemaProperty.getItems().getKeysForRowHeader())) {
                formFieldProperty.setKeysForRowHeader(modelSchemaProperty.getItems().getKeysForRowHeader());
            }

        }
        formFieldProperty.setEnableOnlineSearchableMaster(modelSchemaProperty.isEnableOnlineSearchableMaster());


        formFieldProperty.setMinRows(modelSchemaProperty.getMinRows());
        formFieldProperty.setMaxRows(modelSchemaProperty.getMaxRows());



        formFieldProperty.setPlaceholder(modelSchemaProperty.getLocalisedPlaceholder());
         formFieldProperty.setTitleDisplayConfiguration(modelSchemaProperty.getTitleDisplayConfiguration());
        formFieldProperty.setRowHeaderDisplayConfiguration(modelSchemaProperty.getRowHeaderDisplayConfiguration());
        formFieldProperty.setMultimediaConfig(modelSchemaProperty.getMultimediaConfig());
        // These optional values are copied only when non-null, so the new object's own defaults
        // stay when the array schema has none.
        if(ValidationUtils.isNotNull(modelSchemaProperty.getExcludedFieldsForCopiedRow())) {
            formFieldProperty.setExcludedFieldsForCopiedRow(modelSchemaProperty.getExcludedFieldsForCopiedRow());
        }
        if(ValidationUtils.isNotNull(modelSchemaProperty.isLocationMandatory())){
            formFieldProperty.setLocationMandatory(modelSchemaProperty.isLocationMandatory());
        }
        if(ValidationUtils.isNotNull(modelSchemaProperty.getSearchQueryConfiguration())){
            formFieldProperty.setSearchQueryConfiguration(modelSchemaProperty.getSearchQueryConfiguration());
        }
        if(ValidationUtils.isNotNull(modelSchemaProperty.getComparatorType())){
            formFieldProperty.setComparatorType(modelSchemaProperty.getComparatorType());
        }
        formFieldProperty.setFormDisplayConfiguration(modelSchemaProperty.getFormDisplayConfiguration());
        formFieldProperty.setViewModeConfiguration(modelSchemaProperty.getViewModeConfiguration());
        formFieldProperty.setFillModeConfiguration(modelSchemaProperty.getFillModeConfiguration());
        formFieldProperty.setShouldNotAutoDismissCameraView(modelSchemaProperty.isShouldNotAutoDismissCameraView());
        formFieldProperty.setDependentKeys(modelSchemaProperty.getDependentKeys());

        // Same per-index slicing as above, applied to the original access matrix.
        AccessMatrix originalAccessMatrix = modelSchemaProperty.getOriginalAccessMatrix();
        AccessMatrix originalAmarray = modelSchemaProperty.getOriginalAccessMatrix();
        if (originalAccessMatrix != null && originalAccessMatrix.getAnswer() != null && originalAccessMatrix.getAnswer() instanceof ArrayList && ((ArrayList) originalAccessMatrix.getAnswer()).size() > currentIndex) {
            originalAmarray = ApplicationFile.getInstance().getObjectMapper().convertValue(ApplicationFile.getInstance().getObjectMapper().convertValue(originalAccessMatrix, Object.class), AccessMatrix.class);
            originalAmarray.setAnswer(((ArrayList) originalAccessMatrix.getAnswer()).get(currentIndex));
        }
        formFieldProperty.setOriginalAccessMatrix(originalAmarray);

        return formFieldProperty;
    }


    /**
     * Row schema used only during validation: items merged with the array schema, type forced to
     * "object", and key suffixed "#index". For example, derived key "f" with index 0 gives "f#0".
     */
    private static ModelSchemaProperty createRowModelSchemaProperty(ModelSchemaProperty modelSchemaProperty, int index) {
        final Object answerObject = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getItems(), Object.class);
        ModelSchemaProperty formFieldProperty =  ModelSchemaProperty.getDerievedModelSchemaProperty(ApplicationFile.getInstance().getObjectMapper().convertValue(answerObject, ModelSchemaProperty.class), modelSchemaProperty);
        formFieldProperty.setType("object");
        formFieldProperty.setFieldCompositeKey(formFieldProperty.getFieldCompositeKey() + "#" + index);
        return formFieldProperty;
    }

    /**
     * Deletes a row: it clears the row's value, then removes the list entry and the view at the
     * same index, and renumbers keys. If it was the only row, a fresh empty row is added in its
     * place, so the array always shows at least one row. Removing row 1 of three leaves keys "#0"
     * and "#1".
     */
    private void removeRow(int position) {

        if (this.fieldList.size() == 1) {
            // The value is cleared before removal while the row is still reachable by position.
            clearRowValue(position);
            fieldList.remove(position);
            containerLayout.removeViewAt(position);
            addRowField(null, position);
            refreshChildKeys(modelSchemaProperty.getFieldCompositeKey(), this.fieldList);
        } else {
            clearRowValue(position);
            fieldList.remove(position);
            containerLayout.removeViewAt(position);
            updateAddRowVisibility();
            refreshChildKeys(modelSchemaProperty.getFieldCompositeKey(), this.fieldList);
        }
    }

    private void clearRowValue(int position) {
        final BaseFormField formField = fieldList.get(position);
        formField.setValue(null, true);
    }

    /**
     * Syncs rows with an answer list. When there are fewer rows than answers, all views are
     * removed and a row is added for every answer. Otherwise, existing positions get setValue and
     * missing positions get new rows. Whenever position 0 is built, the array header is set first.
     */
    private void updateRows(ArrayList<Object> answerObjects) {

        if (fieldList.size() < answerObjects.size()) {

            containerLayout.removeAllViews();

            for (int i = 0; i < answerObjects.size(); i++) {
                if (i == 0) {
                    setTitleForFirstArraySectionFormField(i);
                }

                addRowField(answerObjects.get(i), i);
            }
        } else {
            if (this.fieldList.size() > answerObjects.size()) {
                this.fieldList.clear();
                this.fieldList.addAll(this.fieldList.subList(0, answerObjects.size()));
            }
            for (int i = 0; i < answerObjects.size(); i++) {

                if (isValidIndex(i)) {
                    fieldList.get(i).setValue(answerObjects.get(i));
                } else {
                    if (i == 0) {
                        setTitleForFirstArraySectionFormField(i);
                    }

                    addRowField(answerObjects.get(i), i);
                }
            }
        }
    }



    /**
     * Read-only rebuild: it copies the list, drops every null element, and clears both rows and
     * views before adding rows. For [a, null, b], two rows are built at indexes 0 and 1, so
     * indexes follow the filtered list, not the stored one.
     */
    private void updateRowsReadOnly(ArrayList<Object> answerObjects) {

        final ArrayList<Object> newAnswerObjects = new ArrayList<>(answerObjects);
        this.fieldList.clear();
        containerLayout.removeAllViews();
        // Removing the singleton null removes every null occurrence, not just the first.
        newAnswerObjects.removeAll(Collections.singleton(null));

        // When the fragment reports a value, each remaining answer becomes a new row.
        if (this.parentFieldFragment.hasValue()) {

            containerLayout.removeAllViews();

            for (int i = 0; i < newAnswerObjects.size(); i++) {
                if (i == 0) {
                    setTitleForFirstArraySectionFormField(i);
                }

                addRowField(newAnswerObjects.get(i), i);
            }
        } else {
            if (this.fieldList.size() > newAnswerObjects.size()) {
                this.fieldList.clear();
                this.fieldList.addAll(this.fieldList.subList(0, newAnswerObjects.size()));
            }
            // fieldList was cleared above, so isValidIndex fails for every index and each answer
            // becomes a new row on this path too.
            for (int i = 0; i < newAnswerObjects.size(); i++) {
                if (isValidIndex(i)) {
                    fieldList.get(i).setValue(newAnswerObjects.get(i));
                } else {
                    if (i == 0) {
                        setTitleForFirstArraySectionFormField(i);
                    }

                    addRowField(newAnswerObjects.get(i), i);
                }
            }
        }
    }

    // Returns the current answers with the excluded keys removed from the row to be copied
    private Object getCopiedRowAnswer(int index) {
        // The list clone is shallow: row maps are shared with the stored answer, which is why the
        // row being copied is rebuilt into new maps below instead of edited in place.
        final Object answersHashMap = getCurrentAnswer();
        final ArrayList<Map> hashMaps = answersHashMap == null ? null : (ArrayList<Map>) ((ArrayList<Map>) answersHashMap).clone();

        // If there are no answers or no excluded fields, the stored answer object itself is
        // returned unchanged.
        if (ValidationUtils.hasItems(hashMaps)) {
            if (ValidationUtils.hasItems(modelSchemaProperty.getExcludedFieldsForCopiedRow())) {
                final List<String> excludedFieldsForCopiedRow = modelSchemaProperty.getExcludedFieldsForCopiedRow();
                // index must be within the answer list; there is no bounds check here.
                final Map<String, Object> map = (HashMap<String, Object>) hashMaps.get(index);
                if (!map.isEmpty()) {
                    // Keys are iterated from a copy of the key set so removing from the map does
                    // not throw ConcurrentModificationException.
                    HashMap<String, Object> rowHashMap = new HashMap<>(map);
                    Set<String> keys = new HashSet<>(rowHashMap.keySet());

                    // Every key matching an excluded name is removed. A row {name, id, date} with
                    // exclusions [id] becomes {name, date}.
                    for (Object key : keys) {
                        for (int i = 0; i < excludedFieldsForCopiedRow.size(); i++) {
                            String givenKey = excludedFieldsForCopiedRow.get(i);
                            if (key.equals(givenKey)) {
                                rowHashMap.remove(givenKey);
                            }
                        }
                    }
                    final HashMap<String, Object> rowMap = new HashMap<>(rowHashMap);
                    // Only the copied row is replaced in the cloned list; the other positions
                    // still reference the stored maps.
                    hashMaps.set(index, rowMap);
                }
                return hashMaps;
            }
        }

        return answersHashMap;
    }

    /**
     * Builds the styled header text. Size "Small", weight "Medium" and a fixed hex colour are the
     * defaults, each replaced by a non-blank value from the title display configuration. The size
     * is applied to titleView in sp; weight and colour become spans. An unparseable colour string
     * makes Color.parseColor throw IllegalArgumentException.
     */
    private CharSequence buildRowTitle(String value, ModelSchemaProperty modelSchemaProperty) {
        String fontSize = "Small";
        String fontWeight = "Medium";
        String fontColor = "#404b69";

        if (ValidationUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
            TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();
            if (ValidationUtils.hasText(titleDisplayConfiguration.getFontSize())) {
                fontSize = titleDisplayConfiguration.getFontSize();
            }
            if (ValidationUtils.hasText(titleDisplayConfiguration.getFontWeight())) {
                fontWeight = titleDisplayConfiguration.getFontWeight();
            }
            if (ValidationUtils.hasText(titleDisplayConfiguration.getFontColor())) {
                fontColor = titleDisplayConfiguration.getFontColor();
            }
        }

        SpannableBuilder spannableBuilder = new SpannableBuilder();
        String serifFamily = ChatTextUtils.toSansSerifFamily(fontWeight);
        int resizeValue = ChatTextUtils.textSizeFor(fontSize);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, resizeValue);
        spannableBuilder.pushSpan(new CustomTypefaceSpan(Typeface.create(serifFamily, Typeface.NORMAL)))
                .append(value, new Snippety().textColor(Color.parseColor(fontColor)))
                .popSpan();
        return spannableBuilder.build();

    }


    /**
     * Validates the whole array. value must be an ArrayList or null, otherwise the copy's cast
     * throws. A null or empty list is still validated once as row 0, so required-row rules run on
     * an empty array. Otherwise, rows are validated in order until the first invalid one, and that
     * row's result is kept. Array-level predicates run afterwards and can replace the result.
     */
    public static ValidationObject validateArrayField(Object value, JSContext context, ModelSchemaProperty modelSchemaProperty, final FormValidator formValidator, final FormView formView) {
        ArrayList<Object> runValue = null;
        ValidationObject validationObject = new ValidationObject(true, false, null);


        if (value != null)
            runValue = new ArrayList<Object>((ArrayList) value);

        if (runValue == null || runValue.size() == 0) {
            // runValue is null or empty here, so the row validator receives that list with index
            // 0.
            validationObject = validateRow(value, context, modelSchemaProperty, formValidator, formView, validationObject, 0, runValue);

        } else {
            for (int i = 0; i < runValue.size(); i++) {
                validationObject = validateRow(value, context, modelSchemaProperty, formValidator, formView, validationObject, i,runValue);
                if (!validationObject.getValid()) {
                    break;
                }
            }
        }

        // Predicate failure is shown on the array view found by its composite-key tag, and the
        // form scrolls to it before the failure result is returned.
        if (modelSchemaProperty.getPredicates() != null) {
            ValidationObject predicateValidationObject = formValidator.applyPredicates(modelSchemaProperty, formView);
            if (predicateValidationObject != null && ValidationUtils.isNotNull(predicateValidationObject.getValid()) && ValidationUtils.isFalse(predicateValidationObject.getValid())) {

                final BaseFormField formField = ((BaseFormField) formView.getContentView().findViewWithTag(modelSchemaProperty.getFieldCompositeKey()));
                if (predicateValidationObject.getValid() == false) {

                    if (formField != null) {
                        // Scrolls first so the error becomes visible, then shows it the way each
                        // row type supports.
                        ViewUtilities.scrollToChild(formView.getScrollView(), formField);
                        if (formField instanceof CommonFormFieldView) {
                            ((CommonFormFieldView) formField).showValidation(predicateValidationObject.getValidationStatus(), true, false);
                        } else if (formField instanceof SectionFormField) {
                            ((SectionFormField) formField).setErrorVisible(predicateValidationObject.getValidationStatus(), true);
                        }
                    }
                    return predicateValidationObject;
                }else{
                    if (formField != null && formField instanceof CommonFormFieldView) {
                        ((CommonFormFieldView) formField).showValidation("", false, false);
                    } else if (formField != null && formField instanceof SectionFormField) {
                        ((SectionFormField) formField).setErrorVisible("", false);
                    }
                }
                validationObject = predicateValidationObject;
            }
        }
        return validationObject;
    }


    /**
     * Configures this array's own header, using the indexed schema only to decide the row type.
     * Only section rows that are not arrays show a header: the array's localised title styled by
     * buildRowTitle, or by the title text configuration when present, an optional hint and the
     * mandatory marker. Every other row type hides all three.
     */
    private void setTitleForFirstArraySectionFormField(int index) {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"setTitleForFirstArraySectionFormField "+index);
        ModelSchemaProperty formFieldProperty;

        formFieldProperty = createFieldModelSchemaProperty(modelSchemaProperty, index);
        if (formFieldProperty.getDescription().equals("section") && ValidationUtils.isNotEqual(formFieldProperty.getType(), "array")) {

            String value= ValidationUtils.hasText(modelSchemaProperty.getLocalisedTitle())?
                    modelSchemaProperty.getLocalisedTitle():"";
            CharSequence title = buildRowTitle(value, formFieldProperty);

            // Configurations are re-read here because this can run before or after
            // commonInitializer cached them.
            if (fieldDisplayConfiguration != null)
                titleConfiguration = this.fieldDisplayConfiguration.getTitleConfiguration();

            if (fieldDisplayConfiguration != null)
                descriptionConfiguration = this.fieldDisplayConfiguration.getDescriptionConfiguration();

            if (fieldDisplayConfiguration != null)
                valueConfiguration = this.fieldDisplayConfiguration.getValueConfiguration();

            if (titleConfiguration != null && titleConfiguration.getTextConfiguration() != null) {
                title = FormFieldViews.styleText(titleView, value, titleConfiguration.getTextConfiguration());
            }

            titleView.setText(title);

            // The title row is shown only when a title configuration exists, even though the text
            // is always set.
            titleMandatoryLayout.setVisibility(titleConfiguration == null ? View.GONE : View.VISIBLE);

            if (ValidationUtils.hasText(modelSchemaProperty.getLocalisedHint())) {
                // The hint is wrapped in parentheses; an empty hint hides the view instead.
                hintView.setText("(" + Html.fromHtml(modelSchemaProperty.getLocalisedHint()) + ")");

                if (descriptionConfiguration != null && descriptionConfiguration.getTextConfiguration() != null) {
                    CharSequence hintText = FormFieldViews.styleText(hintView, "(" + Html.fromHtml(modelSchemaProperty.getLocalisedHint()) + ")", descriptionConfiguration.getTextConfiguration());
                    hintView.setText(hintText);
                }

                hintView.setVisibility(VISIBLE);
            } else {
                hintView.setVisibility(GONE);
            }

            hintView.setClickable(true);
            // LinkMovementMethod makes links inside the hint text respond to taps.
            hintView.setMovementMethod(LinkMovementMethod.getInstance());
            if (modelSchemaProperty.isRequiredField()) {
                mandatoryIcon.setVisibility(VISIBLE);
            } else {
                mandatoryIcon.setVisibility(GONE);
            }

        } else {
            titleMandatoryLayout.setVisibility(View.GONE);
            hintView.setVisibility(GONE);
            mandatoryIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Shows or hides the add button in "EDIT" mode only; other modes leave its visibility
     * untouched. maxRows of 1 always hides it. A larger maxRows hides it once the row count
     * reaches the limit, so with maxRows 3 it shows at 2 rows and hides at 3. Zero or a negative
     * value also hides it, because the count is always at least 0. No maxRows always shows it.
     */
    private void updateAddRowVisibility() {
        if (this.renderMode.equals("EDIT")) {
            if (ValidationUtils.isNotNull(modelSchemaProperty.getMaxRows())) {
                if (ValidationUtils.isGreaterThan(modelSchemaProperty.getMaxRows(), 0) && ValidationUtils.isLessThanOrEqual(modelSchemaProperty.getMaxRows(), 1)) {
                    addRowLinearLayout.setVisibility(View.GONE);
                } else {
                    if (fieldList.size() >= modelSchemaProperty.getMaxRows()) {
                        addRowLinearLayout.setVisibility(View.GONE);
                    } else {
                        showAddRowButton();
                    }
                }
            } else {
                showAddRowButton();
            }


        }
    }

    /**
     * Null, an empty HashMap, an empty ArrayList or an empty String count as empty. Any other
     * non-null object counts as filled, including an empty map or list of another concrete class.
     */
    private boolean isEmptyValue(Object value) {
        boolean isEmpty = true;
        if (value instanceof HashMap) {
            if (((HashMap) value).keySet().size() != 0)
                isEmpty = false;
        } else if (value instanceof ArrayList) {
            if (((ArrayList) value).size() != 0)
                isEmpty = false;
        } else if (value instanceof String) {
            isEmpty = ((String) value).isEmpty();
        } else if (value != null) {
            isEmpty = false;
        }
        return isEmpty;
    }

    /**
     * True only when the schema, its access matrix and the matrix's appendOnly flag are all
     * present and the flag is true.
     */
    private static boolean isAppendOnly(ModelSchemaProperty modelSchemaProperty) {
        return ValidationUtils.isNotNull(modelSchemaProperty) && ValidationUtils.isNotNull(modelSchemaProperty.getAccessMatrix()) && ValidationUtils.isTrue((modelSchemaProperty.getAccessMatrix().isAppendOnly()));
    }


    /**
     * Bounds check against fieldList used before row access by position.
     */
    private boolean isValidIndex(int index) {
        return index >= 0 && index < fieldList.size();
    }

    /**
     * mutate() gives the drawable its own state so the colour filter does not tint other views
     * sharing the same resource.
     */
    private void tintImage(ImageView imageView, int color) {
        final Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Shows the add button with its label: the current text, or the localised new-row label if
     * set, styled by the button configuration. The icon is tinted with the configured font colour.
     * Each call replaces the click listener.
     */
    private void showAddRowButton() {
        addRowLinearLayout.setVisibility(VISIBLE);
        if (fieldDisplayConfiguration != null)
            addAnotherButtonConfiguration = fieldDisplayConfiguration.getAddAnotherButtonConfiguration();

        CharSequence text = addRowTextView.getText().toString();
        if (ValidationUtils.hasText(modelSchemaProperty.getLocalisedNewRowLabel()))
            text = modelSchemaProperty.getLocalisedNewRowLabel();

        if (addAnotherButtonConfiguration != null && addAnotherButtonConfiguration.getTextConfiguration() != null) {
            text = FormFieldViews.styleText(addRowTextView, text.toString(), addAnotherButtonConfiguration.getTextConfiguration());
            if (addAnotherButtonConfiguration.getTextConfiguration().getFontConfiguration() != null && addAnotherButtonConfiguration.getTextConfiguration().getFontConfiguration().getFontColor() != null) {
                tintImage(addRowImageView, Color.parseColor(addAnotherButtonConfiguration.getTextConfiguration().getFontConfiguration().getFontColor()));
            }
        }
        addRowTextView.setText(text);
        addRowLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addRow is posted to the container's message queue, so it runs after the current
                // click handling finishes.
                containerLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        addRow(null);
                    }
                });
            }
        });
    }

    /**
     * Rows count as expanded in read mode, for the selected index, or whenever the layout is not
     * "accordian" (case-insensitive), so collapsing applies only to accordion layouts being
     * edited.
     */
    @Override
    public boolean isIndexExpanded(int index) {
        return renderMode.equalsIgnoreCase("READ") ||
                this.accordianExpandedIndex == index ||
                !("accordian".equalsIgnoreCase(this.modelSchemaProperty.getLayout()));
    }

    /**
     * Used as "copy row". It takes the answer at index with excluded fields removed, appends a new
     * row prefilled with a shallow clone of that map at the end of the list, and then renumbers
     * keys. No answers, a null or non-HashMap entry, or an empty row map show the cannot-add-empty
     * message instead.
     */
    @Override
    public void expandIndex(int index) {
        final Object answersObject = getCopiedRowAnswer(index);
        final ArrayList<Map> hashMaps = (ArrayList<Map>) answersObject;

        if (ValidationUtils.hasItems(hashMaps)) {
            if (hashMaps.size() > 0 && ValidationUtils.isNotNull(hashMaps.get(index)) && hashMaps.get(index) instanceof HashMap) {
                final HashMap<String, Object> rowMap = (HashMap<String, Object>) ((HashMap<String, Object>) hashMaps.get(index)).clone();
                if (!rowMap.isEmpty()) {
                    // The new row goes at fieldList.size(), after every existing row, whatever
                    // index was copied.
                    addRowField(rowMap, fieldList.size());
                    refreshChildKeys(this.modelSchemaProperty.getFieldCompositeKey(), fieldList);
                } else {
                    this.parentFieldFragment.showMessage(R.string.cant_add_empty_field);
                }
            } else {
                this.parentFieldFragment.showMessage(R.string.cant_add_empty_field);
            }
        } else {
            this.parentFieldFragment.showMessage(R.string.cant_add_empty_field);
        }
    }

    /**
     * The accordion collapse callback only flips the shared icon state of plain rows.
     */
    @Override
    public void collapseAccordion() {
        toggleAllRows();
    }

    /**
     * Inflates the array layout attached to this view, caches its child views and creates an empty
     * fieldList. It then applies background and margins from each display configuration that is
     * present. Must run before any row or update method, since those use the views cached here.
     */
    @Override
    public void commonInitializer() {
        super.commonInitializer();
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"commonInitializer");
        final LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        rootView = layoutInflater.inflate(R.layout.array_linear_layout, this);
        containerLayout = rootView.findViewById(R.id.linearLayout);
        addRowLinearLayout = rootView.findViewById(R.id.add_row_linear_layout);
        addRowTextView = addRowLinearLayout.findViewById(R.id.add_row_text_view);
        addRowImageView = rootView.findViewById(R.id.add_row_image_view);
        addDataLinearLayout = rootView.findViewById(R.id.add_data_linear_layout);
        final TextView prefixTextView = rootView.findViewById(R.id.prefixTextView);
        final TextView suffixTextView = rootView.findViewById(R.id.suffixTextView);
        titleView = rootView.findViewById(R.id.titleAsperField);
        titleMandatoryLayout = rootView.findViewById(R.id.title_mandatory_layout);
        hintView = rootView.findViewById(R.id.HintAsperField);
        mandatoryIcon = rootView.findViewById(R.id.mandatory_icon);
        final ConstraintLayout parentConstraintLayout = rootView.findViewById(R.id.parent_layout);
        this.fieldList = new ArrayList<>();
        ContainerConfiguration fieldConfiguration = null;
        if (this.fieldDisplayConfiguration != null)
            fieldConfiguration = this.fieldDisplayConfiguration.getFieldContainerConfiguration();

        if (fieldConfiguration != null) {
            FormFieldViews.applyBackground(parentConstraintLayout, fieldConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(parentConstraintLayout, fieldConfiguration.getSpacing());
        }

        if (this.fieldDisplayConfiguration != null)
            titleConfiguration = this.fieldDisplayConfiguration.getTitleConfiguration();

        if (titleConfiguration != null) {
            FormFieldViews.applyBackground(titleView, titleConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(titleView, titleConfiguration.getSpacing());

            if (titleConfiguration.getSpacing() != null && titleConfiguration.getSpacing().getTop() != null) {
                // The mandatory icon gets the title's top spacing, converted from dp to px, so it
                // lines up with the shifted title.
                ViewUtilities.setMargins(mandatoryIcon, 0, ViewUtilities.convertDpToPx(titleConfiguration.getSpacing().getTop(), getContext()), 0, 0);
            }

            // The prefix view is shown only when the whole configuration chain exists and a
            // localised prefix text is present; the suffix below follows the same rule.
            if (ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration()) && ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration().getPrefixConfiguration()) && ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration().getPrefixConfiguration().getTextConfiguration()) && ValidationUtils.hasText(modelSchemaProperty.getLocalisedPrefixText())) {
                prefixTextView.setVisibility(View.VISIBLE);
                ContainerConfiguration prefixConfiguration = titleConfiguration.getTextConfiguration().getPrefixConfiguration();
                FormFieldViews.applyBackground(prefixTextView, prefixConfiguration.getBackgroundConfiguration());
                FormFieldViews.applyMargin(prefixTextView, prefixConfiguration.getSpacing());
                prefixTextView.setText(FormFieldViews.styleText(prefixTextView, modelSchemaProperty.getLocalisedPrefixText(), prefixConfiguration.getTextConfiguration()));
            }

            if (ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration()) && ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration().getSuffixConfiguration()) && ValidationUtils.isNotNull(titleConfiguration.getTextConfiguration().getSuffixConfiguration().getTextConfiguration()) && ValidationUtils.hasText(modelSchemaProperty.getLocalisedSuffixText())) {
                suffixTextView.setVisibility(View.VISIBLE);
                ContainerConfiguration suffixConfiguration = titleConfiguration.getTextConfiguration().getSuffixConfiguration();
                FormFieldViews.applyBackground(suffixTextView, suffixConfiguration.getBackgroundConfiguration());
                FormFieldViews.applyMargin(suffixTextView, suffixConfiguration.getSpacing());
                suffixTextView.setText(FormFieldViews.styleText(suffixTextView, modelSchemaProperty.getLocalisedSuffixText(), suffixConfiguration.getTextConfiguration()));
            }

        }

        if (this.fieldDisplayConfiguration != null)
            descriptionConfiguration = this.fieldDisplayConfiguration.getDescriptionConfiguration();

        if (descriptionConfiguration != null) {
            FormFieldViews.applyBackground(hintView, descriptionConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(hintView, descriptionConfiguration.getSpacing());
        }

        if (this.fieldDisplayConfiguration != null)
            valueConfiguration = this.fieldDisplayConfiguration.getValueConfiguration();

        if (valueConfiguration != null) {
            FormFieldViews.applyMargin(containerLayout, valueConfiguration.getSpacing());
        }

        if (this.fieldDisplayConfiguration != null)
            addAnotherButtonConfiguration = this.fieldDisplayConfiguration.getAddAnotherButtonConfiguration();

        if (addAnotherButtonConfiguration != null) {
            FormFieldViews.applyBackground(addRowLinearLayout, addAnotherButtonConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(addRowLinearLayout, addAnotherButtonConfiguration.getSpacing());
        }


    }

    /**
     * The accordion collapse-index callback deletes the row, with key renumbering and the
     * keep-one-row rule of removeRow.
     */
    @Override
    public void collapseIndex(int index) {
        removeRow(index);
    }

    /**
     * Appends a new row. It reads the stored list answer and the last row's answer, which requires
     * at least one existing row. Unless the fragment is exactly TaskTemplateFormFragment, adding
     * is refused with a message while the last row is empty. It then selects the new index,
     * appends the answer to the stored list, writes the list back, and builds the row. With two
     * filled rows, the selection moves to 2 and the new row's key ends in "#2".
     */
    public void addRow(Object answer) {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"addFormField -1");
        final ArrayList<Object> answerObject = (ArrayList<Object>) getCurrentAnswer();
        final Object formFieldAnswer = getCurrentFormFieldAnswer();
        // An exact class match is used, so subclasses of FormFragment do not strip null entries
        // from the value.
        if (parentFieldFragment.getClass().equals(FormFragment.class)) {
            if (ValidationUtils.hasItems((ArrayList) getValue())) {
                CollectionUtils.removeNulls((ArrayList) getValue());
            }
        }


        if (!parentFieldFragment.getClass().equals(TaskTemplateFormFragment.class)) {
            if (isEmptyValue(formFieldAnswer)) {
                this.parentFieldFragment.showMessage(R.string.please_fill_answer);
                return;
            }
        }
        // Selection moves before the row exists, so in accordion layout the previously open
        // section is reset first.
        setSelectedAccordionIndex(fieldList.size());
        // If the form has no stored list for this key yet, nothing is written back and only the
        // view row is added.
        if (ValidationUtils.isNotNull(answerObject)) {
            answerObject.add(answer);
            this.parentFieldFragment.setAnswerValueForForm(this.modelSchemaProperty.getFieldCompositeKey(), answerObject, false);
        }
        addRowFieldAndNotify(answer, fieldList.size());
    }

    @Override
    public Integer getAccordianExpandedIndex() {
        return accordianExpandedIndex;
    }

    /**
     * Resets the section row at index, but only when the first row is a SectionFormField; an
     * out-of-range index is ignored.
     */
    public void collapseSection(int index) {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"collapseSection "+index);
        if(ValidationUtils.hasItems(this.fieldList) && this.fieldList.get(0) instanceof SectionFormField) {
            if (index >= 0 && index < this.fieldList.size()) {
                ((SectionFormField) this.fieldList.get(index)).reset();
            }
        }
    }

    /**
     * Builds views, then applies edit-mode controls: add-data button wiring and clearing of a
     * blank stored list.
     */
    @Override
    public void initializeFormFieldInEditMode() {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"initializeFormFieldInEditMode");
        commonInitializer();
        renderWithRespectToMode(false);
    }

    /**
     * Builds views, then hides both add buttons for read-only display.
     */
    @Override
    public void initializeFormFieldInReadOnlyMode() {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"initializeFormFieldInReadOnlyMode");
        commonInitializer();
        renderWithRespectToMode(true);
    }

    /**
     * Compares two answers. Two nulls are equal, one null is unequal, and both values are
     * otherwise cast to ArrayList, so other types throw. Lists of different sizes are unequal.
     * Same-size lists are compared as media answers, as row maps, or with List.equals, depending
     * on the schema description.
     */
    @Override
    public boolean isSameValue(Object value1, Object value2) {
        if (value1 == null && value2 == null) {
            return true;
        } else if (value1 == null || value2 == null) {
            return false;
        } else if (((ArrayList) value1).size() != ((ArrayList) value2).size()) {
            return false;
        } else {
             if (modelSchemaProperty.getDescription().equals("multimedia")) {
                 return areMediaListsEqual(((ArrayList) value1), ((ArrayList) value2));

             } else if (modelSchemaProperty.getDescription().equals("section")) {
                 return areMapListsEqual(((ArrayList) value1), ((ArrayList) value2));
             } else {
                    return value1.equals(value2);
                }
            }
        }

    /**
     * Read-only hides both add buttons. Edit mode shows the add-data button only when a form
     * report configuration exists, and clears a blank stored list.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        if (isReadOnly) {
            addRowLinearLayout.setVisibility(GONE);
            addDataLinearLayout.setVisibility(GONE);
        } else {

            addDataLinearLayout.setVisibility(ValidationUtils.isNotNull(modelSchemaProperty.getFormReportConfiguration()) ? VISIBLE : GONE);

            if (ValidationUtils.isNotNull(modelSchemaProperty.getFormReportConfiguration())) {
                addDataLinearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A missing report id stops with a message before any lookup.
                        if (modelSchemaProperty.getFormReportConfiguration().getReportId() == null) {
                            parentFieldFragment.showMessage(R.string.text_report_id_not_found);
                            return;
                        }

                        // The stored navigation node for the report id is used when present;
                        // otherwise a new node is built with that id and, when available, the
                        // form's company id.
                        NavigationNode node = AppComponent.Companion.getInstance().getNavigationNodeDao().findByNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
                        if (ValidationUtils.isNull(node)) {
                            node = new NavigationNode();
                            if (ValidationUtils.isNotNull(parentFieldFragment.getFormView().getForm())) {
                                ModelForm form = parentFieldFragment.getFormView().getForm();
                                if (ValidationUtils.isNotNull(form.getCompanyId())) {
                                    node.setCompanyId(form.getCompanyId());
                                }
                            }
                            node.setNodeId(modelSchemaProperty.getFormReportConfiguration().getReportId());
                        }

                        // The report display mode picks the action: "select" opens the master
                        // card, "view" opens the node, and any other mode shows a
                        // configuration-not-found message.
                        if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("select")) {
                            parentFieldFragment.openMasterCard(modelSchemaProperty, node, true);
                        } else if (modelSchemaProperty.getFormReportConfiguration().getReportDisplayConfiguration().getMode().equals("view")) {

                            if (node != null) {
                                parentFieldFragment.openNode(node);
                            } else {
                                parentFieldFragment.showMessage(R.string.text_report_not_found);
                            }
                        } else {
                            parentFieldFragment.showMessage(R.string.text_form_report_configuration_not_found);
                        }
                    }
                });
            }

            // A list value that isBlank accepts is replaced by null both in this field and in the
            // form answer map, so an empty list is stored as no answer.
            if (getValue() != null && getValue() instanceof List && ValidationUtils.isBlank((List)getValue())){
                value = null;
                FormFragment.setAnswerValue(modelSchemaProperty.getFieldCompositeKey(),null,
                        ((HashMap<String, Object>)parentFieldFragment.getFormView().getFormAnswer().getAnswer()), false);
            }

        }
    }

    /**
     * The flag is inverted: true hides the add-row button and false shows it.
     */
    @Override
    public void setAddRowLinearLayoutVisibility(boolean visibility) {
        if (visibility) {
            addRowLinearLayout.setVisibility(View.GONE);

        } else {
            addRowLinearLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only acts in accordion layout, when the index changes and the current index is not -1. It
     * stores the new index and, outside read mode, resets the previously open section. With 0
     * open, selecting 2 stores 2 and resets section 0.
     */
    @Override
    public void setSelectedAccordionIndex(int index) {
        Integer lastIndex;

        if (this.accordianExpandedIndex != -1 && this.accordianExpandedIndex != index && modelSchemaProperty != null && "accordian".equalsIgnoreCase(modelSchemaProperty.getLayout())) {
            lastIndex = this.accordianExpandedIndex;
            this.accordianExpandedIndex = index;

            if (!renderMode.equalsIgnoreCase("READ")) {
                collapseSection(lastIndex);
            }

        }
    }


    /**
     * Edit-mode refresh from getValue(), skipped before the views exist. An empty list becomes a
     * single empty row at index 0. A non-empty list empties fieldList first, so updateRows then
     * builds rows for every element. A null or non-list value is replaced by one empty row, and
     * the header is set.
     */
    @Override
    public void updateFormFieldInEditMode() {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"updateFormFieldInEditMode");
        if (rootView == null)
            return;


        if (getValue() != null && getValue() instanceof ArrayList) {

            ArrayList<Object> array = (ArrayList<Object>) getValue();
            if (array.isEmpty()) {
                this.fieldList.clear();
                containerLayout.removeAllViews();
                // Returns right after the placeholder row, so the header is not updated on this
                // path.
                addRowFieldAndNotify(null, 0);
                return;
            } else {
                if (array.size() > 0) {
                    this.fieldList.clear();
                }
                if (fieldList.size() > 0) {
                    appendLastRow((ArrayList) getValue());
                } else {
                    updateRows((ArrayList<Object>) getValue());
                }
            }
        } else {

            if (ValidationUtils.isNotNull(parentFieldFragment) && ValidationUtils.isNotNull(parentFieldFragment.getFormView()) && ValidationUtils.isNotNull(parentFieldFragment.getFormView().getFormAnswer())) {
                ValidationUtils.isNotNull(parentFieldFragment.getFormView().getFormAnswer().getAnswer());
            }
            fieldList.clear();
            containerLayout.removeAllViews();
            addRowFieldAndNotify(null, 0);
            // The header is set after the placeholder row is built, since the header check builds
            // its own indexed schema.
            setTitleForFirstArraySectionFormField(0);
        }
    }

    /**
     * Read-only refresh, skipped before the views exist. The value is cast to a list inside the
     * try, so a non-list value or any rebuild failure is only printed and leaves the rows as far
     * as they were rebuilt. A null value clears all rows, and one empty row is added when the
     * fragment reports a value.
     */
    @Override
    public void updateFormFieldInReadOnlyMode() {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"updateFormFieldInReadOnlyMode");
        if (rootView == null)
            return;
        if (getValue() != null) {

            try {
                updateRowsReadOnly((ArrayList<Object>) getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                updateRowsReadOnly(new ArrayList<>());

                if (this.parentFieldFragment.hasValue()) {
                    addRowFieldAndNotify(null, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches one row to another render mode and re-attaches its view at the same position. It
     * returns without changes when the container is missing, the index is out of range, or the row
     * already has that mode.
     */
    public void refreshItem(int index, String renderMode) {
        Logger.debugWithTag("ZXZXZX ArrayForm Field "+modelSchemaProperty.getFieldCompositeKey(),"refreshItem "+index);
        if (!ValidationUtils.isNotNull(containerLayout) || !isValidIndex(index)) {
            return;
        }

        BaseFormField formField = fieldList.get(index);

        if (ValidationUtils.isFalse(formField.getRenderMode().equals((renderMode)))) {
            formField.setRenderMode(renderMode);
            fieldList.set(index, formField);
        } else {
            return;
        }

        // Removing and re-adding at the same index keeps container order aligned with fieldList.
        containerLayout.removeViewAt(index);
        containerLayout.addView(formField,index);
    }
}
