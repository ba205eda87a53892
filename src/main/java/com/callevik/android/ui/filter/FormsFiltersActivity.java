/*
 * Lets the user pick one of a group's visible forms, choose which of its fields to filter on, and
 * edit those filters, then returns the valid filters to the caller as an activity result. onCreate
 * reads the extras, loads the forms, preselects a form by name or when only one exists, and
 * resolves schema properties for restored queries. searchQueries is one shared list that the field
 * picker, clearing and removal all change in place; each change is followed by an adapter notify
 * and updateSelectedFieldsLabel. property is recomputed from selectedForm each time a form is
 * chosen, since queries resolve their fields against both.
 */
package com.callevik.android.ui.filter;

import di.AppComponent;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.callbacks.ListCallback;
import app.util.ViewUtilities;
import com.callevik.android.FirstFieldObject;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.delete.SearchResultListener;
import com.callevik.android.ui.search.SearchQuery;
import com.callevik.policeERP.R;
import dialogs.ContactPickerDialog;
import app.formfields.FormFieldViews;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormsFiltersActivity extends FormsFiltersActivityBase implements SearchResultListener {

    @BindView(R.id.select_form_header)
    TextView selectFormHeader;


    @BindView(R.id.select_form_textView)
    TextView selectFormTextView;


    @BindView(R.id.select_fields_layout)
    RelativeLayout selectFieldsLayout;


    @BindView(R.id.no_fields_selected_textView)
    TextView noFieldsSelectedTextView;


    @BindView(R.id.select_fields_button)
    TextView selectFieldsButton;


    @BindView(R.id.close_button)
    Button closeButton;


    @BindView(R.id.applyFilterButton)
    Button applyFilterButton;


    @BindView(R.id.selected_fields)
    Button selectedFieldsButton;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.clear_all_filter_button)
    Button allClearFilter;
    /**
     * Schema of selectedForm as a ModelSchemaProperty, used to find a query's field property by
     * key.
     */
    private ModelSchemaProperty property;
    UUID group_id;
    String formName;

    ModelForm selectedForm = null;
    /**
     * Null until onCreate creates it, which is why the earlier calls check it first.
     */
    FormFilterAdapter formFilterAdapter = null;
    private String tag = "";
    /**
     * The list handed to FormFilterAdapter. It is only cleared, added to or removed from, so the
     * adapter keeps the same list object.
     */
    ArrayList<SearchQuery> searchQueries = new ArrayList<>();
    ArrayList<UUID> selectedFieldIds = new ArrayList<>();

    @Override
    public void onQueriesLoaded(ArrayList<SearchQuery> searchQueries) {
        if (ValidationUtils.isNotEmptyList(searchQueries)) {
            enableApplyButton(applyFilterButton);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Binding must come after setContentView and before any bound view is used, or the fields
        // are still null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//back button
        }
        // The intent must carry extras with a groupId holding a UUID string; without them,
        // readArguments throws.
        Bundle bundle = getIntent().getExtras();
        readArguments(bundle);
        // Updates the label to show any queries restored from the extras.
        updateSelectedFieldsLabel();
        //load forms
        ArrayList<ModelForm> forms = loadForms(group_id);
        ArrayList<String> names = getFormNames(forms);
        // A preselected form name makes Apply visible and selects the listed form with exactly
        // that name, if there is one.
        if (ValidationUtils.isNotEmpty(formName)) {
            selectFormTextView.setText(formName);
            applyFilterButton.setVisibility(View.VISIBLE);

            for (ModelForm form : forms) {
                if (form.getName().equals(formName)) {
                    this.selectedForm = form;
                    if (formFilterAdapter != null) {
                        formFilterAdapter.setForm(selectedForm);
                    }
                    break;
                }
            }

        } else {
            applyFilterButton.setVisibility(View.GONE);

        }

        // With exactly one visible form, that form is selected whatever name was passed.
        if (ValidationUtils.isNotEmptyList(forms) && forms.size() == 1) {
            selectedForm = forms.get(0);
        }
        if (ValidationUtils.isNotNull(selectedForm)) {
            // Converts the form's schema object into a ModelSchemaProperty with the app's object
            // mapper.
            property = ApplicationFile.getInstance().getObjectMapper().convertValue(selectedForm.getSchema(), ModelSchemaProperty.class);
        }

        // Restored queries get their schema property resolved again by key, because
        // buildValidQueries decides by that property.
        if (ValidationUtils.isNotEmptyList(searchQueries)) {
            for (SearchQuery query : searchQueries) {
                if (ValidationUtils.isNotEmpty(query.getKey())) {
                    query.setModelSchemaProperty(FormFieldViews.findPropertyInForm(query.getKey(), property, selectedForm));
                }
            }
        }
        selectFormHeader.setVisibility(View.VISIBLE);
        selectFormTextView.setVisibility(View.VISIBLE);
        //Recycler View initialisation
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FormFilterAdapter formFilterAdapter = new FormFilterAdapter(this, searchQueries, group_id, this);
        // Storing the local in the field lets selectForm, the listeners and the picker callback
        // notify the adapter.
        this.formFilterAdapter = formFilterAdapter;
        recyclerView.setAdapter(formFilterAdapter);
        //if query list not empty show recycler view otherwise not
        if (ValidationUtils.isNotEmptyList(searchQueries)) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        if (ValidationUtils.isNotNull(selectedForm)) {
            selectFieldsLayout.setVisibility(View.VISIBLE);
        } else {
            selectFieldsLayout.setVisibility(View.GONE);
        }
        // The single form goes through selectForm so the label, adapter and Apply button are set;
        // passing false keeps the restored queries.
        if (ValidationUtils.isNotEmptyList(forms)) {
            if (forms.size() == 1) {
                selectForm(forms, names, 0, false);
            }
        }
        // Listeners are set last; the form picker captures forms and names.
        setupListeners(forms, names);
    }

    private void setupListeners(final ArrayList<ModelForm> forms, ArrayList<String> names) {
        selectFormTextView.setOnClickListener(new FormPickerClickListener(this, names, forms));
        // Does the same as the selected-fields button below; both need a chosen form first.
        selectFieldsButton.setOnClickListener((v) -> {
            if (ValidationUtils.isNotNull(selectedForm)) {
                showFieldSelection(selectedForm);
            } else {
                ViewUtilities.showLongToast("Please select a form first");
            }
        });
        allClearFilter.setOnClickListener((v) -> clearAllFilters());
        //close by pressing close button
        closeButton.setOnClickListener((v) -> {
            onBackPressed();
        });
        // Returns only the queries that buildValidQueries keeps, as a Serializable extra, plus the
        // form id as a string when a form is chosen. setResult must run before onBackPressed
        // finishes the activity, or the caller never sees it.
        applyFilterButton.setOnClickListener((v) -> {
            Intent intent = new Intent();
            intent.putExtra("searchQueries", buildValidQueries());
            if (ValidationUtils.isNotNull(selectedForm)) {
                intent.putExtra("formId", selectedForm.getFormId().toString());
            }
            setResult(RESULT_OK, intent);
            onBackPressed();
        });
        selectedFieldsButton.setOnClickListener((v) -> {
            if (ValidationUtils.isNotNull(selectedForm)) {
                showFieldSelection(selectedForm);
            } else {
                ViewUtilities.showLongToast("Please select a form first");
            }
        });
    }

    /**
     * Empties the query list, then refreshes the adapter and the label; it does not disable Apply.
     */
    private void clearAllFilters() {
        searchQueries.clear();
        if (null != formFilterAdapter) {
            formFilterAdapter.notifyDataSetChanged();
        }
        updateSelectedFieldsLabel();
    }

    /**
     * Makes forms[position] the selected form, converts its schema again, shows its name in black
     * and passes it to the adapter. removePrevious true clears all queries, as when the user
     * switches forms; false keeps them, as in onCreate with a single form. forms and names must be
     * index-aligned, and position must be in range.
     */
    final void selectForm(ArrayList<ModelForm> forms, ArrayList<String> names, int position, boolean removePrevious) {
        selectedForm = forms.get(position);
        if (ValidationUtils.isNotNull(selectedForm)) {
            property = ApplicationFile.getInstance().getObjectMapper().convertValue(selectedForm.getSchema(), ModelSchemaProperty.class);
        }
        selectFormTextView.setText(names.get(position));
        selectFormTextView.setTextColor(getResources().getColor(R.color.black_text));
        if (null != formFilterAdapter) {
            formFilterAdapter.setForm(selectedForm);
        }
        if (ValidationUtils.isNotNull(selectedForm)) {
            selectFieldsLayout.setVisibility(View.VISIBLE);
        } else {
            selectFieldsLayout.setVisibility(View.GONE);
        }

        if (removePrevious) {
            clearAllFilters();
        }
        applyFilterButton.setVisibility(View.VISIBLE);
    }


    /**
     * The parameter shadows the field; callers pass the field itself.
     */
    private void enableApplyButton(Button applyFilterButton) {
        applyFilterButton.setEnabled(true);
        applyFilterButton.setBackground(getDrawable(R.drawable.rounded_green_button_border));
    }

    /**
     * Reads groupId, searchQueries, form and filterType. A form name replaces formName only if it
     * is non-empty, and queries replace the list only if it is non-empty, so empty extras leave
     * the defaults. UUID.fromString throws on a missing or malformed groupId.
     */
    private void readArguments(Bundle bundle) {
        String group_id = bundle.getString("groupId");
        ArrayList<SearchQuery> queries = (ArrayList<SearchQuery>) bundle.get("searchQueries");
        String formName = bundle.getString("form");
        this.tag = bundle.getString("filterType");
        if (ValidationUtils.isNotEmpty(formName)) {
            this.formName = formName;
        }

        if (ValidationUtils.isNotEmptyList(queries)) {
            searchQueries.clear();
            searchQueries.addAll(queries);
        }
        this.group_id = UUID.fromString(group_id);
    }

    /**
     * Keeps each query that holds a usable value, judged by the first rule that matches. Fields
     * described as group_member or string_list, or of type array, need a non-empty string value
     * list. A RANGE operator needs both from and to, or a period. Anything else needs a non-empty
     * value. For example, a range query with from set, to empty and no period is dropped. Because
     * of the order, an array field with a RANGE operator is judged by its string values.
     */
    private ArrayList<SearchQuery> buildValidQueries() {
        ArrayList<SearchQuery> queries = new ArrayList<>();
        if (ValidationUtils.isNotEmptyList(searchQueries)) {
            for (SearchQuery searchQuery : searchQueries) {
                if (searchQuery.getModelSchemaProperty() != null && searchQuery.getModelSchemaProperty().getDescription().equals("group_member")) {
                    if (ValidationUtils.isNotEmptyList(searchQuery.getStringValues())) {
                        queries.add(searchQuery);
                    }
                } else if (searchQuery.getModelSchemaProperty() != null && searchQuery.getModelSchemaProperty().getDescription().equals("string_list")) {
                    if (ValidationUtils.isNotEmptyList(searchQuery.getStringValues())) {
                        queries.add(searchQuery);
                    }
                } else if (searchQuery.getModelSchemaProperty() != null && searchQuery.getModelSchemaProperty().getType().equals("array")) {
                    if (ValidationUtils.isNotEmptyList(searchQuery.getStringValues())) {
                        queries.add(searchQuery);
                    }
                } else if (searchQuery.getOperator() != null && searchQuery.getOperator().equals(SearchQuery.RANGE)) {
                    if (ValidationUtils.isNotEmpty(searchQuery.getFrom()) && ValidationUtils.isNotEmpty(searchQuery.getTo())) {
                        queries.add(searchQuery);
                    } else if (ValidationUtils.isNotEmpty(searchQuery.getPeriod())) {
                        queries.add(searchQuery);
                    }

                } else if (searchQuery.getValue() != null && ValidationUtils.isNotEmpty(searchQuery.getValue())) {
                    queries.add(searchQuery);
                }
            }
        }
        return queries;
    }

    /**
     * Builds the picker entry for the status, priority, createdBy and createdOn fields. Its
     * FORM_ANSWER source later gives the created query type FORM_ANSWER instead of
     * FORM_ANSWER_DICTIONARY. Enum values are set only when the list is non-empty.
     */
    private FirstFieldObject createFirstFieldObject(String name, String key, String description, String type, List<String> values) {
        FirstFieldObject firstFieldObject = new FirstFieldObject();
        firstFieldObject.setFirstFieldName(name);
        firstFieldObject.setFirstFieldKey(key);
        firstFieldObject.setFirstFieldDescription(description);
        firstFieldObject.setFieldDataType(type);
        if (ValidationUtils.isNotEmptyList(values)) {
            firstFieldObject.setEnumList(values);
        }
        firstFieldObject.source = SearchQuery.FORM_ANSWER;
        return firstFieldObject;
    }


    /**
     * Returns the picker entries that already have a query, in query order, for preselection in
     * the dialog. status and priority entries take the enum list of the query's schema property,
     * so those queries need a non-null property; other entries take the query's value as it is.
     * The value is set on the entry objects themselves, so the full list passed alongside carries
     * it too. An entry matched by two queries appears twice.
     */
    public static ArrayList<FirstFieldObject> mergeQueryValues(ArrayList<SearchQuery> queries, ArrayList<FirstFieldObject> firstFieldObjectList) {
        ArrayList<FirstFieldObject> fields = new ArrayList<>();
        for (SearchQuery query : queries) {
            for (FirstFieldObject firstFieldObject : firstFieldObjectList) {
                if (firstFieldObject.getFirstFieldKey().equals(query.getKey())) {
                    if (ValidationUtils.isNotEmpty(query.getKey()) && ValidationUtils.isEqual(query.getKey(), "status")) {
                        firstFieldObject.setFirstFieldValue(query.getModelSchemaProperty().getEnumList());
                    } else if (ValidationUtils.isNotNull(query.getKey()) && ValidationUtils.isEqual(query.getKey(), "priority")) {
                        firstFieldObject.setFirstFieldValue(query.getModelSchemaProperty().getEnumList());
                    } else {
                        firstFieldObject.setFirstFieldValue(query.getValue());
                    }
                    fields.add(firstFieldObject);
                }
            }
        }
        return fields;
    }


    /**
     * Names come out in the same order as forms, which the form pickers rely on to map a position
     * back to a form.
     */
    private ArrayList<String> getFormNames(ArrayList<ModelForm> forms) {
        ArrayList<String> names = new ArrayList<>();
        for (ModelForm form : forms) {
            names.add(form.getName());
        }
        return names;
    }

    /**
     * The cast holds only when the DAO returns an ArrayList.
     */
    private ArrayList<ModelForm> loadForms(UUID group_id) {
        return (ArrayList<ModelForm>) AppComponent.Companion.getInstance().getFormDao().listVisibleByGroup(group_id);
    }


    /**
     * Offers statuses and priorities when the form has any, then Submitted by and Submitted On,
     * then the form's own preview fields, with fields that already have queries preselected.
     * Statuses and priorities are read from this.selectedForm and preview fields from the
     * parameter, so callers pass the selected form.
     */
    public void showFieldSelection(ModelForm selectedForm) {
        ArrayList<FirstFieldObject> firstFieldObjectList = new ArrayList<>();
        ArrayList<SearchQuery> dummySearchQueryList = new ArrayList<>();

        if (ValidationUtils.isNotEmptyList(this.selectedForm.getStatuses())) {
            FirstFieldObject statuses = createFirstFieldObject("Statuses", "status", "string_list", "array", this.selectedForm.getStatuses());
            firstFieldObjectList.add(statuses);
        }
        if (ValidationUtils.isNotEmptyList(this.selectedForm.getPriorities())) {
            FirstFieldObject priorities = createFirstFieldObject("Priorities", "priority", "string_list", "array", this.selectedForm.getPriorities());
            firstFieldObjectList.add(priorities);
        }
        FirstFieldObject submittedBy = createFirstFieldObject("Submitted by", "createdBy", "group_member", "array", null);
        firstFieldObjectList.add(submittedBy);
        FirstFieldObject submittedOn = createFirstFieldObject("Submitted On", "createdOn", "timestamp", "number", null);
        firstFieldObjectList.add(submittedOn);
        firstFieldObjectList.addAll(selectedForm.getAllPreviewFieldOptionListForFilter());

        ArrayList<FirstFieldObject> selectedList = mergeQueryValues(searchQueries, firstFieldObjectList);
        ContactPickerDialog.show(firstFieldObjectList, selectedList, getString(R.string.select_fields_to_preview), "", false, new ListCallback() {
            @Override
            public void onLoaded(ArrayList selectedObjects) {
                // Rebuild the query list from the chosen fields, keeping the existing queries of those fields
                if (ValidationUtils.isEmptyList(selectedObjects)) {
                    searchQueries.clear();
                } else {
                    // For each chosen field, a fresh query is built and added unless the list
                    // already contains an equal one; then every query with that key is copied to
                    // the new list. Example: with queries on status and createdBy and a pick of
                    // status and createdOn, the new list holds the status queries and the
                    // createdOn query, and createdBy is dropped.
                    for (int i = 0; i < selectedObjects.size(); i++) {
                        FirstFieldObject firstFieldObject = (FirstFieldObject) selectedObjects.get(i);
                        ModelSchemaProperty modelSchemaProperty = FormFieldViews.findPropertyInForm(firstFieldObject.firstFieldKey, property, FormsFiltersActivity.this.selectedForm);
                        SearchQuery query = new SearchQuery();
                        query.setModelSchemaProperty(modelSchemaProperty);
                        query.setKey(firstFieldObject.firstFieldKey);
                        // Form questions get FORM_ANSWER_DICTIONARY; entries from
                        // createFirstFieldObject carry source FORM_ANSWER and get that type
                        // instead.
                        query.setType(SearchQuery.FORM_ANSWER_DICTIONARY);
                        if (firstFieldObject.source != null && firstFieldObject.source.equals(SearchQuery.FORM_ANSWER)) {
                            query.setType(SearchQuery.FORM_ANSWER);
                        }
                        // Only a String value is copied, so the enum lists set on status and
                        // priority entries do not reach the new query.
                        if (ValidationUtils.isNotNull(firstFieldObject.getFirstFieldValue()) && firstFieldObject.getFirstFieldValue() instanceof String) {
                            query.setValue((String) firstFieldObject.getFirstFieldValue());
                        }
                        if (!searchQueries.contains(query)) {
                            searchQueries.add(query);
                        }
                        if (ValidationUtils.isNotEmptyList(searchQueries)) {
                            for (int j = 0; j < searchQueries.size(); j++) {
                                SearchQuery queryNew = searchQueries.get(j);
                                if (query.getKey().equals(queryNew.getKey())) {
                                    dummySearchQueryList.add(queryNew);
                                }
                            }
                        }
                    }
                }
                // An empty pick ends with an empty list. onQueriesLoaded enables Apply only when
                // queries remain, and the recycler view is shown either way.
                searchQueries.clear();
                searchQueries.addAll(dummySearchQueryList);
                updateSelectedFieldsLabel();
                onQueriesLoaded(searchQueries);
                recyclerView.setVisibility(View.VISIBLE);
                formFilterAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * With three queries, the button reads "Selected fields (3)" and the clear-all and
     * selected-fields buttons show; with none, both hide and the no-fields text shows.
     */
    public void updateSelectedFieldsLabel() {
        if (searchQueries.size() >= 1) {
            noFieldsSelectedTextView.setVisibility(View.GONE);
            selectedFieldsButton.setText("Selected fields" + " (" + searchQueries.size() + ")");
            allClearFilter.setVisibility(View.VISIBLE);
            selectedFieldsButton.setVisibility(View.VISIBLE);
        } else {
            selectedFieldsButton.setText("Selected fields");
            allClearFilter.setVisibility(View.GONE);
            selectedFieldsButton.setVisibility(View.GONE);
            noFieldsSelectedTextView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCountLoaded(int pos) {

        // pos must be a valid index of searchQueries; this removes the query at pos and leaves
        // Apply unchanged even when the list empties.
        searchQueries.remove(pos);
        formFilterAdapter.notifyDataSetChanged();
        updateSelectedFieldsLabel();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slideout_from_right);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();//back button
        }
        return true;
    }


}
