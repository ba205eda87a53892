package com.callevik.android.ui.dashboard;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelSchema;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.UUID;

import app.databinding.FormFilterBinding;
import app.location.BottomSheetListDialog;
import di.AppComponent;

/**
 * The answers dashboard of one form of a group (extras "groupId" and "formId", as strings): the
 * stored answers of the form as cards (FormAnswerAdapter), sorted by the field picked from the
 * "sort by" list (BottomSheetListDialog, which calls back onListItemSelected).
 */
public class DashboardActivity extends DashboardBaseActivity {

    /** The group of the form; the answer cards open their answer in it. */
    public ModelGroup selectedGroup;

    FormFilterBinding binding;
    ArrayList<HashMap> answers = new ArrayList<>();
    ArrayList<String> labels = new ArrayList<>();
    ArrayList<String> fieldIds = new ArrayList<>();
    ArrayList<String> fieldKeys = new ArrayList<>();
    ArrayList<ModelSchemaProperty> schemaProperties = new ArrayList<>();
    FormAnswerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.form_filter);
        setSupportActionBar(binding.toolbar);

        UUID groupId = UUID.fromString(getIntent().getStringExtra("groupId"));
        UUID formId = UUID.fromString(getIntent().getStringExtra("formId"));
        selectedGroup = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);
        ModelForm form = AppComponent.Companion.getInstance().getFormDao().findByGroupAndFormId(groupId, formId);
        ModelSchema schema = objectMapper.convertValue(form.getSchema(), ModelSchema.class);

        // One card row per top-level field, in the schema's order; sections are not shown.
        for (String fieldName : schema.getOrder()) {
            ModelSchemaProperty property = schema.getProperties().get(fieldName);
            if (property == null || "section".equals(property.getDescription())) {
                continue;
            }
            property.setFieldName(fieldName);
            labels.add(property.getTitle());
            fieldIds.add(fieldName);
            fieldKeys.add(fieldName);
            schemaProperties.add(property);
        }
        for (ModelFormAnswer answer : AppComponent.Companion.getInstance().getFormAnswerDao().findByFormId(formId)) {
            answers.add(objectMapper.convertValue(answer, HashMap.class));
        }

        getSupportActionBar().setTitle(form.getName());
        binding.tvFormName.setText(form.getName());
        binding.filterFormViewPager.setVisibility(View.GONE);
        adapter = new FormAnswerAdapter(this, answers, labels, fieldIds, fieldKeys, schemaProperties, form.isUpdatable());
        binding.filterFormRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.filterFormRecyclerView.setAdapter(adapter);

        binding.sortByTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheetListDialog(labels).show(getSupportFragmentManager(), "sortBy");
            }
        });
    }

    /**
     * Called by BottomSheetListDialog with the label of the field picked: the answers are sorted
     * by that field's value, answers without it last.
     */
    public void onListItemSelected(String item) {
        binding.tvSortByItem.setText(item);
        final String key = fieldKeys.get(labels.indexOf(item));
        Collections.sort(answers, new Comparator<HashMap>() {
            @Override
            public int compare(HashMap first, HashMap second) {
                Object a = ((HashMap) first.get("answer")).get(key);
                Object b = ((HashMap) second.get("answer")).get(key);
                if (a == null || b == null) {
                    return a == null ? (b == null ? 0 : 1) : -1;
                }
                if (a instanceof Number && b instanceof Number) {
                    return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                }
                return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
            }
        });
        adapter.refresh();
    }
}
