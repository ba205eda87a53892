package com.callevik.android.ui.filter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.policeERP.R;

import java.util.UUID;

/**
 * The search filter of one form ("form_id"), starting from a saved quick filter ("query_id") when
 * one is given: shows the form and the filter's name and description, and hands both ids back to
 * the caller (request 20004) when the user applies it.
 */
public class FormSearchFilterActivity extends FormSearchFilterActivityBase {

    private UUID formId;
    private UUID queryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        formId = (UUID) getIntent().getSerializableExtra("form_id");
        queryId = (UUID) getIntent().getSerializableExtra("query_id");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        TextView filterView = new TextView(this);
        filterView.setPadding(padding, padding, padding, padding);
        root.addView(filterView);
        Button applyButton = new Button(this);
        applyButton.setText(R.string.search);
        root.addView(applyButton);
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ModelForm form = formId != null ? appComponent.getFormDao().findByFormId(formId) : null;
        getSupportActionBar().setTitle(form != null ? form.getLocalisedName() : getString(R.string.search));
        ModelQuickFilter quickFilter = queryId != null ? appComponent.getQuickFilterDao().getQuickFilterById(queryId) : null;
        if (quickFilter != null) {
            filterView.setText(quickFilter.getName() + (quickFilter.getDescription() != null ? "\n" + quickFilter.getDescription() : ""));
        }
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("form_id", formId);
                result.putExtra("query_id", queryId);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public String getScreenName() {
        return "FormSearchFilterActivity";
    }
}
