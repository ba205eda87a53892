/*
 * Abstract form-field view that keeps one schema property's value, renders itself through subclass
 * hooks in edit or read-only mode, and reports each accepted change to the owning FormFragment.
 * setValue is the hub. It asks the subclass's isSameValue whether anything changed, stores the
 * value, notifies the fragment and re-runs the mode's update hook. It may then start a master-data
 * search, or refresh sibling fields whose option-filter predicate targets this field. Because
 * sibling updates call setValue on those fields, one change can cascade through a chain of
 * dependents. Fields are found by view tag, which every constructor sets to the property's
 * composite key.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.widget.LinearLayout;

import app.formui.FormFragment;
import app.util.AppUtils;
import app.util.CollectionUtils;
import validation.ValidationUtils;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.android.utils.MasterDataFieldUtils;
import com.callevik.android.utils.MasterDataUtils;
import com.callevik.policeERP.R;
import rx.tasks.RxTaskRunner;
import util.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Subclasses supply the initialize and update hooks and isSameValue that the constructors and
 * setValue call.
 */
public abstract class BaseFormField extends LinearLayout implements FormFieldRenderer {
    /**
     * Current value as stored by setValue; isSameValue compares each incoming value against it.
     */
    public Object value;
    /**
     * The first constructor fills this with a copy of the schema's enum list, or an empty list;
     * the other two constructors leave it null.
     */
    public ArrayList<String> dataSourceList;
    /**
     * "EDIT" selects the edit-mode hooks and any other string the read-only hooks, but the
     * deferred master-data search in setValue checks for "READ" exactly.
     */
    public String renderMode;
    public FormFragment parentFieldFragment;
    public ModelSchemaProperty modelSchemaProperty;
    public FieldDisplayConfiguration fieldDisplayConfiguration;
    /**
     * Set only by the constructor that takes an AccordionCallback, otherwise null.
     */
    public AccordionCallback arrayFormFieldInterface;

    /**
     * Order matters here. The tag is set first so tag lookups can find this field. setValue then
     * runs before any view exists, so update hooks must tolerate uninitialized views. The
     * initialize and update hooks run from this constructor, before the subclass constructor body
     * and its field initializers.
     */
    public BaseFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(context);
        this.parentFieldFragment = parentFieldFragment;
        this.modelSchemaProperty = modelSchemaProperty;
        this.renderMode = renderMode;

        setTag(modelSchemaProperty.getFieldCompositeKey());
        Logger.debugWithTag("key", (String) getTag());

        // setting the value
        if(value!=null) {
            // A null value is never passed on, so a new field does not notify the fragment of a
            // null value.
            setValue(value);
        }
        // setting the datasource
        if(ValidationUtils.isNotEmpty(modelSchemaProperty.getEnumList())) {
            dataSourceList = (ArrayList<String>) modelSchemaProperty.getEnumList();
            // ArrayList.clone makes a shallow copy, so later edits to dataSourceList leave the
            // schema's own enum list untouched; a non-ArrayList enum list would fail the cast
            // above.
            ArrayList<String> cloneDataSource = (ArrayList<String>) dataSourceList.clone();
            dataSourceList = cloneDataSource;
        } else {
            dataSourceList = new ArrayList<>();
        }

