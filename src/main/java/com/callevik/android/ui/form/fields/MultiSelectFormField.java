/*
 * Renders a form field that lets the user pick several options, in one of three layouts: tappable
 * pills, a checkbox list, or a dropdown-style summary row that opens a picker. The initialize
 * methods call commonInitializer to inflate and bind the views, then renderWithRespectToMode
 * chooses the layout from the display configuration and builds the adapter and listeners once. The
 * update methods later read getValue() again and refresh the existing views. selectedValues holds
 * the current selection as displayed (localised) strings, while setValue receives that list mapped
 * back through getOriginalFromLocalisedEnumList. Every selection path (pill tap, checkbox adapter,
 * select-all, picker dialog, master data load) repeats this map-then-setValue step. The static
 * getValidationStatus decides validity from emptiness and the required, mandatory and predicate
 * settings.
 */
package com.callevik.android.ui.form.fields;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;
import com.callevik.android.utils.MasterDataFieldUtils;
import com.callevik.android.validators.form.FormValidator;
import com.callevik.android.validators.form.ValidationObject;
import com.callevik.policeERP.R;
import app.callbacks.ListCallback;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.AppUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import dialogs.ContactPickerDialog;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;
import org.liquidplayer.javascript.JSContext;

/**
 * A multi select that handles creating/updating a multi select card.
 */
public class MultiSelectFormField extends BaseFormField {

    /**
     * Root of the inflated layout, set by commonInitializer; the update methods check it for null
     * so they do nothing before the layout has been inflated.
     */
    View rootView;

    /**
     * Binding handle returned by ButterKnife.bind in commonInitializer.
     */
    private Unbinder unbinder;

    /**
     * Disposed in onDetachedFromWindow; once a CompositeDisposable is disposed, anything added to
     * it later is disposed immediately.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * These fields are injected by ButterKnife.bind in commonInitializer and stay null until then;
     * each render method shows or hides a different subset of them.
     */
    @BindView(R.id.mLinearLayoutMultiSelect)
    LinearLayout mLinearLayoutMultiSelect;

    @BindView(R.id.mTextViewLayout)
    RelativeLayout mTextViewLayout;

    /**
     * Summary and placeholder row. In the dropdown layout it is the tap target that opens the
     * picker, and its text is rewritten by updateSummaryText and applyPlaceholderStyle.
     */
    @BindView(R.id.mTextViewArrowView)
    TextView mTextViewArrowView;

    /**
     * Shown only by updateSummaryText when there is a selection in the non-collapsed dropdown
     * layout; every other path hides it.
     */
    @BindView(R.id.horizontalDividerBetweenHeaderAndValues)
    View horizontalDividerBetweenHeaderAndValues;

    @BindView(R.id.mMultiSelectRecyclerView)
    RecyclerView mMultiSelectRecyclerView;

    /**
     * Holds one inflated pill_design_item per option; updatePillsInEditMode expects each child to
     * be a ConstraintLayout whose first child is the pill TextView.
     */
    @BindView(R.id.pillsFlexLayout)
    FlexboxLayout pillsFlexLayout;

    @BindView(R.id.mImageViewRetryButton)
    ImageView mImageViewRetryButton;

    /**
     * Hidden by every render method and made visible only by setUpSelectAllCheckBox, when a
     * select-all text configuration exists.
     */
    @BindView(R.id.selectAllCheckBoxLayout)
    RelativeLayout selectAllCheckBoxLayout;

    @BindView(R.id.selectAllCheckBox)
    CheckBox selectAllCheckBox;

    @BindView(R.id.selectAllCheckBoxText)
    TextView selectAllCheckBoxText;
    /**
     * Current selection in localised form, shared by all three layouts. It is null until first
     * assigned, which setValueOnPillButtonClick and renderDropdown handle by starting from an
     * empty list.
     */
    private ArrayList selectedValues;

    /**
     * Created only by renderCheckBoxList or renderDropdown, never by renderPills. updateItems and
     * the list and dropdown update methods therefore need one of those renders to have run first.
     */
    private SelectedFieldsAdapter adapter;

    /**
     * Callback given to the checkbox-list adapter; it receives the whole selection after each
     * change, not a single toggled item.
     */
    public interface SelectionListener {
        void onSelectionChanged(ArrayList selected);
    }

    /**
     * Only stores its arguments through BaseFormField; no views exist until an initialize method
     * calls commonInitializer.
     */
    public MultiSelectFormField(ModelSchemaProperty property, Object value, String modelKey, FormFragment parentFieldFragment, Context context) {
        super(property, value, modelKey, parentFieldFragment, context);
    }

