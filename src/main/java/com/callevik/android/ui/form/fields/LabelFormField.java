/*
 * Shows a form label as a styled text view. When one of the initialize methods runs, it inflates
 * the label layout into this view, binds its TextView, and then styles it from the schema
 * property. Styling takes one of two paths. If the inherited field display configuration is
 * present, its title text, container margin and container background set the colour, alignment and
 * background. Otherwise the property's layout name picks one of four preset looks: info, warn,
 * error or default. The update methods leave the label as it is.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import text.TextLoader;
import app.util.ViewUtilities;
import validation.ValidationUtils;

public class LabelFormField extends BaseFormField {

    /**
     * Set by ButterKnife.bind in commonInitializer and kept so the bindings can be cleared later.
     */
    private Unbinder unbinder;
    View rootView;

    /**
     * Stays null until commonInitializer binds the inflated layout, so styling must run only after
     * binding.
     */
    @BindView(R.id.text_view_label)
    TextView mTextViewLabel;
    private LayoutInflater layoutInflater;

    public LabelFormField(ModelSchemaProperty modelSchemaProperty, Object fieldValue, String key, FormFragment formFragment, Context context) {
        super(modelSchemaProperty, fieldValue, key, formFragment, context);
    }

    /**
     * Sets the label text first, then styles it. For example, with no display configuration and a
     * null layout, the layout becomes "default", so the label gets no icon, the form header
     * background and Cyan600 text.
     */
    @SuppressLint("ResourceType")
    private void setUpLabelLayoutBasedOnLayoutType(String layout) {

        /*
        In case of field without layout, replace it with default layout type
         */
        if (ValidationUtils.isNull(layout)) {
            // Switching on a null String throws NullPointerException, so a fallback name is put in
            // before the switch below.
            layout = "default";
        }

        // The localised title is set on every path, whichever styling branch follows.
        TextLoader.with(ViewUtilities.unwrapBaseContext(getContext())).into(mTextViewLabel, modelSchemaProperty.getLocalisedTitle());

        if (fieldDisplayConfiguration != null) {
            TextConfiguration titleText = FormFieldViews.getTitleText(fieldDisplayConfiguration);
            BackgroundConfiguration containerBackground = FormFieldViews.getContainerBackground(fieldDisplayConfiguration.getFieldContainerConfiguration());
            MarginConfiguration containerSpacing = FormFieldViews.getContainerSpacing(fieldDisplayConfiguration.getFieldContainerConfiguration());

            // The margin is applied only when spacing is configured, so the label otherwise keeps
            // the margins from its layout.
            if (ValidationUtils.isNotNull(containerSpacing)) {
                FormFieldViews.applyMargin(mTextViewLabel, containerSpacing);
            }

            // With no configured background, a fallback is built: corner radius 5, a light blue
            // fill, a Cyan600 border and a thickness of 1.
            if (ValidationUtils.isNull(containerBackground)) {
                containerBackground = new BackgroundConfiguration();
                CornerRadius corder = new CornerRadius();
                corder.setRadius(5);
                containerBackground.setBorderRadius(corder);
                containerBackground.setColor(getContext().getString(R.color.Blue500Alpha10));
                containerBackground.setBorderColor(getContext().getString(R.color.Cyan600));
                containerBackground.setBorderThickness(1f);
            }

            FormFieldViews.applyBackground(mTextViewLabel, containerBackground);

            // Clears any compound drawable, so a configured label never shows the preset info,
            // warn or error icons.
            mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Each level is checked for null before use. Color.parseColor throws
            // IllegalArgumentException if the colour string is in a format it does not recognise.
            if (titleText != null && titleText.getFontConfiguration() != null && titleText.getFontConfiguration().getFontColor() != null) {

                mTextViewLabel.setTextColor(Color.parseColor(titleText.getFontConfiguration().getFontColor()));
            } else {

                mTextViewLabel.setTextColor(getResources().getColor(R.color.Cyan600));
            }

            // The match is case-sensitive. For example, "left" falls to the default case and the
            // label is centred.
            if (ValidationUtils.isNotNull(titleText) && ValidationUtils.isNotEmpty(titleText.getTextAlignment())) {
                switch (titleText.getTextAlignment()) {
                    case "LEFT":
                        mTextViewLabel.setGravity(Gravity.LEFT);
                        break;
                    case "RIGHT":
                        mTextViewLabel.setGravity(Gravity.RIGHT);
                        break;
                    case "CENTER":
                        mTextViewLabel.setGravity(Gravity.CENTER);
                        break;
                    default:
                        mTextViewLabel.setGravity(Gravity.CENTER);
                }
            } else {
                mTextViewLabel.setGravity(Gravity.CENTER);
            }

        } else {

            // Every preset look is centred.
            mTextViewLabel.setGravity(Gravity.CENTER);

            // Any name other than the three listed, for example "note", gets the plain default
            // look.
            switch (layout) {

                case "info":

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_info_blue_24dp, 0, 0, 0);
                    mTextViewLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_info_layout));
                    mTextViewLabel.setTextColor(getResources().getColor(R.color.SectionYellowBackground));
                    break;

                case "warn":

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_24dp, 0, 0, 0);

                    mTextViewLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_warn_layout));
                    mTextViewLabel.setTextColor(getResources().getColor(R.color.warn_color));
                    break;

                case "error":

                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_critical_24dp, 0, 0, 0);
                    mTextViewLabel.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.label_critical_layout));
                    mTextViewLabel.setTextColor(getResources().getColor(R.color.critical_color));
                    break;

                default:
                    mTextViewLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mTextViewLabel.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.form_field_header_layout_back_ground));
                    mTextViewLabel.setTextColor(getResources().getColor(R.color.Cyan600));
                    break;
            }
        }
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        layoutInflater = (LayoutInflater) ViewUtilities.unwrapBaseContext(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.label_form_field, this);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public boolean isSameValue(Object oldFieldValue, Object newValue) {
        // Both values are cast to String, so a non-String value raises ClassCastException.
        return ValidationUtils.areEqual((String) oldFieldValue, (String) newValue);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void renderWithRespectToMode(boolean readOnly) {
        // Styles again from the property's current layout name.
        setUpLabelLayoutBasedOnLayoutType(modelSchemaProperty.getLayout());
    }

    @Override
    public void updateFormFieldInEditMode() {

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {

    }
}
