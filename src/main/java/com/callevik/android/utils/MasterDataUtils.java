package com.callevik.android.utils;

import android.widget.LinearLayout;

import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.CommonFormFieldView;

import di.AppComponent;
import util.log.Logger;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class MasterDataUtils {
    /**
     * Collects the distinct {@code String} values for the property's column key
     * from the supplied dataset, but only from {@link MasterDataPojo} records
     * whose data satisfies the map produced by {@link #buildFilterMap}.
     *
     * <p>The resulting values are deduplicated via a {@link HashSet} (order is
     * not guaranteed).</p>
     *
     * @param dataList            Master data records to filter.
     * @param modelSchemaProperty Field whose column key values are collected.
     * @param predicate           The {@code OPTION_FILTER} predicate.
     * @param fieldsContainer     Layout holding the form fields (passed to buildFilterMap).
     * @return Deduplicated list of values that satisfy the filter.
     */
    public static ArrayList<String> collectFilteredValues(
            ArrayList<MasterDataPojo> dataList,
            ModelSchemaProperty modelSchemaProperty,
            Predicate predicate,
            LinearLayout fieldsContainer) {

        ArrayList<String> enumList = new ArrayList<>();
        Set<String> distinctSet = new HashSet<>();

        // Null when a parent in the filter chain is missing or blank, and passed to
        // containsAllEntries as is. Empty when the predicate has no "field" entry.
        HashMap<String, String> filterMap = buildFilterMap(modelSchemaProperty, predicate, fieldsContainer);

        for (MasterDataPojo item : dataList) {
            HashMap<String, Object> data = item.getData();
            if (ValidationUtils.containsAllEntries(data, filterMap)) {
                if (data.containsKey(modelSchemaProperty.getColumnKey())) {
                    // Column values must be Strings, or the cast throws ClassCastException.
                    // Example: two matching records with "X" and one with "Y" give "X" and "Y" in
                    // hash order.
                    distinctSet.add((String) data.get(modelSchemaProperty.getColumnKey()));
                }
            }
        }
        for (String value : distinctSet) {
            enumList.add(value);
        }
        return enumList;
    }


    /**
     * Returns all distinct values for the property's column key from the
     * locally stored master dataset, with no filter applied.
     *
     * @param appComponent Component exposing the local master data.
     * @param property     The field whose values should be returned.
     * @return Distinct value strings in insertion order.
     */
    public static ArrayList<String> getMasterValues(AppComponent appComponent, ModelSchemaProperty property) {
        Logger.debugWithTag("MASTER_ISSUE","getData called");   // diagnostic marker
        // The DAO result is cast to ArrayList, so the DAO must return one. The master id and
        // filter string expression narrow the rows before deduplication.
        ArrayList<MasterDataPojo> dataList = (ArrayList<MasterDataPojo>) appComponent.getMasterDataDao().searchMasterData(property.getMasterId(), property.getFilterStringExpression());
        return collectDistinctValues(dataList, property);
    }

    /**
     * Returns the distinct values for the property's column key from the
     * locally stored master dataset, filtered by the values of the parent
     * fields named by the {@code OPTION_FILTER} predicate.
     *
     * <p>Returns an empty list when the parent field has no value.</p>
     *
     * @param appComponent    Component exposing the local master data.
     * @param property        The field being populated.
     * @param fieldsContainer Layout holding the form fields.
     * @return Distinct filtered values, or an empty list if the parent is blank.
     */
    public static ArrayList<String> getParentFilteredValues(AppComponent appComponent,
                                                            ModelSchemaProperty property, LinearLayout fieldsContainer) {
        ArrayList<String> enumValues = new ArrayList<>();
        ArrayList<MasterDataPojo> dataList;
        Predicate predicate = MasterDataFieldUtils.getOptionFilterPredicate(property);
        // The parent must be present in fieldsContainer, because getValue is called on the result
        // directly. Only this immediate parent is tested for blankness here; higher levels are
        // checked inside buildFilterMap.
        CommonFormFieldView parentField = MasterDataFieldUtils.findParentField(property, predicate, fieldsContainer);
        if (parentField.getValue() != null) {
            // String.valueOf turns the value into text, so a non-null value whose text is empty
            // counts as blank.
            if (ValidationUtils.isNotEmpty(String.valueOf(parentField.getValue()))) {
                Logger.debugWithTag("MASTER_ISSUE","getDataUsingParent called");
                dataList = (ArrayList<MasterDataPojo>) appComponent.getMasterDataDao().searchMasterData(property.getMasterId(), property.getFilterStringExpression());
                enumValues = collectFilteredValues(dataList, property, predicate, fieldsContainer);
            }
        }
        return enumValues;
    }
    /**
     * Builds the {@code filterMap} used by {@code collectFilteredValues}.
     *
     * <p>The {@link Predicate#getActionConfig()} contains a {@code "field"} key
     * naming the tag of the field that controls this one. That field's column
     * key and current value are put into the map.</p>
     *
     * @param modelSchemaProperty The field being filtered.
     * @param predicate           The {@code OPTION_FILTER} predicate.
     * @param fieldsContainer     Layout in which the parent fields are looked up.
     * @return A {@code HashMap<parentColumnKey, parentValue>}, or {@code null}
     *         if a parent field is missing or has no value yet.
     */
    public static HashMap<String, String> buildFilterMap(ModelSchemaProperty modelSchemaProperty, Predicate predicate, LinearLayout fieldsContainer) {
        // predicate must be non-null. Example: district filters on state, and state filters on
        // country. With "S1" and "C1" chosen, the map is {stateColumn: "S1", countryColumn: "C1"}.
        // A column key repeated along the chain keeps the value from the higher level.
        HashMap<String, String> filterMap = new HashMap<>();

        CommonFormFieldView parentField;
        HashMap actionConfig = predicate.getActionConfig();

        // Loop handles chained filter scenarios where the parent field may itself
        // have an OPTION_FILTER predicate pointing further up the tree.
        while (actionConfig != null
                && actionConfig.get("field") != null) {
            // $i and $j always resolve against the starting field's composite key, even at higher
            // levels of the chain. They are replaced whether or not that key contains "#".
            String field = (String) actionConfig.get("field");

            // Inside a section array the tag holds "$i" / "$j" placeholders,
            // replaced by the index tokens from this field's composite key.
            if (field.contains("$i")) {
                String firstToken = MasterDataFieldUtils.getFirstIndexToken(modelSchemaProperty.getFieldCompositeKey());
                field = field.replace("$i", firstToken);
            }

            if (field.contains("$j")) {
                String lastToken = MasterDataFieldUtils.getLastIndexToken(modelSchemaProperty.getFieldCompositeKey());
                field = field.replace("$j", lastToken);
            }
            parentField = fieldsContainer.findViewWithTag(field);
            if (parentField != null && parentField.getValue() != null) {
                // Key = parent column key, value = the parent field's current value.
                filterMap.put(parentField.getModelSchemaProperty().getColumnKey(), parentField.getValue().toString());

                // Check if the parent itself has a filter (chained filter scenario).
                // If so, continue the loop one level up.
                predicate = MasterDataFieldUtils.getOptionFilterPredicate(parentField.modelSchemaProperty);
                // The walk continues while each parent has an OPTION_FILTER with a "field" entry,
                // so the chain must end at a field without one.
                if (predicate != null && predicate.getActionConfig() != null) {
                    actionConfig = predicate.getActionConfig();
                } else {
                    actionConfig = null;
                }
            } else {
                // One missing or blank level discards the entries already collected.
                return null;
            }
        }
        return filterMap;
    }

    /**
     * Filters a master dataset to only records whose column value matches
     * a specific string value.
     *
     * <p>Deduplication is handled by a {@link LinkedHashSet} to preserve insertion
     * order (matching the order of records in {@code data}).</p>
     *
     * @param data                The dataset to filter.
     * @param modelSchemaProperty The field whose column key is used as the filter column.
     * @param filterValue         The value to match (via
     *                            {@link ValidationUtils#isEqual}).
     * @return Deduplicated list of matching {@link MasterDataPojo} records.
     */
    public static ArrayList<MasterDataPojo> filterMasterDataByValue(ArrayList<MasterDataPojo> data, ModelSchemaProperty modelSchemaProperty, String filterValue) {
        ArrayList<MasterDataPojo> masterDataFilteredValues = new ArrayList<>();
        // Duplicates are detected through MasterDataPojo's equals and hashCode.
        Set<MasterDataPojo> distinctSet = new LinkedHashSet<>();
        for (MasterDataPojo item : data) {
            HashMap<String, Object> map = item.getData();
            if (map.containsKey(modelSchemaProperty.getColumnKey())) {
                // A non-String value in the column throws ClassCastException here.
                String val = (String) map.get(modelSchemaProperty.getColumnKey());
                if (ValidationUtils.isEqual(val, filterValue)) {
                    distinctSet.add(item);
                }
            }
        }
        for (MasterDataPojo masterDataPojo : distinctSet) {
            masterDataFilteredValues.add(masterDataPojo);
        }
        return masterDataFilteredValues;
    }

    /**
     * Collects distinct string values from a list of {@link MasterDataPojo}
     * records for a given field, without applying any filter.
     *
     * @param dataList            The dataset to collect from.
     * @param modelSchemaProperty The field whose column key values are collected.
     * @return Distinct values in insertion order.
     */
    public static ArrayList<String> collectDistinctValues(
            ArrayList<MasterDataPojo> dataList,
            ModelSchemaProperty modelSchemaProperty) {

        ArrayList<String> enumList = new ArrayList<>();
        // LinkedHashSet keeps first-seen order and accepts null. Example: column values "b", "a",
        // "b", null give ["b", "a", null].
        Set<String> distinctSet = new LinkedHashSet<>();

        for (MasterDataPojo item : dataList) {
            HashMap<String, Object> data = item.getData();
            if (data.containsKey(modelSchemaProperty.getColumnKey())) {
                String value = (String) data.get(modelSchemaProperty.getColumnKey());
                distinctSet.add(value);
            }
        }
        for (String value : distinctSet) {
            enumList.add(value);
        }
        return enumList;
    }
}