    /**
     * The field is valid when it has a value. If it has none, validity depends on whether the
     * field is mandatory, and the last applicable source decides: isRequiredField first, then the
     * access matrix's isMandatory when present, then FormValidator.resolveRequired when predicates
     * exist. Example: required true, access matrix false, no predicates → not mandatory → valid.
     */
    public static ValidationObject getValidationStatus(Object value, ModelSchemaProperty modelSchemaProperty, JSContext jsContext) {
        ValidationObject validationObject = new ValidationObject();
        // A non-list value such as "abc" counts as filled. An empty ArrayList prints as "[]",
        // which is not an empty string, so for lists the ValidationUtils.isEmpty check is what
        // catches the empty case.
        if ((value != null && !value.toString().isEmpty()) && (!(value instanceof ArrayList) || !ValidationUtils.isEmpty((ArrayList) value))) {
            validationObject.setValid(true);
        } else {
            boolean isRequired = false;

            // isRequiredField returns a Boolean; the null check avoids an unboxing failure, and
            // null is treated as false.
            if (modelSchemaProperty.isRequiredField() != null && modelSchemaProperty.isRequiredField()) {
                isRequired = modelSchemaProperty.isRequiredField();
            }
            boolean isMandatory = isRequired;

            if (modelSchemaProperty.getAccessMatrix() != null && modelSchemaProperty.getAccessMatrix().isMandatory() != null) {
                isMandatory = modelSchemaProperty.getAccessMatrix().isMandatory();
            }

            // Predicates, when present, override both the required flag and the access matrix.
            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates())) {
                isMandatory = FormValidator.resolveRequired(modelSchemaProperty, jsContext);
            }

