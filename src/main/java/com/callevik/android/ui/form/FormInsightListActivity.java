package com.callevik.android.ui.form;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.databinding.FormInsightBinding;

/**
 * The stored forms, each with the number of answers stored for it, on the form_insight layout.
 */
public class FormInsightListActivity extends BaseFormInsightListActivity {

    private FormInsightBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new FormInsightBinding(null, getLayoutInflater().inflate(R.layout.form_insight, null));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.form_insights);
        // The list alone carries the insights; the header and the answer grid stay hidden.
        binding.formHeaderLayout.setVisibility(View.GONE);
        binding.formNameTextView.setVisibility(View.GONE);
        binding.lastSyncedTextView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.GONE);

        ArrayList<String> rows = new ArrayList<>();
        try {
            for (ModelForm form : appComponent.getFormDao().getDao().queryForAll()) {
                List<ModelFormAnswer> answers = appComponent.getFormAnswerDao().findByFormId(form.getFormId());
                rows.add(form.getLocalisedName() + " (" + (answers == null ? 0 : answers.size()) + ")");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        binding.formInsightListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "FormInsightListActivity";
    }
}