        // initializing form in different modes
        if(renderMode.equals("EDIT")) {
            initializeFormFieldInEditMode();
            updateFormFieldInEditMode();
        }
        else {
            initializeFormFieldInReadOnlyMode();
            updateFormFieldInReadOnlyMode();
        }
    }

    /**
     * Only stores the arguments and sets the tag: value, dataSourceList and the views stay unset,
     * and no initialize or update hook runs.
     */
    public BaseFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context, boolean isRTL) {
        super(context);
        this.parentFieldFragment = parentFieldFragment;
        this.modelSchemaProperty = modelSchemaProperty;
        this.renderMode = renderMode;

        setTag(modelSchemaProperty.getFieldCompositeKey());
    }

    /**
     * Same sequence as the first constructor minus the debug log and the data-source setup, so
     * dataSourceList stays null.
     */
    public BaseFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context, AccordionCallback accordionCallback) {
        super(context);
        this.parentFieldFragment = parentFieldFragment;
        this.modelSchemaProperty = modelSchemaProperty;
        this.renderMode = renderMode;
        this.arrayFormFieldInterface = accordionCallback;

        setTag(modelSchemaProperty.getFieldCompositeKey());

        // setting the value
        if(value!=null) {
            setValue(value);
        }

        // initializing form in different modes
        if(renderMode.equals("EDIT")) {
            initializeFormFieldInEditMode();
            updateFormFieldInEditMode();
        }
        else {
            initializeFormFieldInReadOnlyMode();
            updateFormFieldInReadOnlyMode();
        }
    }

    /**
     * Picks the display configuration for the current mode: fill-mode for "EDIT", view-mode for
     * anything else, including null.
     */
    public void commonInitializer() {
        if(ValidationUtils.isEqual(renderMode, "EDIT")) {
            fieldDisplayConfiguration = modelSchemaProperty.getFillModeConfiguration();
        } else {
            fieldDisplayConfiguration = modelSchemaProperty.getViewModeConfiguration();
        }
    }

    public ArrayList<String> getDataSourceList() {
        return dataSourceList;
    }

    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    public String getRenderMode() {
        return renderMode;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Passes the change straight to the fragment with the dirty flag false; it neither stores the
     * value here nor re-renders the field.
     */
    public void onFormFieldValueChanged(ModelSchemaProperty modelSchemaProperty, Object value, boolean forcefullyDirty) {
        parentFieldFragment.updateFieldValue(modelSchemaProperty, value, false);
    }

    public void setDataSourceList(ArrayList<String> dataSourceList) {
        // The given list is kept by reference, not copied, unlike the constructor's copy of the
        // enum list.
        this.dataSourceList = dataSourceList;

        // refreshing the items of a multi-select field
        if(this instanceof MultiSelectFormField) {
            ((MultiSelectFormField) this).updateItems(dataSourceList);
        }
    }

    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

    public void setRenderMode(String renderMode) {
        this.renderMode = renderMode;
    }

    public void setValue(Object value) {
        setValue(value, false);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Synchronized on this field, so concurrent calls on the same field run one at a time; nested
     * setValue calls on sibling fields take their own locks.
     */
    synchronized public void setValue(Object value, boolean forcefullyDirty) {

        // Arrays of sections take a separate path: only the same object instance already held, and
        // not null, is re-sent to the fragment, for a list edited in place by its sub-fields. Any
        // other value, even with forcefullyDirty, is ignored and not stored.
        if(modelSchemaProperty.getDescription()!=null && modelSchemaProperty.getDescription().equals("section") && modelSchemaProperty.getType().equals("array")) {
            // when there is change in some of the sub-fields of the array of sections
            if(getValue()==value && value!=null) {
                this.value = value;
                parentFieldFragment.updateFieldValue(modelSchemaProperty, value, forcefullyDirty);
            }
            return;
        }

        // forcefullyDirty skips the change check, so the same value can be re-sent to the fragment
        // and re-rendered.
        if(!isSameValue(getValue(), value) || forcefullyDirty) {
            this.value = value;
            Logger.debugWithTag("patch Update Value: "+getModelSchemaProperty().getFieldCompositeKey() + " : ", value!=null ? value.toString(): "null");
            // The fragment is told before the view re-renders, so it already holds the new value
            // when the update hook runs.
            parentFieldFragment.updateFieldValue(modelSchemaProperty, value, forcefullyDirty);
            if (renderMode.equals("EDIT")) {
                updateFormFieldInEditMode();
            } else {
                updateFormFieldInReadOnlyMode();
            }

            // Only for a read-mode field inside a valid fragment that is not itself in read mode.
            // The task's run body is empty and the work happens in onSuccess; adding it to the
            // presenter's disposables ties it to the presenter's lifetime.
            if (renderMode.equals("READ") && parentFieldFragment.isValid()&& !parentFieldFragment.isReadMode()) {
                RxTaskRunner<Void, Void> rxTaskRunner = new RxTaskRunner<>();
                parentFieldFragment.presenter.getDisposables().add(
                        rxTaskRunner.execute(new RxTaskRunner.SimpleTaskCallback() {
                            @Override
                            public void run() {

                            }

                            @Override
                            public void onError(Throwable error) {
                                // Failures are only printed; no search is made.
                                error.printStackTrace();
                            }

                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                // searching the parent's master data when this field is one of its searchable keys
                                ModelSchemaProperty parentSchema = parentFieldFragment.getParentSchema(modelSchemaProperty);
                                // Search only when the parent schema is master-backed, this
                                // field's column key is among its searchable keys and the new
                                // value is non-null.
                                if(parentSchema!=null && parentSchema.getMasterId()!=null && ValidationUtils.isNotEmpty(parentSchema.getSearchableKeys())
                                        && parentSchema.getSearchableKeys().contains(modelSchemaProperty.getColumnKey()) &&
                                        value!=null) {
                                    AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.processing_please_wait));

                                    // The captured parameter value, not the field, is searched,
                                    // converted with toString.
                                    parentFieldFragment.searchMasterData(modelSchemaProperty, value.toString());
                                }

                            }
                        }));
            }

            // A master-backed string_list field drives dependent fields: each field found under
            // the prefix of this composite key is checked for an option-filter predicate that
            // targets this field.
            if("string_list".equals(modelSchemaProperty.getDescription())&& modelSchemaProperty.getMasterId()!=null) {
                ArrayList<BaseFormField> mappedFormFields = MasterDataFieldUtils.getChildViewsByTag(parentFieldFragment.fieldContainer, MasterDataFieldUtils.getPrefixBeforeLastDot(modelSchemaProperty.getFieldCompositeKey()));
                String valueToFilterBy = null;
                for (BaseFormField formField : mappedFormFields) {

                    // The value was already stored above, so this is the new value as text, used
                    // later by filterMasterDataByValue.
                    valueToFilterBy =  getValue()!=null ? getValue().toString() : null;

                    if (formField.getModelSchemaProperty().getPredicates() != null) {
                        Predicate predicate = MasterDataFieldUtils.getOptionFilterPredicate(formField.getModelSchemaProperty());
                        if (predicate != null && predicate.getActionConfig() != null) {
                            // The predicate's action config names, under "field", the composite
                            // key of the field it depends on.
                            String predicateTargetField = (String) predicate.getActionConfig().get("field");
                            if (predicateTargetField.contains("$i")) {
                                // Placeholders are filled from this field's own key. If
                                // getFirstIndexToken returns "2", then "items.$i.code" becomes
                                // "items.2.code", which can then equal this field's key.
                                String $i = MasterDataFieldUtils.getFirstIndexToken(modelSchemaProperty.getFieldCompositeKey());
                                predicateTargetField = predicateTargetField.replace("$i", $i);
                            }
                            if (predicateTargetField.contains("$j")) {
                                String $j = MasterDataFieldUtils.getLastIndexToken(modelSchemaProperty.getFieldCompositeKey());
                                predicateTargetField = predicateTargetField.replace("$j", $j);
                            }
                            // updating only when the property currently being updated is involved in the predicate
                            if(predicateTargetField.equals(modelSchemaProperty.getFieldCompositeKey())) {

                                // this.value was assigned above, so a null new value clears the
                                // dependent, which can cascade to that field's own dependents.
                                if (this.value == null) {
                                    formField.setValue(null);
                                }
                                else if(value!=null && formField.getModelSchemaProperty().getDescription().equals("string_list")) {
                                    // if the option field is offline option field, then only
                                    // offline option filters can be applied
                                    if (MasterDataFieldUtils.isOfflineOptionFilter(modelSchemaProperty, parentFieldFragment.fieldContainer)) {
                                        // Offline path: master rows are read from the local DAO
                                        // with this field's master id and filter expression; an
                                        // exception is printed and treated as no data.
                                        ArrayList<MasterDataPojo> masterValues = null;
                                        // fetching the whole list of master data
                                        ArrayList<String> filteredData = null;
                                        try {
                                            Logger.debugWithTag("MASTER_ISSUE", "setValue called 2");
                                            masterValues = (ArrayList<MasterDataPojo>) parentFieldFragment.presenter.repository.getMasterDataDao().searchMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        // filtering the list of the master data
                                        if (ValidationUtils.isNotEmpty(masterValues)) {
                                            // Rows are narrowed with the dependent's own
                                            // option-filter predicate.
                                            filteredData = MasterDataUtils.collectFilteredValues(masterValues, formField.modelSchemaProperty, MasterDataFieldUtils.getOptionFilterPredicate(formField.modelSchemaProperty), parentFieldFragment.fieldContainer);
                                        }

                                        // updating the dependent field
                                        if (ValidationUtils.isNotEmpty(filteredData)) {
                                            // Only a single match is auto-selected: ["X"] sets
                                            // ["X"] on an array-type dependent or "X" otherwise,
                                            // while ["X","Y"] or no match clears the dependent.
                                            if(filteredData.size()==1) {
                                                if (formField.modelSchemaProperty.getType().equals("array")) {
                                                    formField.setValue(filteredData);
                                                } else {
                                                    formField.setValue(filteredData.get(0));
                                                }
                                            } else {
                                                formField.setValue(null);
                                            }
                                        } else {
                                            formField.setValue(null);
                                        }
                                    } else {
                                        // Otherwise the dependent's options are loaded through
                                        // fetchMasterData, which is handed the dependent field
                                        // itself.
                                        MasterDataFieldUtils.fetchMasterData(formField.modelSchemaProperty, getContext(), null, parentFieldFragment, null, null, formField, false);
                                    }
                                }

                                // Runs in addition to the branch above, whenever the predicate
                                // carries an optionFilterConfig.
                                if (predicate.getActionConfig().containsKey("optionFilterConfig")) {

                                    HashMap<String, ?> optionFilterConfig = (HashMap<String, ?>) predicate.getActionConfig().get("optionFilterConfig");
                                    if (ValidationUtils.isNotNull(optionFilterConfig)) {
                                        // Both flags are read as Boolean, so a missing key gives
                                        // null; a non-Boolean value would fail the cast.
                                        Boolean autoPopulateAnswer = (Boolean) optionFilterConfig.get("autoPopulateAnswer");
                                        Boolean populateAnswerFromMultipleRowsOfMaster = (Boolean) optionFilterConfig.get("populateAnswerFromMultipleRowsOfMaster");

                                        // A missing autoPopulateAnswer in an optionFilterConfig
                                        // counts as false.
                                        if (Boolean.TRUE.equals(autoPopulateAnswer)&& getValue() != null) {
                                            ArrayList<MasterDataPojo> masterValues = null;
                                            try {
                                                Logger.debugWithTag("MASTER_ISSUE", "setValue called 2");
                                                masterValues = (ArrayList<MasterDataPojo>) parentFieldFragment.presenter.repository.getMasterDataDao().searchMasterData(modelSchemaProperty.getMasterId(), modelSchemaProperty.getFilterStringExpression());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            if (ValidationUtils.isNotEmpty(masterValues)) {
                                                // Same DAO query as above, but the rows are narrowed
                                                // by this field's value text instead of the
                                                // dependent's predicate.
                                                ArrayList finalMasterData = MasterDataUtils.filterMasterDataByValue(masterValues, modelSchemaProperty, valueToFilterBy);
                                                final BaseFormField thisFormField = formField;
                                                AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.processing_please_wait));
                                                // The answer is written 100 ms later via the
                                                // main-thread scheduler, with the progress dialog
                                                // shown before and dismissed after.
                                                ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        updateFieldAnswer(finalMasterData, populateAnswerFromMultipleRowsOfMaster, thisFormField);
                                                        AppUtils.dismissProgressOnUiThread();
                                                    }
                                                }, 100);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes master rows into a dependent field. With populateAnswerFromMultipleRowsOfMaster true
     * it collects every row's data; otherwise it uses the first row's entry named after the
     * dependent's field name. An empty row list gives an empty list or null respectively.
     */
    private void updateFieldAnswer(ArrayList finalMasterData, Boolean populateAnswerFromMultipleRowsOfMaster, BaseFormField formField) {
        if(populateAnswerFromMultipleRowsOfMaster!=null && populateAnswerFromMultipleRowsOfMaster) {
            // collecting the "data" block of every matching row
            ArrayList<Object> filledValueList = new ArrayList<>();
            if(ValidationUtils.isNotEmpty(finalMasterData)) {
                for (int index =0; index<finalMasterData.size(); index++) {
                    // In this mode each row must be a LinkedHashMap holding a "data" map; another
                    // row type fails the cast.
                    filledValueList.add((LinkedHashMap) ((LinkedHashMap) finalMasterData.get(index)).get("data"));
                }
                if(formField!=null) {
                    formField.setValue(filledValueList);
                }
                // setValue may keep the old value when isSameValue reports no change; if the
                // stored value still differs from the collected rows it is cleared.
                if (CollectionUtils.isNotEmpty((ArrayList<String>) formField.getValue())) {
                    if(!filledValueList.equals(formField.getValue())) {
                        formField.setValue(null);
                    }
                }
            } else {
                filledValueList = new ArrayList<>();
                // No rows in multi-row mode set an empty list rather than null.
                formField.setValue(filledValueList);
            }
        } else {
            // taking the field's value from the first matching row
            if(ValidationUtils.isNotEmpty(finalMasterData)) {
                // In single-row mode the first row must be a MasterDataPojo; later rows are
                // ignored.
                MasterDataPojo foundMasterInstance = (MasterDataPojo) finalMasterData.get(0);
                if (foundMasterInstance.getData() != null) {
                    HashMap<String, Object> _data = foundMasterInstance.getData();
                    if (ValidationUtils.isNotNull(_data)
                            && ValidationUtils.isNotNull(formField)
                            && ValidationUtils.isNotNull(formField.getModelSchemaProperty())
                            && ValidationUtils.isNotNull(formField.getModelSchemaProperty().getFieldCompositeKey())
                            && _data.containsKey(formField.getModelSchemaProperty().getFieldName())) {
                        // The dependent is left unchanged when the row's data has no entry for its
                        // field name.
                        formField.setValue(_data.get(formField.getModelSchemaProperty().getFieldName()));
                    }
                }
            } else {
                formField.setValue(null);
            }
        }
    }

    /**
     * Empty in this class.
     */
    public void applyAccessMatrix(AccessMatrix accessMatrix) {

    }
}