            if (isMandatory) {

                validationObject.setValid(false);
                // The message is read through the application's localized context rather than the
                // view's context.
                validationObject.setValidationStatus(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.this_field_mandatory));
            } else {
                validationObject.setValid(true);
            }
        }

        return validationObject;
    }

    private LayoutInflater inflater;

    @Override
    public void commonInitializer() {
        super.commonInitializer();
        // The two-argument inflate with a non-null root attaches the layout to this view, so the
        // returned rootView is this field itself.
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.tab_form_multi_select, this);
        // Binding must follow the inflate; before it, every @BindView field is null.
        unbinder = ButterKnife.bind(this, rootView);
    }

    /**
     * Inflates a pill without attaching it and then adds it to the flex layout. Read-only pills
     * have no click listener, and on API 23+ no foreground. Editable pills toggle their own text
     * in the selection.
     */
    private void addPillButton(boolean isReadOnlyPillButton, String buttonTextString) {
        ConstraintLayout buttonItem = (ConstraintLayout) inflater.inflate(R.layout.pill_design_item, pillsFlexLayout, false);
        TextView buttonText = buttonItem.findViewById(R.id.buttonText);


        // View.setForeground exists only from API 23, hence the version guard; the foreground is
        // removed whenever a value text configuration is present.
        if (ValidationUtils.isNotNull(FormFieldViews.getValueText(fieldDisplayConfiguration))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                buttonText.setForeground(null);
            }
        }

        pillsFlexLayout.addView(buttonItem);
        buttonText.setText(buttonTextString);

        if (isReadOnlyPillButton) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                buttonText.setForeground(null);
            }
            buttonText.setOnClickListener(null);
        } else {
            buttonText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the pill's displayed text, so toggling works on the localised strings
                    // that selectedValues holds.
                    setValueOnPillButtonClick(buttonText.getText().toString());
                }
            });
        }
    }

    private void applyPlaceholderStyle(TextConfiguration valueText) {
    // Chooses the placeholder in this order: the localised placeholder if it is non-empty, then
    // "Select Options (0)" for the collapsed layout, then the choose_options resource.
    String placeholderText = ValidationUtils.isNotEmptyString(modelSchemaProperty.getLocalisedPlaceholder()) ? modelSchemaProperty.getLocalisedPlaceholder() :
        FormFieldViews.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration) ? "Select Options (0)" : getResources().getString(R.string.choose_options);
        // The collapsed layout shows centred text with no drawable; otherwise the text is
        // left-aligned with the add-check icon on the right.
        if (FormFieldViews.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
            mTextViewArrowView.setGravity(Gravity.CENTER);
            mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            mTextViewArrowView.setGravity(Gravity.LEFT);
            mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_add_check_gray, 0);
        }
        // The grey default is applied before setPlaceHolderText so that a configured placeholder
        // style can override it.
        mTextViewArrowView.setTextColor(Color.parseColor("#b2b7c3"));

        // set the placeholder at the very end, so it can be styled with the provided placeholder configuration
        setPlaceHolderText(placeholderText);
    }

    /**
     * Both arguments are cast to ArrayList before comparison, so callers must pass lists or null.
     */
    @Override
    public boolean isSameValue(Object value, Object compareValue) {
        return ValidationUtils.isSameList((ArrayList<String>) value, (ArrayList<String>) compareValue);
    }

    /**
     * Copies a master id from the parent field that an option-filter predicate points to. It acts
     * only when the predicate has an action config with a non-empty "field" entry and this
     * property has no master id yet. Because it writes to the shared property, later calls skip
     * once an id is set.
     */
    private void resolveMasterId(ModelSchemaProperty fieldObject) {
        /* check whether master id is defined in the action config of predicate or not */
        Predicate optionFilterPredicate = MasterDataFieldUtils.getOptionFilterPredicate(fieldObject);
        if (optionFilterPredicate != null && optionFilterPredicate.getActionConfig() != null && fieldObject.getMasterId() == null) {
            if (ValidationUtils.isNotEmptyString((String) optionFilterPredicate.getActionConfig().get("field"))) {
                /* find parent field */
                CommonFormFieldView predicateResult = MasterDataFieldUtils.findParentField(fieldObject, optionFilterPredicate, parentFieldFragment.fieldContainer);
                if (ValidationUtils.isNotNull(predicateResult)) {
                    fieldObject.setMasterId(predicateResult.getModelSchemaProperty().getMasterId());
                }
            }
        }

    }

    /**
     * Builds the checkbox layout: pills, the summary row and select-all start hidden and the list
     * is shown. Read-only uses an adapter over an empty list. Edit mode lists every localised
     * option with the current selection, and its listener passes the mapped list to setValue even
     * when it is empty, unlike the dropdown paths, which store null.
     */
    private void renderCheckBoxList(boolean isReadOnly) {
        pillsFlexLayout.setVisibility(View.GONE);
        mTextViewArrowView.setVisibility(View.GONE);
        // With state saving disabled these views do not restore their own saved state, so what
        // they show comes from the field value.
        mLinearLayoutMultiSelect.setSaveEnabled(false);
        mTextViewArrowView.setSaveEnabled(false);
        mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
        selectAllCheckBoxLayout.setVisibility(View.GONE);
        if (isReadOnly) {
            adapter = new SelectedFieldsAdapter(getContext(),
                    new ArrayList(),
                    true,
                    modelSchemaProperty.isRenderAsMd(),
                    fieldDisplayConfiguration);
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
        } else {
            ArrayList<String> originalDataSourceList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(getDataSourceList());
            adapter = new SelectedFieldsAdapter(ViewUtilities.unwrapBaseContext(getContext()), originalDataSourceList, selectedValues, true, modelSchemaProperty.isRenderAsMd(), fieldDisplayConfiguration, new SelectionListener() {
                @Override
                public void onSelectionChanged(ArrayList selected) {
                    // The clone gives the field its own list instance, separate from the one the
                    // adapter passed in.
                    selectedValues = (ArrayList) selected.clone();

                    // get the original values from the evaluated selected items
                    ArrayList<String> originalSelectedValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                    setValue(originalSelectedValues);

                }
            });
            // Select-all is set up only in edit mode and after the adapter exists, because its
            // click handler calls the adapter.
            setUpSelectAllCheckBox(originalDataSourceList);
        }

        // setting the adapter for the multiselect recyclerview
        mMultiSelectRecyclerView.setAdapter(adapter);

        //set the layout of recyclerview as linear layout.
        mMultiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(ViewUtilities.unwrapBaseContext(getContext())));
        // Disabling nested scrolling leaves scrolling to the enclosing container instead of the
        // list.
        mMultiSelectRecyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Builds the dropdown layout. Read-only hides the summary row and the divider and uses an
     * adapter over an empty list. Edit mode shows the summary row and an adapter over the current
     * selection. In both modes a click listener is set on the summary row.
     */
    private void renderDropdown(boolean isReadOnly) {
        pillsFlexLayout.setVisibility(View.GONE);
        selectAllCheckBoxLayout.setVisibility(View.GONE);
        mLinearLayoutMultiSelect.setSaveEnabled(false);
        mTextViewArrowView.setSaveEnabled(false);
        if (isReadOnly) {
            adapter = new SelectedFieldsAdapter(getContext(),
                    new ArrayList(),
                    true,
                    false,
                    fieldDisplayConfiguration);
            mTextViewArrowView.setVisibility(View.GONE);
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);

            mMultiSelectRecyclerView.setNestedScrollingEnabled(false);
            // In side-by-side layouts the summary text is shifted 5 dp from the left.
            if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
                mTextViewArrowView.setPadding(ViewUtilities.convertDpToPx(5.0F, ViewUtilities.unwrapBaseContext(getContext())), 0, 0, 0);
            }
        } else {
            mTextViewArrowView.setVisibility(View.VISIBLE);
            adapter = new SelectedFieldsAdapter(getContext(),
                    ValidationUtils.isNull(selectedValues) ? new ArrayList<>() : selectedValues,
                    false, fieldDisplayConfiguration, new ArrayListCallback() {

                @Override
                public void onListChanged(ArrayList<Object> list) {
                    //do not update recycler view here
                    selectedValues = (ArrayList) list.clone();

                    // get the original values from the evaluated selected items
                    ArrayList<String> originalSelectedValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                    // An empty selection is stored as null rather than an empty list, so
                    // getValue() null means nothing is chosen; the update methods treat both cases
                    // as empty.
                    if (originalSelectedValues.size() > 0) {
                        setValue(originalSelectedValues);
                    } else {
                        setValue(null);
                    }
                    // The total passed to the summary is the size of the data source list, used as
                    // the number of available options.
                    updateSummaryText(originalSelectedValues, getDataSourceList().size());
                }
            });
        }

        // setting the adapter for the multiselect recyclerview
        mMultiSelectRecyclerView.setAdapter(adapter);
        //set the layout of recyclerview as linear layout.
        mMultiSelectRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mTextViewArrowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs first so that a master id inherited from a parent field is in place before
                // getMasterId is checked below.
                resolveMasterId(modelSchemaProperty);

                // if the multi select field is in editable fields
                if (parentFieldFragment.fieldKeys.contains(modelSchemaProperty.getFieldCompositeKey())) {
                    parentFieldFragment.openMasterCard(modelSchemaProperty, null, false);
                } else {
                    if (modelSchemaProperty.getMasterId() != null) {
                        // A copy of the current value is sent as the preselected ids; a null value
                        // becomes an empty list.
                        ArrayList selectedEntityIds = ValidationUtils.isNotNull(getValue()) ? new ArrayList<String>((ArrayList<String>) getValue()) : new ArrayList<>();

                        // This final copy is what the Runnable below captures.
                        final ArrayList selectedEntityIdsFinal = selectedEntityIds.size() > 0 ? new ArrayList<String>(selectedEntityIds) : new ArrayList<>();

                        // The progress indicator is shown right away; loading starts 100 ms later
                        // on a Handler tied to the current thread's Looper.
                        AppUtils.showProgressOnUiThread(getContext().getString(R.string.loading));

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MasterDataFieldUtils.loadMasterData(modelSchemaProperty,
                                        getContext(),
                                        selectedEntityIdsFinal,
                                        parentFieldFragment,
                                        null, new ListCallback() {
                                            @Override
                                            public void onLoaded(ArrayList list) {
                                                // Handles the loaded selection like the adapter
                                                // callback above: clone, map back to original
                                                // values, store null when empty, then refresh the
                                                // summary.
                                                selectedValues = (ArrayList) list.clone();

                                                // get the original values from the evaluated selected items
                                                ArrayList<String> originalSelectedValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                                                if (originalSelectedValues.size() > 0) {
                                                    setValue(originalSelectedValues);
                                                } else {
                                                    setValue(null);
                                                }
                                                updateSummaryText(originalSelectedValues, getDataSourceList().size());
                                            }
                                        }, MultiSelectFormField.this);
                            }
                        }, 100);
                    } else {
                        // Loading Option list dynamically
                        showSelectionDialog(getDataSourceList());
                    }
                }
            }
        });

    }

    /**
     * Adds one pill per localised option, after clearing old pills so a re-render does not
     * duplicate them. In edit mode every option gets a clickable pill; in read-only mode only
     * selected options appear, without click handling. With a null or empty option list nothing is
     * added and the flex layout's visibility is left unchanged.
     */
    private void renderPills(boolean isReadOnly) {
        mTextViewArrowView.setVisibility(View.GONE);
        selectAllCheckBoxLayout.setVisibility(View.GONE);
        horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
        if (getDataSourceList() != null && getDataSourceList().size() != 0) {
            ArrayList<String> originalDataSourceList = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(getDataSourceList());
            pillsFlexLayout.removeAllViews();
            for (int i = 0; i < originalDataSourceList.size(); i++) {
                String buttonTextString = originalDataSourceList.get(i);
                if (isReadOnly) {
                    // Example: options [A, B, C] with value [B] in read-only mode → only a B pill
                    // is added. selectedValues is rebuilt from getValue() and localised on every
                    // loop pass, so the check compares display strings.
                    if (getValue() != null) {
                        ArrayList<String> selectedValuesList = (ArrayList<String>) getValue();
                        this.selectedValues = (ArrayList) selectedValuesList.clone();

                        // get the localised values from the evaluated selected items
                        this.selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(this.selectedValues);
                        if (selectedValues.contains(buttonTextString)) {
                            addPillButton(true, buttonTextString);
                        }
                    }
                } else {
                    addPillButton(false, buttonTextString);
                }
            }
            pillsFlexLayout.setVisibility(View.VISIBLE);
        }
    }

    // Style Text Views
    private void setPlaceHolderText(CharSequence placeholderText) {

        TextConfiguration valueTextConfig = FormFieldViews.getValueText(fieldDisplayConfiguration);
        if (valueTextConfig != null && valueTextConfig.getPlaceholderTextConfiguration() != null) {
            // styleText returns the styled text, which replaces the plain placeholder assigned at
            // the end.
            placeholderText = FormFieldViews.styleText(mTextViewArrowView, placeholderText.toString(), valueTextConfig.getPlaceholderTextConfiguration());

            // For some reason styling to a textview is overriding tint color of the compound drawables - so - this is a work around
            if (valueTextConfig.getPlaceholderTextConfiguration().getFontConfiguration() != null && valueTextConfig.getPlaceholderTextConfiguration().getFontConfiguration().getFontColor() != null) {
                if (ValidationUtils.isNotNull(mTextViewArrowView.getCompoundDrawables())) {
                    for (Drawable drawable : mTextViewArrowView.getCompoundDrawables()) {
                        if (drawable != null) {
                            // SRC_ATOP recolours only the drawable's opaque pixels, so the icon
                            // keeps its shape in the placeholder font colour.
                            drawable.setColorFilter(Color.parseColor(valueTextConfig.getPlaceholderTextConfiguration().getFontConfiguration().getFontColor()), PorterDuff.Mode.SRC_ATOP);
                        }
                    }
                }
            }
        }
        // The text is set last, so a missing placeholder configuration still shows the unstyled
        // placeholder.
        mTextViewArrowView.setText(placeholderText);
    }

    /**
     * Sets up the select-all row for the checkbox layout. Only the right margin of the
     * unselected-item margin is copied to it. The row is shown only when a select-all text
     * configuration exists; its label defaults to "Mark all as complete" unless localised button
     * text is set, and the checkbox is tinted with the configured font colour.
     */
    private void setUpSelectAllCheckBox(ArrayList<String> originalDataSourceList) {
        TextConfiguration valueText = FormFieldViews.getValueText(fieldDisplayConfiguration);
        MarginConfiguration unSelectedMargin = FormFieldViews.getFieldUnSelectedMargin(fieldDisplayConfiguration);
        MarginConfiguration selectAllCheckBoxMarginConfig = null;

        if (ValidationUtils.isNotNull(unSelectedMargin) && ValidationUtils.isNotNull(unSelectedMargin.getRight())) {
            //attaching this margin to select all checkbox layout as it will be above the unselected values
            selectAllCheckBoxMarginConfig = new MarginConfiguration();
            selectAllCheckBoxMarginConfig.setRight(unSelectedMargin.getRight());
        }

        if (ValidationUtils.isNotNull(selectAllCheckBoxMarginConfig)) {
            FormFieldViews.applyMargin(selectAllCheckBoxLayout, selectAllCheckBoxMarginConfig);
        }

        String buttonText = "Mark all as complete";

        if (valueText != null && valueText.getSelectAllTextConfiguration() != null) {
            ViewUtilities.setMargins(selectAllCheckBoxLayout, 0, 0, ViewUtilities.convertDpToPx(6.0F, getContext()), 0);
            selectAllCheckBoxLayout.setVisibility(VISIBLE);
            if (ValidationUtils.isNotEmptyString(modelSchemaProperty.getLocalisedSelectAllButtonText())) {
                buttonText = modelSchemaProperty.getLocalisedSelectAllButtonText();
            }

            if (valueText.getSelectAllTextConfiguration().getFontConfiguration() != null) {
                if (valueText.getSelectAllTextConfiguration().getFontConfiguration().getFontColor() != null) {
                    selectAllCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(valueText.getSelectAllTextConfiguration().getFontConfiguration().getFontColor())));
                }
            }
        }

        // The label is styled even when the row stays hidden; with no value text configuration,
        // styleText receives a null configuration.
        selectAllCheckBoxText.setText(FormFieldViews.styleText(selectAllCheckBoxText, buttonText, valueText != null ? valueText.getSelectAllTextConfiguration() : null));
        selectAllCheckBoxText.setGravity(Gravity.END);

        selectAllCheckBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // toggle checked state and add all options to the selected items
                if (selectAllCheckBox.isChecked()) {
                    //check all checkboxes and select all items
                    selectedValues = originalDataSourceList;
                } else {
                    selectedValues = new ArrayList<>();
                    //un-check all checkboxes
                }
                adapter.setSelectedItems(selectedValues);
                adapter.refreshItems();

                // get the original values from the evaluated selected items
                ArrayList<String> originalSelectedValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
                setValue(originalSelectedValues);

            }
        });

    }

    /**
     * With no options it shows a "no data" toast and returns without opening anything. Otherwise
     * the picker receives the localised options, the current selection, the localised title, "No
     * tag" and the sort options, and its result is handled like the other selection callbacks.
     */
    private void showSelectionDialog(List<String> optionsList) {
        if (optionsList == null || optionsList.size() == 0) {
            Toast.makeText(getContext(), R.string.no_data_found, Toast.LENGTH_LONG).show();
            return;
        }

        ContactPickerDialog
                .show((ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(optionsList),
                        selectedValues,
                        modelSchemaProperty.getLocalisedTitle(),
                        "No tag",
                        modelSchemaProperty.getSortOptions(),
                        new ListCallback() {
                            @Override
                            public void onLoaded(ArrayList list) {
                                selectedValues = (ArrayList) list.clone();

                                // get the original values from the evaluated selected items
                                ArrayList<String> originalSelectedValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);

                                if (originalSelectedValues.size() > 0) {
                                    setValue(originalSelectedValues);
                                } else {
                                    setValue(null);
                                }
                                // The total is the size of the unlocalised data source list, the
                                // same count the other summary updates use.
                                updateSummaryText(originalSelectedValues, getDataSourceList().size());
                            }
                        });
    }

    /**
     * Toggles a pill's display text in the selection, starting a new list when the selection is
     * null or empty. Example: selection [A]; tapping A leaves [] and stores null, while tapping B
     * gives [A, B]. Pill styling is not changed here.
     */
    private void setValueOnPillButtonClick(String buttonText) {
        if (ValidationUtils.isEmpty(selectedValues)) {
            selectedValues = new ArrayList<>();
        }
        if (selectedValues.contains(buttonText)) {
            selectedValues.remove(buttonText);
        } else {
            selectedValues.add(buttonText);
        }

        ArrayList<String> originalSelectedValues = (ArrayList<String>) modelSchemaProperty.getOriginalFromLocalisedEnumList(selectedValues);
        if (ValidationUtils.isNotEmpty(originalSelectedValues)) {
            setValue(originalSelectedValues);
        } else {
            setValue(null);
        }
    }

    /**
     * Applies the configured selected margin, then the text and background configurations, using
     * green defaults (1.0 border, radius 45) when none is configured. getString on a colour
     * resource id returns the colour as text, which the configuration objects take as a colour
     * string; the lint suppression covers that resource-type mismatch.
     */
    @SuppressLint("ResourceType")
    private void styleSelectedPill(Context context, TextView pill) {
        TextConfiguration fieldSelectedTextConfig = FormFieldViews.getFieldSelectedText(fieldDisplayConfiguration);
        BackgroundConfiguration fieldSelectedBackgroundConfig = FormFieldViews.getFieldSelectedBackground(fieldDisplayConfiguration);
        MarginConfiguration fieldSelectedMarginConfig = FormFieldViews.getFieldSelectedMargin(fieldDisplayConfiguration);

        if (ValidationUtils.isNotNull(fieldSelectedMarginConfig)) {
            FormFieldViews.applyMargin(pill, fieldSelectedMarginConfig);
        }

        if (ValidationUtils.isNull(fieldSelectedTextConfig)) { // DEFAULT TEXT CONFIGURATION
            fieldSelectedTextConfig = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor(context.getString(R.color.Green500));
            fieldSelectedTextConfig.setFontConfiguration(fontConfiguration);
        }
        if (ValidationUtils.isNull(fieldSelectedBackgroundConfig)) { // DEFAULT BACKGROUND CONFIGURATION
            fieldSelectedBackgroundConfig = new BackgroundConfiguration();
            fieldSelectedBackgroundConfig.setColor(context.getString(R.color.Green500Alpha25));
            fieldSelectedBackgroundConfig.setBorderColor(context.getString(R.color.Green500));
            fieldSelectedBackgroundConfig.setBorderThickness(1.0F);
            CornerRadius cornerRadius = new CornerRadius();
            cornerRadius.setRadius(45);
            fieldSelectedBackgroundConfig.setBorderRadius(cornerRadius);
        }

        FormFieldViews.applyBackground(pill, fieldSelectedBackgroundConfig);
        // Re-styles the pill's current text, so the text must already be set, as addPillButton
        // does.
        pill.setText(FormFieldViews.styleText(pill, pill.getText().toString(), fieldSelectedTextConfig));
    }

    /**
     * Mirrors styleSelectedPill with the unselected configurations; the defaults are grey text and
     * a grey border over a light background.
     */
    @SuppressLint("ResourceType")
    private void styleUnselectedPill(Context context, TextView pill) {
        TextConfiguration fieldUnSelectedTextConfig = FormFieldViews.getFieldUnSelectedText(fieldDisplayConfiguration);
        BackgroundConfiguration fieldUnSelectedBackgroundConfig = FormFieldViews.getFieldUnSelectedBackground(fieldDisplayConfiguration);
        MarginConfiguration fieldUnSelectedMarginConfig = FormFieldViews.getFieldUnSelectedMargin(fieldDisplayConfiguration);

        if (ValidationUtils.isNotNull(fieldUnSelectedMarginConfig)) {
            FormFieldViews.applyMargin(pill, fieldUnSelectedMarginConfig);
        }
        if (ValidationUtils.isNull(fieldUnSelectedTextConfig)) { // DEFAULT TEXT CONFIGURATION
            fieldUnSelectedTextConfig = new TextConfiguration();
            FontConfiguration fontConfiguration = new FontConfiguration();
            fontConfiguration.setFontColor("#9a9a9a");
            fieldUnSelectedTextConfig.setFontConfiguration(fontConfiguration);
        }
        if (ValidationUtils.isNull(fieldUnSelectedBackgroundConfig)) { // DEFAULT BACKGROUND CONFIGURATION
            fieldUnSelectedBackgroundConfig = new BackgroundConfiguration();
            fieldUnSelectedBackgroundConfig.setColor(context.getString(R.color.IceAlpha10));
            fieldUnSelectedBackgroundConfig.setBorderColor("#9a9a9a");
            fieldUnSelectedBackgroundConfig.setBorderThickness(1.0F);
            CornerRadius cornerRadius = new CornerRadius();
            cornerRadius.setRadius(45);
            fieldUnSelectedBackgroundConfig.setBorderRadius(cornerRadius);
        }

        FormFieldViews.applyBackground(pill, fieldUnSelectedBackgroundConfig);
        pill.setText(FormFieldViews.styleText(pill, pill.getText().toString(), fieldUnSelectedTextConfig));
    }

    /**
     * Update the summary text to reflect the current selection state of the multi-field.
     *
     * @param selectedItems the list of currently selected items
     * @param totalSize     the number of available options
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void updateSummaryText(ArrayList selectedItems, int totalSize) {
        // With a selection it sets hasSelection, styles the divider from the value background, and
        // writes a count. Example with 2 selected: collapsed → "Select options (2)"; with 5
        // options → options_selected formatted with 2 and 5; with 0 options →
        // options_selected_custom with 2. With no selection it clears hasSelection and shows the
        // placeholder.
        TextConfiguration valueTextConfig = FormFieldViews.getValueText(fieldDisplayConfiguration);
        if (selectedItems.size() > 0) {
            hasSelection = true;
            BackgroundConfiguration backgroundConfiguration = FormFieldViews.getValueBackground(fieldDisplayConfiguration);
            if (ValidationUtils.isNotNull(backgroundConfiguration)) {
                if (ValidationUtils.isNotEmptyString(backgroundConfiguration.getBorderColor())) {
                    horizontalDividerBetweenHeaderAndValues.setBackgroundColor(Color.parseColor(backgroundConfiguration.getBorderColor()));
                }
                if (ValidationUtils.isNotNull(backgroundConfiguration.getBorderThickness())) {
                    // The cast requires the divider's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) horizontalDividerBetweenHeaderAndValues.getLayoutParams();
                    layoutParams.height = ViewUtilities.convertDpToPx(backgroundConfiguration.getBorderThickness(), getContext());
                    horizontalDividerBetweenHeaderAndValues.setLayoutParams(layoutParams);
                }
            }

            if (totalSize > 0) {
                mTextViewArrowView.setText(FormFieldViews.styleText(mTextViewArrowView, FormFieldViews.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration) ?
                        "Select options (" + selectedItems.size() + ")"
                        : getResources().getString(R.string.options_selected, selectedItems.size(), totalSize), valueTextConfig));
            } else {
                mTextViewArrowView.setText(FormFieldViews.styleText(mTextViewArrowView, FormFieldViews.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration) ?
                        "Select options (" + selectedItems.size() + ")"
                        : getResources().getString(R.string.options_selected_custom, selectedItems.size())
                        , valueTextConfig));
            }

            if (FormFieldViews.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                mTextViewArrowView.setGravity(Gravity.CENTER);
                mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
            } else {
                mTextViewArrowView.setGravity(Gravity.LEFT);
                mTextViewArrowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_multi_select_edit_field, 0);
                horizontalDividerBetweenHeaderAndValues.setVisibility(View.VISIBLE);
            }

            // When a value font colour is configured it tints the compound drawables; otherwise it
            // only sets the default text colour.
            if (ValidationUtils.isNotNull(valueTextConfig) && ValidationUtils.isNotNull(valueTextConfig.getFontConfiguration()) && ValidationUtils.isNotEmptyString(valueTextConfig.getFontConfiguration().getFontColor())) {
                for (Drawable drawable : mTextViewArrowView.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(Color.parseColor(valueTextConfig.getFontConfiguration().getFontColor()), PorterDuff.Mode.SRC_ATOP);
                    }
                }
            } else {
                mTextViewArrowView.setTextColor(getResources().getColor(R.color.Ebonclay));
            }

        } else {
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
            hasSelection = false;
            applyPlaceholderStyle(valueTextConfig);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposing here ends any subscriptions held by the field once it leaves the window.
        disposables.dispose();
    }

    /**
     * Replaces the adapter's items and redraws them; an adapter must already exist.
     */
    public void updateItems(ArrayList<String> items) {
        adapter.setItems(items);
        adapter.refreshItems();
    }

    /**
     * Public flag written only by updateSummaryText: true when the last summary had at least one
     * item. Pill and checkbox interactions never change it, and it starts false.
     */
    public boolean hasSelection;

    /**
     * The pill check runs first, then the checkbox check, and the dropdown is the fallback. The
     * update methods use the same order, so they always target the layout that was rendered.
     */
    @Override
    public void renderWithRespectToMode(boolean isReadOnly) {
        // from here move into different functions for each mode
        if (FormFieldViews.isSmallPillField(modelSchemaProperty, fieldDisplayConfiguration)) {// renderOptionsForPillsLayout
            renderPills(isReadOnly);
        } else if (FormFieldViews.isCheckboxLayout(modelSchemaProperty, fieldDisplayConfiguration)) { // If FIeld is set to Checkbox Layout
            renderCheckBoxList(isReadOnly);
        } else { // if field is set to Dropdown
            renderDropdown(isReadOnly);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        if (FormFieldViews.isSmallPillField(modelSchemaProperty, fieldDisplayConfiguration)) {
            updatePillsInEditMode();
        } else if (FormFieldViews.isCheckboxLayout(modelSchemaProperty, fieldDisplayConfiguration)) { // If FIeld is set to Checkbox Layout
            updateCheckBoxListInEditMode();
        } else { // if field is set to Dropdown
            updateDropdownInEditMode();
        }
    }

    @Override
    public void initializeFormFieldInEditMode() {
        // The views must be inflated and bound before any render method touches them.
        commonInitializer();
        renderWithRespectToMode(false);
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
        renderWithRespectToMode(true);
    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Read-only pills reuse the edit-mode restyling of existing pills; the checkbox and
        // dropdown layouts both use the read-only list.
        if (FormFieldViews.isSmallPillField(modelSchemaProperty, fieldDisplayConfiguration)) {
            updatePillsInEditMode();
        } else if (FormFieldViews.isCheckboxLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
            updateReadOnlyList(); // list and dropdown are same. dropdown is just a styles list
        } else {
            updateReadOnlyList();
        }
    }

    /**
     * Restyles the pills already in the layout without adding or removing any. A pill is selected
     * when its text appears in the localised value list; a null value makes every pill unselected.
     */
    private void updatePillsInEditMode() {
        if (rootView != null) {
            pillsFlexLayout.setVisibility(View.VISIBLE);
            mTextViewArrowView.setVisibility(View.GONE);
            horizontalDividerBetweenHeaderAndValues.setVisibility(View.GONE);
            if (getValue() != null) {
                ArrayList<String> selectedValuesList = (ArrayList<String>) getValue();
                this.selectedValues = (ArrayList) selectedValuesList.clone();
                // get the localised values from the evaluated selected items
                this.selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(this.selectedValues);
                for (int i = 0; i < pillsFlexLayout.getChildCount(); i++) {
                    // Each child is expected to be the inflated pill item, with the pill TextView
                    // at index 0.
                    TextView pill = (TextView) ((ConstraintLayout) pillsFlexLayout.getChildAt(i)).getChildAt(0);

                    if (ValidationUtils.isNotNull(pill)) {
                        if (selectedValues.contains(pill.getText().toString())) {
                            styleSelectedPill(getContext(), pill);
                        } else {
                            styleUnselectedPill(getContext(), pill);
                        }
                    }
                }
            } else if (getValue() == null) {
                for (int i = 0; i < pillsFlexLayout.getChildCount(); i++) {
                    TextView pill = (TextView) ((ConstraintLayout) pillsFlexLayout.getChildAt(i)).getChildAt(0);
                    if (ValidationUtils.isNotNull(pill)) {
                        styleUnselectedPill(getContext(), pill);
                    }
                }
            }
        }
    }

    /**
     * Shows the selection under the summary row. The list is visible only when a value exists and
     * the layout is not collapsed, and the summary count and adapter items both come from the
     * localised selection. A null value resets selectedValues to an empty list, which shows the
     * placeholder.
     */
    private void updateDropdownInEditMode() {
        if (rootView != null) {
            mTextViewArrowView.setVisibility(View.VISIBLE);

            pillsFlexLayout.setVisibility(View.GONE);
            if (getValue() != null) {
                ArrayList<String> selectedValuesList = (ArrayList<String>) getValue();
                this.selectedValues = (ArrayList) selectedValuesList.clone();
                // get the localised values from the evaluated selected items
                this.selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(this.selectedValues);

                if (FormFieldViews.isCollapsedLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                    mMultiSelectRecyclerView.setVisibility(View.GONE);
                } else {
                    mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
                }

                // getDataSourceList() must be non-null here, since its size is read without a
                // check.
                updateSummaryText(selectedValues, getDataSourceList().size());
                adapter.setItems(this.selectedValues);

            } else {
                mMultiSelectRecyclerView.setVisibility(View.GONE);
                this.selectedValues = new ArrayList<>();
                updateSummaryText(selectedValues, getDataSourceList().size());
                adapter.setItems(this.selectedValues);
            }
            adapter.refreshItems();
        }
    }

    /**
     * Syncs the checkbox list and the select-all box with the stored value. A null value clears
     * both.
     */
    private void updateCheckBoxListInEditMode() {
        if (rootView != null) {
            mTextViewArrowView.setVisibility(View.GONE);
            pillsFlexLayout.setVisibility(View.GONE);
            mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
            if (getValue() != null) {
                ArrayList<String> selectedValuesList = (ArrayList<String>) getValue();
                this.selectedValues = (ArrayList) selectedValuesList.clone();
                // get the localised values from the evaluated selected items
                this.selectedValues = (ArrayList<String>) modelSchemaProperty.getLocalisedFromOriginalEnumList(this.selectedValues);
                // The stored original values are compared with getEnumList. Example: enum [x, y]
                // and value [y, x] → checked; value [x] → unchecked; an empty enum list makes
                // containsAll true, so the box is checked.
                selectAllCheckBox.setChecked(selectedValuesList.containsAll(modelSchemaProperty.getEnumList()));
            } else {
                this.selectedValues = new ArrayList<>();
                selectAllCheckBox.setChecked(false);
            }

            adapter.setSelectedItems(this.selectedValues);

            adapter.refreshItems();
        }
    }

    /**
     * Shows the stored values as a read-only list, localised and with duplicates removed. A value
     * that is not an ArrayList, or is empty, leaves the list empty but still visible. A null value
     * hides the list, and the summary row is shown without a click handler only when the parent
     * fragment has a value.
     */
    private void updateReadOnlyList() {
        if (rootView != null) {
            pillsFlexLayout.setVisibility(View.GONE);
            if (getValue() != null) {
                // The LinkedHashSet keeps first-occurrence order, so [A, B, A] becomes [A, B].
                LinkedHashSet<String> uniqueList = new LinkedHashSet<>();
                if (getValue() instanceof ArrayList && ValidationUtils.isNotEmpty((ArrayList) getValue())) {
                    for (Object itemObject : (ArrayList) modelSchemaProperty.getLocalisedFromOriginalEnumList((ArrayList) getValue())) {
                        // check for duplicate value
                        if (!uniqueList.contains(itemObject)) {
                            // The localised list must contain Strings, because each item is cast
                            // here.
                            uniqueList.add((String) itemObject);
                        }
                    }
                }

                mMultiSelectRecyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(new ArrayList<>(uniqueList));
                adapter.refreshItems();
            } else if (getValue() == null) {
                if (parentFieldFragment.hasValue()) {
                    mTextViewArrowView.setVisibility(View.VISIBLE);
                    mTextViewArrowView.setOnClickListener(null);
                }
                mMultiSelectRecyclerView.setVisibility(View.GONE);
                this.selectedValues = new ArrayList<>();
                adapter.setItems(selectedValues);
                adapter.refreshItems();
            }
        }
    }
}
