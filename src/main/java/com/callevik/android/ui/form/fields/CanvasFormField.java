package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.validators.form.ValidationObject;

import org.liquidplayer.javascript.JSContext;

import java.io.File;

import app.formui.FormFragment;
import validation.ValidationUtils;

/**
 * A drawing (such as a signature) made with the finger on the drawing screen. The drawing is
 * saved as a PNG and kept as a media answer, like a picture.
 */
public class CanvasFormField extends BaseFormField {

    private ImageView imageView;

    public CanvasFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment parentFieldFragment, Context context) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
    }

    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty property, JSContext jsContext) {
        return FieldChecks.checkMedia(value, property, jsContext);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setMinimumHeight((int) (120 * getResources().getDisplayMetrics().density));
            imageView.setMaxHeight((int) (240 * getResources().getDisplayMetrics().density));
            imageView.setBackgroundColor(Color.parseColor("#FFF5F5F5"));
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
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
        imageView.setOnClickListener(isEditMode ? v -> draw() : null);
    }

    /**
     * Opens the drawing screen; the form screen receives the drawing (request 10203) and sets it on
     * the field whose key was marked as the one being filled.
     */
    private void draw() {
        if (parentFieldFragment.getFormView() == null) {
            return;
        }
        parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
        parentFieldFragment.getFormView().startFieldActivityForResult(new Intent(getContext(), CanvasActivity.class), CanvasActivity.REQUEST_CANVAS);
    }

    @Override
    public boolean isSameValue(Object old, Object latest) {
        return old == null ? latest == null : old.equals(latest);
    }

    private void showValue() {
        if (imageView == null) {
            return;
        }
        MediaAnswer media = FieldChecks.toMedia(getValue());
        if (media == null) {
            imageView.setImageDrawable(null);
        } else if (media.isLocalUriExist()) {
            imageView.setImageURI(Uri.fromFile(new File(media.getLocalUri())));
        } else if (ValidationUtils.isNotEmpty(media.getUrl())) {
            Glide.with(getContext()).load(media.getUrl()).into(imageView);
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
