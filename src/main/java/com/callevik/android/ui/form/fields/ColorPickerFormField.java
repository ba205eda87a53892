package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;

import app.formui.FormFragment;

/**
 * A colour swatch; the value is the colour as "#AARRGGBB" text. Editing offers a fixed palette.
 */
public class ColorPickerFormField extends BaseFormField {

    private static final String[] PALETTE = {"#FF4CAF50", "#FFF44336", "#FF2196F3", "#FFFFC107", "#FF9C27B0", "#FF607D8B", "#FF000000", "#FFFFFFFF"};

    private View swatch;

    public ColorPickerFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (swatch == null) {
            swatch = new View(getContext());
            int size = (int) (36 * getResources().getDisplayMetrics().density);
            addView(swatch, new LayoutParams(size, size));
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
        swatch.setOnClickListener(isEditMode ? v -> pick() : null);
    }

    private void pick() {
        new AlertDialog.Builder(getContext())
                .setTitle(modelSchemaProperty.getLocalisedTitle())
                .setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, PALETTE) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Each choice shows in its own colour.
                        TextView row = (TextView) super.getView(position, convertView, parent);
                        int colour = Color.parseColor(PALETTE[position]);
                        row.setBackgroundColor(colour);
                        row.setTextColor(Color.luminance(colour) > 0.5f ? Color.BLACK : Color.WHITE);
                        return row;
                    }
                }, (dialog, which) -> setValue(PALETTE[which]))
                .show();
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        return old == null ? latest == null : old.equals(latest);
    }

    private void showValue() {
        if (swatch == null) {
            return;
        }
        // With no colour chosen the swatch shows as an empty control to tap.
        swatch.setBackgroundResource(R.drawable.control_background);
        if (getValue() != null) {
            try {
                swatch.setBackgroundColor(Color.parseColor(getValue().toString()));
            } catch (IllegalArgumentException ignored) {
            }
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
