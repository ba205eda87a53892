package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.models.ModelSchemaProperty;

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
                .setItems(PALETTE, (dialog, which) -> setValue(PALETTE[which]))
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
        int color = Color.TRANSPARENT;
        if (getValue() != null) {
            try {
                color = Color.parseColor(getValue().toString());
            } catch (IllegalArgumentException ignored) {
            }
        }
        swatch.setBackgroundColor(color);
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
