/*
 * Renders a form field as a tappable scan row made of a layout with a caption and a start icon.
 * Each init hook inflates and binds the views through commonInitializer, then calls
 * renderWithRespectToMode. In read-only mode that removes the click handler; in edit mode it
 * attaches one that marks this field as selected on the form view and hands the tap to a
 * CameraPermissionClickListener. The scan's label comes back to the form view through showResult.
 * The caption and icon tint come from the field's display configuration, with a default font
 * filled in when none is set.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.actions.CameraPermissionClickListener;
import app.callbacks.ItemTextUtils;
import app.callbacks.LabelSource;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ViewUtilities;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.policeERP.R;
import validation.ValidationUtils;

public class QrCodeButtonFormField extends BaseFormField {
    @BindView(R.id.qr_code_layout)
    LinearLayout qrCodeLayout;
    @BindView(R.id.qr_code_text_view)
    TextView qrCodeTextView;
    /**
     * inflate(..., this) attaches the layout to this view and returns this view itself, so
     * rootView refers to the field.
     */
    View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;


    public QrCodeButtonFormField(ModelSchemaProperty msp, Object object, String formMode, FormFragment fragmentRef, Context ctx) {
        super(msp, object, formMode, fragmentRef, ctx);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_qrcode, this);
        // Binding must follow inflation, because the bound views exist only once the layout has
        // been attached.
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        // false means editable, so the scan handler is attached.
        renderWithRespectToMode(false);
    }

    @Override
    public void updateFormFieldInEditMode() {

    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

    }

    @Override
    @SuppressLint({"ResourceAsColor", "ResourceType"})
    public void renderWithRespectToMode(boolean disabled) {
        if (disabled) {
            disableInteraction();
        } else {
            qrCodeLayout.setEnabled(true);
            qrCodeLayout.setClickable(true);
            attachScanListener();
        }
        // The caption defaults to the scan string, and a non-blank localised hint replaces it;
        // e.g. a hint "Scan badge" becomes the caption, while a blank hint keeps the default.
        String title = getContext().getString(R.string.scan);
        if (ValidationUtils.isNotBlank(modelSchemaProperty.getLocalisedHint())) {
            title = modelSchemaProperty.getLocalisedHint();
        }
        // Styling runs only when a value text configuration exists; otherwise the caption keeps
        // the layout's text and the icon is not tinted.
        TextConfiguration textConfiguration = FormFieldViews.getValueText(fieldDisplayConfiguration);
        if (ValidationUtils.isNotNull(textConfiguration)) {
            // A missing font configuration is set on the returned configuration object, so the
            // later colour check below sees the default colour and the Medium size.
            if (ValidationUtils.isNull(textConfiguration.getFontConfiguration())) {
                FontConfiguration fontConfiguration = new FontConfiguration();
                fontConfiguration.setFontColor(getContext().getResources().getString(R.color.colorTextPrimary));
                fontConfiguration.setFontSize("Medium");
                textConfiguration.setFontConfiguration(fontConfiguration);
            }
            qrCodeTextView.setText(FormFieldViews.styleText(qrCodeTextView, title, textConfiguration));

            // Color.parseColor throws IllegalArgumentException for a string it cannot read, so the
            // font colour must be in a form such as #RRGGBB.
            if (ValidationUtils.isNotNull(textConfiguration.getFontConfiguration()) && ValidationUtils.isNotBlank(textConfiguration.getFontConfiguration().getFontColor())) {
                setDrawableStartTint(Color.parseColor(textConfiguration.getFontConfiguration().getFontColor()));
            }

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * In the read-only state the layout is disabled and its click handler is removed, so taps
     * start no scan.
     */
    private void disableInteraction() {
        qrCodeLayout.setEnabled(false);
        qrCodeLayout.setClickable(true);
        qrCodeLayout.setOnClickListener(null);
    }

    /**
     * Each tap builds a fresh CameraPermissionClickListener from the property's camera, flash,
     * multimedia and display settings, then runs it at once with the tapped view.
     */
    private void attachScanListener() {
        qrCodeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected key is set before the scan launches, so it is already in place when
                // bind later passes the label to showResult.
                parentFieldFragment.getFormView().setSelectedKey(modelSchemaProperty.getFieldCompositeKey());
                new CameraPermissionClickListener(ViewUtilities.unwrapBaseContext(getContext()),
                        modelSchemaProperty.isShouldNotAutoDismissCameraView(), modelSchemaProperty.getEnforceCameraFlash(),
                        modelSchemaProperty.getMultimediaConfig(), modelSchemaProperty.getScanDisplayValueForBarCode(),
                        new LabelSource() {
                            @Override
                            public void bind(Object label) {
                                parentFieldFragment.getFormView().showResult(label);
                            }

                            @Override
                            public String getText() {
                                // The label text is read through ItemTextUtils using this source
                                // object.
                                return ItemTextUtils.getLabel(this);
                            }
                        }).onClick(v);
            }
        });
    }


    /**
     * Both values are cast to String, so any other type throws ClassCastException; the comparison
     * itself is left to isSameString.
     */
    @Override
    public boolean isSameValue(Object o, Object n) {
        String oldValue = (String) o;
        String newValue = (String) n;
        return ValidationUtils.isSameString(oldValue, newValue);
    }

    /**
     * Puts the scan icon in the start slot, then tints every non-null compound drawable. SRC_ATOP
     * keeps the icon's shape and paints it in the given colour. Because only the start slot is
     * set, that is the one icon.
     */
    private void setDrawableStartTint(int tint) {
        qrCodeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qrcode_scan, 0, 0, 0);
        for (Drawable drawable : qrCodeTextView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
