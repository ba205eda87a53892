package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.policeERP.R;
import com.callevik.android.validators.form.ValidationObject;

import org.liquidplayer.javascript.JSContext;

import java.io.File;

import app.formui.FormFragment;
import app.util.FileUtils;
import validation.ValidationUtils;

/**
 * An attached document. Editing asks the system for a file; the form screen receives it (request
 * 7468) and sets it on the field whose key was marked as the one being filled.
 */
public class DocumentFormField extends BaseFormField {

    static final int REQUEST_DOCUMENT = 7468;

    private TextView nameView;

    public DocumentFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext jsContext) {
        return FieldChecks.checkMedia(value, property, jsContext);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (nameView == null) {
            nameView = new TextView(getContext());
            nameView.setPadding(8, 16, 8, 16);
            nameView.setHint(R.string.document);
            addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
        nameView.setOnClickListener(v -> {
            if (isEditMode) {
                pick();
            } else {
                open();
            }
        });
    }

    private void pick() {
        if (parentFieldFragment.getFormView() == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
        parentFieldFragment.getFormView().startFieldActivityForResult(intent, REQUEST_DOCUMENT);
    }

    private void open() {
        MediaAnswer media = FieldChecks.toMedia(getValue());
        if (media == null) {
            return;
        }
        Uri uri = null;
        if (ValidationUtils.isNotEmpty(media.getUrl())) {
            uri = Uri.parse(media.getUrl());
        } else if (media.isLocalUriExist()) {
            uri = Uri.fromFile(new File(media.getLocalUri()));
        }
        if (uri != null) {
            try {
                // A file on the device reaches the viewer through the app's FileProvider, with a read grant.
                if ("file".equals(uri.getScheme())) {
                    uri = FileProvider.getUriForFile(getContext(), FileUtils.getAuthority(), new File(uri.getPath()));
                }
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        return old == null ? latest == null : old.equals(latest);
    }

    private void showValue() {
        if (nameView == null) {
            return;
        }
        MediaAnswer media = FieldChecks.toMedia(getValue());
        String name = null;
        if (media != null) {
            name = media.getName();
            if (ValidationUtils.isNullOrEmpty(name) && media.getLocalUri() != null) {
                name = new File(media.getLocalUri()).getName();
            }
        }
        nameView.setText(name == null ? "" : name);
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
