/*
 * Lets the user pick one value from a list of enum options, shown either as a text view that opens
 * a picker or as a row of tappable pills. Each initialize method inflates and binds views through
 * commonInitializer, then renderWithRespectToMode chooses pills or single select with
 * FormFieldViews.isSmallPillField; the update methods use the same test to restyle views that
 * already exist. Stored values are original enum strings while every view shows localised labels,
 * so each selection is mapped back with getOriginalFromLocalisedEnumValue before setValue. The
 * static getValidationStatus only decides whether an empty value is allowed.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.FontConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.utils.MasterDataFieldUtils;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import dialogs.ContactPickerDialog;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import org.liquidplayer.javascript.JSContext;

public class SelectFormField extends BaseFormField {

    /**
     * Set by commonInitializer; the update methods test it for null so they do nothing before the
     * layout is inflated.
     */
    View rootView;
    private LayoutInflater inflater;
    private Unbinder unbinder;
    /**
     * Bound by ButterKnife in commonInitializer, so both views are null before that call and after
     * the binder is unbound.
     */
    @BindView(R.id.pills_flexLayout) FlexboxLayout pillsFlexLayout;
    @BindView(R.id.select_form_textView) TextView mTextViewSelect;
    /**
     * Disposed in onDetachedFromWindow.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LinearLayout.LayoutParams itemLayoutParams;

    public SelectFormField(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode, FormFragment fragment, Context context) {
        super(modelSchemaProperty,value,renderMode,fragment,context);
    }

    @Override
    public boolean isSameValue(Object currentValue, Object expectedValue) {
        // Both values are cast to String, so this field expects string enum values; any other type
        // throws ClassCastException here.
        return ValidationUtils.areEqual((String) currentValue, (String) expectedValue);
    }

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemLayoutParams.setMargins(0,0,0,0);

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root and no attach flag, the layout is attached to this field, so rootView
        // is this view with the layout added as children.
        rootView = inflater.inflate(R.layout.tab_form_select_field, this);
        unbinder = ButterKnife.bind(this, rootView);

        // Stops Android from saving and restoring this view's own state, so its text comes only
        // from the field's value and styling.
        mTextViewSelect.setSaveEnabled(false);
    }

    @Override
    public void renderWithRespectToMode(boolean isPreviewMode) {
        // Same test as the update methods, so a field rendered as pills is later updated as pills
        // and vice versa.
        if(FormFieldViews.isSmallPillField(modelSchemaProperty,fieldDisplayConfiguration))
            renderPills(isPreviewMode);
        else
            renderSingleSelect(isPreviewMode);
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // Edit mode renders interactive views: clickable pills or a text view that opens a picker.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Restyles the views created by the last render; pills are not rebuilt here, only
        // recoloured.
        if(FormFieldViews.isSmallPillField(modelSchemaProperty,fieldDisplayConfiguration))
            updatePillsMode();
        else
            updateTextMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        // Read-only mode passes true: pills show only the selected option and the text view gets
        // no click action.
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        if(FormFieldViews.isSmallPillField(modelSchemaProperty,fieldDisplayConfiguration))
            updatePillsMode();
        else
            updateTextMode(true);
    }

    /**
     * adds a pill for the given option
     * @param isSelected whether the pill is read-only
     * @param text the pill text
     */
    private void addPill(boolean isSelected,String text) {
        // Inflated without attaching so the flex layout's own layout params are applied when the
        // pill is added below.
        ConstraintLayout pillsView = (ConstraintLayout) inflater.inflate(R.layout.pill_design_item, pillsFlexLayout, false);
        TextView tvItem = pillsView.findViewById(R.id.buttonText);

        //remove the ripple foreground when a value text style is set
        if(ValidationUtils.isNotNull(FormFieldViews.getValueText(fieldDisplayConfiguration))
                && Build.VERSION.SDK_INT >= 23)
            tvItem.setForeground(null);

        pillsFlexLayout.addView(pillsView);
        tvItem.setText(text);

        // renderPills passes true only in preview mode, so this branch marks a read-only pill
        // rather than the chosen one.
        if (isSelected) {
            //no ripple foreground on a read-only pill
            if (Build.VERSION.SDK_INT >= 23) {
                tvItem.setForeground(null);
            }
            tvItem.setOnClickListener(null); //no click action on a read-only pill
        } else {
            // The pill's text is read at click time; it is the localised label, so it is mapped
            // back to the original enum value before storing.
            tvItem.setOnClickListener((v -> {
                String option = tvItem.getText().toString();
                String value = modelSchemaProperty.getOriginalFromLocalisedEnumValue(option);
                setValue(value);
            }));
        }
    }

    /**
     * Only empty values are checked; any non-empty value is valid. Whether the field is required
     * is resolved in layers: predicates, when present, decide through
     * FormValidator.resolveRequired; otherwise the access matrix flag, when non-null, wins;
     * otherwise isRequiredField, with null meaning not required. Example: isRequiredField true,
     * access matrix isMandatory false, no predicates gives not required, so an empty value is
     * valid.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, JSContext jsCtx){
        ValidationObject validationObject = new ValidationObject();

        //if value is not available
        if(value==null || value.toString().isEmpty()){
            boolean isMandatory = modelSchemaProperty.isRequiredField()!=null && modelSchemaProperty.isRequiredField();
            boolean _IsMandatory = modelSchemaProperty.getAccessMatrix()!=null
                    && modelSchemaProperty.getAccessMatrix().isMandatory()!=null
                    ? modelSchemaProperty.getAccessMatrix().isMandatory() : isMandatory;

            boolean isMandatory_ = ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates()) ?
                    FormValidator.resolveRequired(modelSchemaProperty,jsCtx) : _IsMandatory;

            if(isMandatory_) {
                validationObject.setValid(false);
                // The method is static and has no view context, so the error text comes from the
                // application's localised context.
                Context localizedContext = ApplicationFile.getInstance().getLocalizedContext();
                String mandatoryError = localizedContext.getString(R.string.this_field_mandatory);
                validationObject.setValidationStatus(mandatoryError);
            } else {
                validationObject.setValid(true);
            }
        }else
            validationObject.setValid(true);


        return validationObject;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases any subscriptions held for this field when its view leaves the window.
        if(disposables!=null)
            disposables.dispose();
    }

    private void renderPlaceholder() {
        // Read mode shows a dash for a missing value; other modes show the schema placeholder or,
        // when it has no text, the generic pick-an-option string.
        if(renderMode.equals("READ")) {
            setText("-");
        } else {
            if(ValidationUtils.hasText(modelSchemaProperty.getLocalisedPlaceholder())) {
                setText(modelSchemaProperty.getLocalisedPlaceholder());
            } else
                setText(getContext().getResources().getString(R.string.pick_an_option));
        }
    }

    /**
     * try resolving the master id from the parent field of the option filter predicate
     * @param modelSchemaProperty the property to be rendered in the field
     */
    private void resolveMasterId(ModelSchemaProperty modelSchemaProperty) {
        // Fills in the master id only when it is null, copying it from the parent field named by
        // the option filter predicate's actionConfig "field" entry. The property is changed in
        // place, so once set the lookup is skipped on later clicks.
        Predicate optionFilterPredicate = MasterDataFieldUtils.getOptionFilterPredicate(modelSchemaProperty);

        if (optionFilterPredicate != null && optionFilterPredicate.getActionConfig()!=null) {
            //if masterId is not set
            if(modelSchemaProperty.getMasterId() == null) {

                String masterField = (String) optionFilterPredicate.getActionConfig().get("field");

                if (ValidationUtils.hasText(masterField)) {
                    // Searches the parent fragment's field container for the field the predicate
                    // points to; no match leaves masterId null.
                    CommonFormFieldView mFieldView = MasterDataFieldUtils.findParentField(modelSchemaProperty,
                            optionFilterPredicate,parentFieldFragment.fieldContainer);

                    if (ValidationUtils.isNotNull(mFieldView)) {
                        CommonFormFieldView field = mFieldView;
                        modelSchemaProperty.setMasterId(field.getModelSchemaProperty().getMasterId());
                    }
                }
            }
        }
    }

    /**
     * The list holds original enum values; the picker shows their localised forms and the chosen
     * label is mapped back before storing. An empty or null list shows a no-data toast instead of
     * a picker.
     */
    private void showOptionsDialog(List<String> dataSource){
        // if "original" list is not empty
        if (dataSource != null && dataSource.size() != 0) {
            // convert enum values to localised
            ArrayList<String> localised = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(dataSource);

            // The last argument is true only for more than 8 options, e.g. 9 options gives true
            // and 8 gives false.
            ContactPickerDialog.show(
                    (ArrayList<String>) localised,
                    "No tag",
                    null,
                    modelSchemaProperty.getSortOptions(),
                    (adapterView, view, i, l, pickerDialog, label) -> {
                        //if the selected position is within the options
                        if (localised != null && i >= 0 && i < localised.size()) {
                            // label is the localised label shown in the picker, not the stored
                            // value.
                            String selectedStringEnglish =
                                    modelSchemaProperty.getOriginalFromLocalisedEnumValue((String) label);
                            // The text view is made visible again before the value is set so the
                            // new value can be shown.
                            mTextViewSelect.setVisibility(VISIBLE);
                            setValue(selectedStringEnglish);
                        }
                    }, (localised.size()>8));
        } else
            // show a message if no data
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_LONG).show();

    }

    /**
     * Hides the pill layout and shows the text view; only edit mode attaches a click action that
     * opens a picker.
     */
    private void renderSingleSelect(boolean isPreviewMode) {
        pillsFlexLayout.setVisibility(GONE);
        mTextViewSelect.setVisibility(VISIBLE);
        if(isPreviewMode) {
            // Clears all four compound drawables in preview mode.
            mTextViewSelect.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
            // no picker in preview mode
            mTextViewSelect.setOnClickListener(null);
            // Side-by-side layouts get a 5dp start padding in preview mode.
            if(FormFieldViews.isSideBySide(fieldDisplayConfiguration))
                mTextViewSelect.setPadding(ViewUtilities.convertDpToPx(5.0F,getContext()),0,0,0);
        } else {
            mTextViewSelect.setOnClickListener(view -> {

                // Runs on each click before the branches below, so the masterId test sees an id
                // taken from the parent field.
                this.resolveMasterId(modelSchemaProperty);

                // A field whose composite key the parent fragment knows opens a master card
                // instead of a picker.
                boolean isField = parentFieldFragment.fieldKeys
                        .contains(modelSchemaProperty.getFieldCompositeKey());

                //if the field key is known to the parent fragment
                if (isField) { // load a master card/default form
                    parentFieldFragment.openMasterCard(modelSchemaProperty, null,false);

                } else {
                    // if the "property" has a masterId set
                    if (modelSchemaProperty.getMasterId() != null) {
                        // show loading dialog
                        AppUtils.showProgressOnUiThread(getContext().getString(R.string.loading));

                        // load the master data after a short delay
                        final Handler handler = new Handler();
                        // The progress message is shown first and the load runs 100 ms later on
                        // the thread that created the Handler, here the one handling the click.
                        handler.postDelayed(() -> {
                            MasterDataFieldUtils.loadMasterData(modelSchemaProperty, getContext(), null,
                                    parentFieldFragment,
                                    (parent, view1, position, id, contactPickerDialog, chosenObj) -> {
                                        // The chosen object is the localised label; the stored
                                        // value is its original enum form.
                                        String selectedElementLocalised = (String) chosenObj;

                                        //get original from local
                                        String value = modelSchemaProperty.getOriginalFromLocalisedEnumValue(selectedElementLocalised);
                                        mTextViewSelect.setVisibility(VISIBLE);
                                        setValue(value);
                                    },null,this);
                        }, 100);
                    } else {
                        // With no master id the options come from the field's own data source
                        // list.
                        showOptionsDialog(this.getDataSourceList());
                    }
                }
            });
        }
    }

    /**
     * render the options as pills
     * @param isPreviewMode read-only or preview
     */
    private void renderPills(boolean isPreviewMode) {
        // Hides the text view; with an empty or null data source no pills are built and the pill
        // layout's visibility is left as it was.
        mTextViewSelect.setVisibility(GONE);

        if(this.getDataSourceList()!=null && this.getDataSourceList().size()!=0) {

            ArrayList<String> localised = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(this.getDataSourceList());

            // Cleared first so rendering again does not add duplicate pills.
            pillsFlexLayout.removeAllViews();

            for(int i=0; i<localised.size(); i++) {
                String label = localised.get(i);
                // Preview adds only the pill whose label equals the localised current value and
                // stops at the first match; a null or unmatched value leaves the layout empty but
                // visible. Edit mode adds one clickable pill per option.
                if(isPreviewMode) { // preview
                    if (this.getValue()!=null
                            && label.equals(modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) this.getValue()))) {
                        addPill(true, label);
                        break; // show the selected enum value
                    } //else do nothing
                } else { // regular
                    addPill(false, label);
                }
            }

            pillsFlexLayout.setVisibility(VISIBLE);
        }
    }

    @SuppressLint("ResourceType")
    private void applySelectedPillStyle(Context context, TextView pillTv) {
        // Each of text, background and margin comes from the selected-pill display configuration;
        // a missing text or background style falls back to a green default, a missing margin is
        // skipped.
        TextConfiguration valueTextStyle = FormFieldViews.getFieldSelectedText(fieldDisplayConfiguration);

        BackgroundConfiguration backgroundStyle = FormFieldViews.getFieldSelectedBackground(fieldDisplayConfiguration);

        MarginConfiguration marginConfiguration = FormFieldViews.getFieldSelectedMargin(fieldDisplayConfiguration);

        //apply margins if any
        if(ValidationUtils.isNotNull(marginConfiguration)){
            FormFieldViews.applyMargin(pillTv,marginConfiguration);
        }

        //apply default value text style if not set
        if(ValidationUtils.isNull(valueTextStyle)){
            valueTextStyle = new TextConfiguration();
            FontConfiguration font = new FontConfiguration();
            // Reads the colour resource in its string form because the font configuration takes a
            // colour string; the ResourceType lint is suppressed for this.
            String fontColor = context.getString(R.color.Green500);
            font.setFontColor(fontColor);
            valueTextStyle.setFontConfiguration(font);
        }

        //apply default background style if not set
        if(ValidationUtils.isNull(backgroundStyle)){
            backgroundStyle=new BackgroundConfiguration();
            backgroundStyle.setColor(context.getString(R.color.Green500Alpha25));
            backgroundStyle.setBorderColor(context.getString(R.color.Green500));
            // Fallback border is 1.0 thick with a corner radius of 45.
            backgroundStyle.setBorderThickness(1.0F);
            CornerRadius radius = new CornerRadius();
            radius.setRadius(45);
            backgroundStyle.setBorderRadius(radius);
        }

        // The background is applied before the text so the styled text is set last.
        FormFieldViews.applyBackground(pillTv,backgroundStyle);

        //style text, if not provided select theme default text
        CharSequence styleText = FormFieldViews.styleText(pillTv, pillTv.getText().toString(), valueTextStyle);
        pillTv.setText(styleText);
    }

    @SuppressLint("ResourceType")
    private void applyUnselectedPillStyle(Context context, TextView pillTv) {
        // Mirrors the selected style but reads the unselected configuration and falls back to grey
        // text, a light background and a grey border.
        TextConfiguration valueTextStyle = FormFieldViews.getFieldUnSelectedText(fieldDisplayConfiguration);
        BackgroundConfiguration backgroundStyle = FormFieldViews.getFieldUnSelectedBackground(fieldDisplayConfiguration);
        MarginConfiguration marginConfiguration = FormFieldViews.getFieldUnSelectedMargin(fieldDisplayConfiguration);

        //apply margins if any
        if(ValidationUtils.isNotNull(marginConfiguration)){
            FormFieldViews.applyMargin(pillTv,marginConfiguration);
        }

        //apply default value text style if not set
        if(ValidationUtils.isNull(valueTextStyle)){
            valueTextStyle = new TextConfiguration();
            FontConfiguration font = new FontConfiguration();
            String fontColor = "#9a9a9a";
            font.setFontColor(fontColor);
            valueTextStyle.setFontConfiguration(font);
        }

        //apply default background style if not set
        if(ValidationUtils.isNull(backgroundStyle)){
            backgroundStyle=new BackgroundConfiguration();
            backgroundStyle.setColor(context.getString(R.color.IceAlpha10));
            backgroundStyle.setBorderColor("#9a9a9a");
            backgroundStyle.setBorderThickness(1.0F);
            CornerRadius radius = new CornerRadius();
            radius.setRadius(45);
            backgroundStyle.setBorderRadius(radius);
        }

        // Same order as the selected style: background first, then styled text.
        FormFieldViews.applyBackground(pillTv,backgroundStyle);
        //style text, if not provided select theme default text
        CharSequence styleText = FormFieldViews.styleText(pillTv, pillTv.getText().toString(), valueTextStyle);
        pillTv.setText(styleText);
    }

    @SuppressLint("ResourceType")
    private void applySelectedTextStyle() {
        // A configured font colour is also used to tint every non-null compound drawable with
        // SRC_ATOP so icons match the text; without one, a default black text style is built and
        // drawables are left as they are.
        TextConfiguration valueTextStyle = FormFieldViews.getValueText(fieldDisplayConfiguration);
        if(ValidationUtils.isNotNull(valueTextStyle)
                && ValidationUtils.isNotNull(valueTextStyle.getFontConfiguration())
                && ValidationUtils.hasText(valueTextStyle.getFontConfiguration().getFontColor())){

            Drawable[] drawables = mTextViewSelect.getCompoundDrawables();
            if(ValidationUtils.isNotNull(drawables)){
                for (Drawable drawable: drawables) {
                    if(drawable!=null){
                        drawable.setColorFilter(Color.parseColor(valueTextStyle.getFontConfiguration().getFontColor()),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                }
            }
        }else {
            valueTextStyle = new TextConfiguration();
            FontConfiguration font = new FontConfiguration();
            String defaultTextColor = getResources().getString(R.color.black_text);
            font.setFontColor(defaultTextColor);
            valueTextStyle.setFontConfiguration(font);
        }

        // The stored original value is shown in its localised form.
        String selectedTextLocalised = modelSchemaProperty.getLocalisedFromOriginalEnumValue(
                (String) this.getValue());
        //style text, if not provided select theme default text
        CharSequence styleText = FormFieldViews.styleText(mTextViewSelect,
                selectedTextLocalised, valueTextStyle);
        mTextViewSelect.setText(styleText);
    }

    /**
     * Shows the text view with the styled value, or for a null value sets Ice500 text colour and
     * shows the placeholder.
     */
    private void updateTextMode(boolean isPreviewMode) {
        if(rootView!=null) {
            pillsFlexLayout.setVisibility(GONE);
            mTextViewSelect.setVisibility(VISIBLE);

            if (getValue() != null) {
                applySelectedTextStyle();
            } else {
                mTextViewSelect.setTextColor(getResources().getColor(R.color.Ice500));
                renderPlaceholder();
            }
        }
    }

    @SuppressLint("ResourceType")
    private void updatePillsMode() {
        if(rootView!=null) {
            pillsFlexLayout.setVisibility(VISIBLE);
            mTextViewSelect.setVisibility(GONE);

            if (getValue() != null) {
                String optionLocalised = modelSchemaProperty.getLocalisedFromOriginalEnumValue((String) this.getValue());
                for (int i = 0; i < pillsFlexLayout.getChildCount(); i++) {
                    ConstraintLayout pill = (ConstraintLayout) pillsFlexLayout.getChildAt(i);
                    TextView pillTv = (TextView) pill.getChildAt(0);

                    if (ValidationUtils.isNotNull(pillTv)) {
                        if (pillTv.getText().toString().equals(optionLocalised)) {
                            applySelectedPillStyle(getContext(), pillTv);
                        }else {
                            applyUnselectedPillStyle(getContext(), pillTv);
                        }
                    }
                }
            }else if(getValue() == null){
                for (int i = 0; i < pillsFlexLayout.getChildCount(); i++) {
                    ConstraintLayout pill = (ConstraintLayout) pillsFlexLayout.getChildAt(i);
                    TextView pillTv = (TextView) pill.getChildAt(0);
                    if (ValidationUtils.isNotNull(pillTv)) {
                        applyUnselectedPillStyle(getContext(), pillTv);
                    }
                }
            }
        }
    }

    private void setText(CharSequence placeholder) {
        // Placeholder styling is used only when the value text configuration has a nested
        // placeholder configuration; otherwise the raw text is shown.
        TextConfiguration textConfiguration = FormFieldViews.getValueText(fieldDisplayConfiguration);
        CharSequence placeholder_ = placeholder;
        if(textConfiguration != null){
            if(textConfiguration.getPlaceholderTextConfiguration()!=null) {
                TextConfiguration placeholderTextConfiguration =
                        textConfiguration.getPlaceholderTextConfiguration();

                placeholder_ =
                        FormFieldViews.styleText(mTextViewSelect, placeholder_.toString(),placeholderTextConfiguration);
            }
        }

        mTextViewSelect.setText(placeholder_);
    }
}
