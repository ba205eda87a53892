package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.text.Html;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;
import com.callevik.android.validators.form.ValidationObject;

import org.liquidplayer.javascript.JSContext;

import app.formui.FormFragment;

/**
 * Formatted text kept as HTML. It is shown formatted; editing opens the HTML in a text box.
 */
public class RichTextFormField extends BaseFormField {

    private TextView textView;

    public RichTextFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext jsContext) {
        boolean present = value != null && !Html.fromHtml(value.toString(), Html.FROM_HTML_MODE_LEGACY).toString().trim().isEmpty();
        return FieldChecks.checkPresence(present, property, jsContext);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setPadding(8, 16, 8, 16);
            textView.setHint(R.string.rich_text_field);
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
        textView.setOnClickListener(isEditMode ? v -> edit() : null);
    }

    private void edit() {
        EditText editor = new EditText(getContext());
        editor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editor.setText(getValue() == null ? "" : getValue().toString());
        new AlertDialog.Builder(getContext())
                .setTitle(modelSchemaProperty.getLocalisedTitle())
                .setView(editor)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String html = editor.getText().toString();
                    setValue(html.trim().isEmpty() ? null : html);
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
            textView.setText(getValue() == null ? "" : Html.fromHtml(getValue().toString(), Html.FROM_HTML_MODE_LEGACY));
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
