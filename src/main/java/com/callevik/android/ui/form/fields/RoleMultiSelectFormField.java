package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.List;

import app.formui.FormFragment;

/**
 * Picks any number of roles from the field's list; the value is the list of chosen roles.
 */
public class RoleMultiSelectFormField extends BaseFormField {

    private TextView textView;

    public RoleMultiSelectFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setPadding(8, 16, 8, 16);
            textView.setHint(R.string.roles);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void renderWithRespectToMode(boolean isEditMode) {
        textView.setOnClickListener(isEditMode ? v -> pick() : null);
    }

    private List<String> selected() {
        List<String> roles = new ArrayList<>();
        if (getValue() instanceof List) {
            for (Object o : (List) getValue()) {
                if (o != null) {
                    roles.add(o.toString());
                }
            }
        }
        return roles;
    }

    private void pick() {
        List<String> source = getDataSourceList() != null ? getDataSourceList() : new ArrayList<>();
        String[] items = source.toArray(new String[0]);
        boolean[] checked = new boolean[items.length];
        List<String> current = selected();
        for (int i = 0; i < items.length; i++) {
            checked[i] = current.contains(items[i]);
        }
        new AlertDialog.Builder(getContext())
                .setTitle(modelSchemaProperty.getLocalisedTitle())
                .setMultiChoiceItems(items, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<String> chosen = new ArrayList<>();
                    for (int i = 0; i < items.length; i++) {
                        if (checked[i]) {
                            chosen.add(items[i]);
                        }
                    }
                    setValue(chosen.isEmpty() ? null : chosen);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        return old == null ? latest == null : old.equals(latest);
    }

    private void showValue() {
        if (textView != null) {
            textView.setText(TextUtils.join(", ", selected()));
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        showValue();
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        showValue();
    }
}
