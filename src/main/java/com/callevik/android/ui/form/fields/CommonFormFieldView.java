/*
 * Wraps one schema-driven form input in a shared frame of title, mandatory marker, hint,
 * validation message, option menu and array row controls, and builds the concrete input that sits
 * inside it. Setup runs through commonInitializer. It picks the fill-mode or view-mode display
 * configuration from the render mode, inflates a vertical or side-by-side layout, styles each part
 * of the frame, then calls createFieldByType and addFormFieldView to place the inner field in the
 * value container. Later values, render-mode switches and access-matrix rules arrive here and are
 * forwarded to the inner formField, while menu actions and array controls report to the
 * AccordionCallback. The popup menu is created once, and its item visibility is recomputed on
 * every re-render.
 */
package com.callevik.android.ui.form.fields;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Fragments.InputDialogFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.enums.FieldLayoutType;
import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.ContainerConfiguration;
import com.callevik.android.models.CornerRadius;
import com.callevik.android.models.DisplayOrientationConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.models.TitleDisplayConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.form.SubmitFormActivity;
import com.callevik.android.ui.form.accessmatrix.AccessMatrix;
import com.callevik.policeERP.R;

import app.api.ApiClient;
import app.api.PaymentCallback;
import app.api.StringCallback;
import app.api.UserService;
import app.formfields.CardConfigBuilder;
import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.liquidplayer.javascript.JSValue;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Frame view that hosts one inner BaseFormField. Every view field below is assigned only in
 * commonInitializer, so any method that touches them assumes initialization has already run.
 */
public class CommonFormFieldView extends BaseFormField {

    // Listener
    private final AccordionCallback listener;
    //Common formField view
    public ConstraintLayout fieldContainer;
    public TextView titleView;
    public TextView prefixTextView;
    public TextView suffixTextView;
    public TextView hintView;
    public TextView subTextView;
    public ImageView optionIcon;
    ImageView arrayEditIcon;
    public ImageView deleteIcon;
    public TextView mandatoryIcon;
    public TextView validationMessage;
    /**
     * Concrete input built by createFieldByType. It stays null for arrays handled through their
     * item schema, for sections, for unmatched types and for qrcode buttons in READ mode. In those
     * cases nothing is added to valueContainer, getValue returns null and setValue only stores the
     * value.
     */
    public BaseFormField formField;
    public TextView syncTextView;
    public TextView retryTextView;
    /**
     * Holds the inner field, and receives the normal, error and highlight backgrounds applied in
     * this class.
     */
    private LinearLayout valueContainer;
    public LinearLayout titleMandatoryLayout;
    /**
     * Only read and written through its accessors; nothing in this class derives it.
     */
    private int arrayChildCount;
    private View gapView;
    /**
     * Zero means no custom colour has been set, and getFontColor then falls back to the primary
     * text colour.
     */
    private int fontColor = 0;
    private RelativeLayout syncTextContainer;
    private ProgressBar progressBar;
    private ImageView errorImage, tickImage;
    private PopupMenu popupMenu;
    /**
     * Looked up once by initMenu. updateMenuVisibility, setUpEditButton and
     * renderWithRespectToMode read them, so initMenu must run before any of those.
     */
    private MenuItem editMenuItem, copyMenuItem, clearMenuItem, evalMenuItem, copyDataMenuItem, deleteMenuItem, refreshMenuItem;
    /**
     * Defaults to an empty string rather than null; it is only changed through setKey.
     */
    private String key = "";
    /**
     * Chosen in commonInitializer from the fill-mode or view-mode configuration. It is null when
     * the schema has none for the current mode, and every reader checks for null and falls back to
     * default drawables and visibility.
     */
    private FieldDisplayConfiguration fieldDisplayConfiguration;

    /**
     * Set only in commonInitializer and read there when the layout is side by side, to size the
     * title, gap and value columns.
     */
    private DisplayOrientationConfiguration displayOrientation = null;

    /**
     * Hands the schema, initial value, mode, host fragment and context to BaseFormField and keeps
     * the callback. No views are bound here; that happens in commonInitializer, which both
     * initializeFormFieldIn*Mode overrides call.
     */
    public CommonFormFieldView(ModelSchemaProperty modelSchemaProperty, Object value, String renderMode,
                               FormFragment parentFieldFragment, Context context, AccordionCallback listener) {
        super(modelSchemaProperty, value, renderMode, parentFieldFragment, context);
        this.listener = listener;
    }

    /**
     * @param str string which contains array index, string will be of form name#1 where 1 will be the array index
     * @return the index of current child extracting from key
     */
    public int getArrayIndex(String str) {
        // Takes the digits after the last '#'. For "items#3", lastIndexOf gives 5, the substring
        // from 6 to 7 is "3", and the result is 3. For "a#b#12" it returns 12.
        StringBuilder key = new StringBuilder(str);
        int arrayIndex = key.lastIndexOf("#");
        String res = key.substring(arrayIndex + 1, key.length());
        // Throws NumberFormatException when the suffix is not an integer. With no '#' at all,
        // lastIndexOf is -1, so the whole string is parsed. The delete menu handler catches this;
        // the delete icon handler does not.
        return Integer.parseInt(res);
    }

    // Menu related methods
    private void initMenu() {

        // The popup is built lazily, anchored to optionIcon, and reused afterwards. Later calls
        // only refresh which items are visible.
        if (null == popupMenu) {
            popupMenu = new PopupMenu(getContext(), optionIcon);
            popupMenu.getMenuInflater().inflate(R.menu.menu_form_field, popupMenu.getMenu());
            copyMenuItem = popupMenu.getMenu().findItem(R.id.copy);
            clearMenuItem = popupMenu.getMenu().findItem(R.id.clear);
            editMenuItem = popupMenu.getMenu().findItem(R.id.edit);
            evalMenuItem = popupMenu.getMenu().findItem(R.id.eval);
            copyDataMenuItem = popupMenu.getMenu().findItem(R.id.copyData);
            deleteMenuItem = popupMenu.getMenu().findItem(R.id.delete);
            refreshMenuItem = popupMenu.getMenu().findItem(R.id.refresh);
            // mutate() gives this item its own drawable state, so the black tint does not spread
            // to other users of the same icon resource.
            Drawable drawable = editMenuItem.getIcon();
            if (drawable != null) {
                // Mutate the drawable; use it instead of the original drawable
                drawable.mutate();
                drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Runs on every call, not just the first, so re-rendering after a mode change
        // (renderWithRespectToMode calls initMenu) updates the items.
        updateMenuVisibility();
    }

    private void showPopupMenu() {
        // Requires popupMenu to be non-null, which commonInitializer ensures by calling initMenu
        // before the option icon's click listener can fire. The item listener is reinstalled on
        // each show.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.refresh:
                        // Reloads this field's value from the user's profile; see
                        // fetchUserProfileValue.
                        fetchUserProfileValue();
                        break;
                    case R.id.edit:
                        if (listener != null) {
                            // Toggles the edit item's title and collapses row 1 through the
                            // callback; see setUpEditButton.
                            setUpEditButton(listener);
                        }
                        break;
                    case R.id.delete:
                        try {
                            if (listener != null) {
                                // The row index comes from the "#n" suffix of the composite key.
                                // Parse failures and callback errors are printed and the click is
                                // otherwise ignored.
                                listener.collapseIndex(getArrayIndex(modelSchemaProperty.getFieldCompositeKey()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.copy:
                        // Copies only when the inner field holds a value. The value is converted
                        // through the schema to its display form, so the clipboard gets the text
                        // shown to the user rather than the raw stored object.
                        if (formField != null && formField.getValue() != null) {
                            final Object value = formField.getValue();
                            Object displayStringValue = FormFieldViews.getDisplayValue(formField.modelSchemaProperty, getContext(), value, null, null, null, null);
                            ChatTextUtils.copyToClipboard(getContext(), displayStringValue.toString());
                        }
                        break;
                    case R.id.clear:
                        if (ValidationUtils.isNotNull(formField)) {
                            // Clears through the inner field directly, so this view's stored value
                            // is not updated and highlightOnChange does not run.
                            formField.setValue(null);
                        }
                        break;
                    case R.id.eval:
                        // Defaults to reading the field itself from the script context. For
                        // composite key "amount" the expression is "this.amount".
                        String expression = "this." + modelSchemaProperty.getFieldCompositeKey();
                        try {
                            // Only the first predicate is looked at. A CALC action uses its
                            // "formula" config, and any other action uses its condition if
                            // present. Exceptions such as a missing config map are printed and the
                            // default expression is kept.
                            if (ValidationUtils.isNotEmpty(modelSchemaProperty.getPredicates())) {
                                Predicate predicate = (Predicate) modelSchemaProperty.getPredicates().get(0);
                                if (predicate.getAction().equals("CALC")) {
                                    expression = (String) predicate.getActionConfig().get("formula");
                                } else if (predicate.getCondition() != null) {
                                    expression = predicate.getCondition();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Evaluates whatever the user submits in the host fragment presenter's
                        // script engine and shows the result's string form as the title of a
                        // confirm box.
                        StringCallback listener = new StringCallback() {
                            @Override
                            public void onTextReceived(String text) {
                                try {
                                    JSValue jsValue = parentFieldFragment.presenter.getEngine().evaluateScript(text);
                                    ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                                            .setTitle(jsValue.toString())
                                            .setIcon(R.drawable.exclamation_icon, 60, 60)
                                            .setSecondaryText(getContext().getString(R.string.ok))
                                            .setActionText(getContext().getString(R.string.cancel)),
                                            parentFieldFragment.getChildFragmentManager(), "");
                                } catch (Exception e) {
                                    // On evaluation failure, the full stack trace is rendered into
                                    // a string and shown as the dialog title instead of the
                                    // result.
                                    StringWriter sw = new StringWriter();
                                    PrintWriter pw = new PrintWriter(sw);
                                    e.printStackTrace(pw);
                                    String sStackTrace = sw.toString(); // stack trace as a string
                                    ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                                            .setTitle(sStackTrace)
                                            .setIcon(R.drawable.exclamation_icon, 60, 60)
                                            .setSecondaryText(getContext().getString(R.string.ok))
                                            .setActionText(getContext().getString(R.string.cancel)),
                                            parentFieldFragment.getChildFragmentManager(), "");
                                }

                            }
                        };
                        // Opens the input dialog prefilled with the expression chosen above, so
                        // the user can run or edit it.
                        InputDialogFragment.showDialogWithText(listener, "Eval", "Enter expression for key : " + modelSchemaProperty.getFieldCompositeKey(), expression);
                        break;
                    default:
                        break;
                }

                // Returns true for every item, including unknown ones, so the click is always
                // treated as consumed.
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * Shows the progress spinner and hides any earlier tick or error marker before requesting the
     * user details for the form's company id. The callback then swaps the spinner for a status
     * marker.
     */
    private void fetchUserProfileValue() {
        progressBar.setVisibility(View.VISIBLE);
        tickImage.setVisibility(GONE);
        errorImage.setVisibility(GONE);
        final Call<SPResult> getUserDetailsCall = ApiClient.getInstance().createService(UserService.class)
                .getUserDetails(parentFieldFragment.getForm().getCompanyId().toString());
        ApiClient.enqueueWithResponseCallback(getUserDetailsCall, new PaymentCallback() {
            @Override
            public void onSuccess(Response<SPResult> response) {
                // Walks companyUserDetails, then profile, then this field's user profile key,
                // checking each level for null. The value is applied only when the whole path
                // exists, but the tick is shown either way.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) response.body().getResponse();
                if (ValidationUtils.isNotNull(hashMap)
                        && ValidationUtils.isNotNull(hashMap.get("companyUserDetails"))
                        && ValidationUtils.isNotNull(((HashMap) hashMap.get("companyUserDetails")).get("profile"))
                        && ValidationUtils.isNotNull(((HashMap) ((HashMap) hashMap.get("companyUserDetails")).get("profile")).get(modelSchemaProperty.getUserProfileKey()))) {
                    // Goes through this class's setValue so the change is highlighted and
                    // forwarded to the inner field.
                    setValue(((HashMap) ((HashMap) hashMap.get("companyUserDetails")).get("profile")).get(modelSchemaProperty.getUserProfileKey()));
                }
                tickImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(GONE);
                // Hides the success tick again after 2000 ms, posted on the main looper.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tickImage.setVisibility(GONE);
                    }
                }, 2000);
            }

            @Override
            public void onComplete(Response<SPResult> response) {
                // On the completion path the error marker is shown and the spinner hidden.
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(GONE);
            }

            @Override
            public void onError(Throwable t) {
                // Reports the failure through ApiClient's network error display, then swaps the
                // spinner for the error marker.
                ApiClient.showNetworkError(t);
                errorImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * This function is used to set colour of the form field background
     *
     * @param modelSchemaProperty to check type of model schema property
     */
    private void setFormFieldContainerBackground(ModelSchemaProperty modelSchemaProperty) {
        // Configured value background for the current mode; it may be null, and each branch below
        // then falls back to a default drawable.
        BackgroundConfiguration valueBackground = FormFieldViews.getValueBackground(fieldDisplayConfiguration);
        // Leaves these types untouched: sections, arrays whose description contains both
        // "group_member" and "string_list", recurrence and colorpicker.
        if (!(ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "section")
                || (ValidationUtils.isEqual(modelSchemaProperty.getType(), "array") && ValidationUtils.contains(modelSchemaProperty.getDescription(), "group_member") && ValidationUtils.contains(modelSchemaProperty.getDescription(), "string_list"))
                || (ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "recurrence")
                || (ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "colorpicker"))))) {
            if (ValidationUtils.isEqual(modelSchemaProperty.getType(), "array") &&
                    ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "group_member")) {
                // For group member arrays, the background goes on the inner field's arrow text
                // view. This relies on formField being a GroupMemberFormField.
                if (getRenderMode().equals("EDIT")) {
                    ((GroupMemberFormField) formField).arrowTextView.setBackgroundResource(R.drawable.non_section_form_field_background);
                } else {
                    ((GroupMemberFormField) formField).arrowTextView.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
                }
            } else if (ValidationUtils.isEqual(modelSchemaProperty.getType(), "object") &&
                    ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "multimedia")) {
                // Multimedia objects always get the default drawable for the mode; any configured
                // value background is ignored here.
                if (getRenderMode().equals("EDIT"))
                    valueContainer.setBackgroundResource(R.drawable.non_section_form_field_background);
                else
                    valueContainer.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
            } else if (formField instanceof PhoneFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "phone")) {
                // Phone fields have two boxes, the country spinner and the number layout, and both
                // receive the same background so they match.
                if (getRenderMode().equals("EDIT")) {
                    if (valueBackground != null) {
                        FormFieldViews.applyBackground(((PhoneFormField) formField).spinnerLayout, valueBackground);
                        FormFieldViews.applyBackground(((PhoneFormField) formField).mPhoneEditText.getPhoneEditTextLayout(), valueBackground);
                    } else {
                        ((PhoneFormField) formField).spinnerLayout.setBackgroundResource(R.drawable.non_section_form_field_background);
                        ((PhoneFormField) formField).mPhoneEditText.getPhoneEditTextLayout().setBackgroundResource(R.drawable.non_section_form_field_background);
                    }
                } else {
                    if (valueBackground != null) {
                        FormFieldViews.applyBackground(((PhoneFormField) formField).spinnerLayout, valueBackground);
                        FormFieldViews.applyBackground(((PhoneFormField) formField).mPhoneEditText.getPhoneEditTextLayout(), valueBackground);
                    } else {
                        ((PhoneFormField) formField).spinnerLayout.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
                        ((PhoneFormField) formField).mPhoneEditText.getPhoneEditTextLayout().setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
                    }
                }
            } else if (FormFieldViews.isCompactField(modelSchemaProperty, fieldDisplayConfiguration)) {
                // Compact fields show no box at all around the value.
                valueContainer.setBackground(null);
            } else {
                // The general case: a configured background wins in either mode, otherwise the
                // EDIT or read-only default drawable is chosen.
                if (getRenderMode().equals("EDIT")) {
                    if (valueBackground != null) {
                        FormFieldViews.applyBackground(valueContainer, valueBackground);
                    } else {
                        valueContainer.setBackgroundResource(R.drawable.non_section_form_field_background);
                    }
                } else {
                    if (valueBackground != null) {
                        FormFieldViews.applyBackground(valueContainer, valueBackground);
                    } else {
                        valueContainer.setBackgroundResource(R.drawable.non_section_form_field_read_only_background);
                    }
                }
            }
        }
    }

    /**
     * Tints the option icon in place. Called with a grey default in commonInitializer and with the
     * title font colour in setTitleText.
     */
    private void setUpOptionMenuIconColor(int color) {
        Drawable drawable = optionIcon.getDrawable();
        if (drawable != null) {
            // Mutate the drawable; use it instead of the original drawable
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds a fixed box style: white fill, corner radius 4 and border thickness 2.0. The flag
     * only chooses between two border colours. showValidation uses the true form when marking an
     * error on a non-compact number field or the general value container, and the false form when
     * clearing it.
     */
    private BackgroundConfiguration createBackgroundConfiguration(boolean isViewMode){
        // Create a new BackgroundConfiguration object
        BackgroundConfiguration backgroundConfig = new BackgroundConfiguration();

// Set the background color
        backgroundConfig.setColor("#ffffff");

// Set the border color
        if (isViewMode){
            backgroundConfig.setBorderColor("#c0bfc2");
        }else {
            backgroundConfig.setBorderColor("#e91e63");
        }

// Create a new CornerRadius object
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setRadius(4);

// Add the CornerRadius object to the BackgroundConfiguration object
        backgroundConfig.setBorderRadius(cornerRadius);

// Set the border thickness
        backgroundConfig.setBorderThickness(2.0f);
        return backgroundConfig;
    }

    private void updateMenuVisibility() {

        // The delete item is hidden for every field here; row deletion goes through the delete
        // icon or the callback instead.
        deleteMenuItem.setVisible(false);

        // Base visibility: EDIT shows copy and clear, any other mode shows copy only. The rules
        // that follow run in order and override this base.
        if (getRenderMode().equals("EDIT")) {
            copyMenuItem.setVisible(true);
            clearMenuItem.setVisible(true);
            editMenuItem.setVisible(false);
        } else {
            copyMenuItem.setVisible(true);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(false);
        }
        //Concept eval should not be visible
        evalMenuItem.setVisible(false);

        // Clear should not be in array field
        if (modelSchemaProperty.getType().equals("array")
                && !modelSchemaProperty.getDescription().equals("string_list")
                && !modelSchemaProperty.getDescription().equals("group_member") && getRenderMode().equals("EDIT")) {
            // Arrays edited as item rows (not string_list or group_member) in EDIT show only the
            // edit item.
            copyMenuItem.setVisible(false);
            clearMenuItem.setVisible(false);
            editMenuItem.setVisible(true);
        }
        // Clear is hidden for manually picked locations, geofences, group member objects in EDIT,
        // and system-time timestamps in EDIT.
        if (modelSchemaProperty.getDescription().equals("location")
                && ValidationUtils.isTrue(modelSchemaProperty.isPickManually())) {
            clearMenuItem.setVisible(false);
        }
        if (modelSchemaProperty.getDescription().equals("geofence")) {
            clearMenuItem.setVisible(false);
        }

        if (modelSchemaProperty.getType().equals("object") &&
                modelSchemaProperty.getDescription().equals("group_member") && getRenderMode().equals("EDIT")) {
            clearMenuItem.setVisible(false);
        }

        if (modelSchemaProperty.getType().equals("number") &&
                modelSchemaProperty.getDescription().equals("timestamp") && modelSchemaProperty.isSystemTime() && getRenderMode().equals("EDIT")) {
            clearMenuItem.setVisible(false);
        }

        // Copy option should not be visible for multimedia
        if (modelSchemaProperty.getDescription().equals("multimedia")) {
            // Multimedia values cannot be copied as text, so copy is hidden.
            copyMenuItem.setVisible(false);
        }

        // Copy data should be visible only for sections
        copyDataMenuItem.setVisible(modelSchemaProperty.getDescription().equals("section"));

        // Refresh appears only for fields whose value is driven by the user profile; it triggers
        // fetchUserProfileValue.
        refreshMenuItem.setVisible(modelSchemaProperty.getUserProfileDriven());

        // To show icons in menu items
        try {
            // Calls setOptionalIconsVisible on the menu's runtime class by reflection, so item
            // icons are drawn. getDeclaredMethod only finds a method declared on that exact class.
            // On any failure the trace is printed and the menu works without icons.
            Method m = popupMenu.getMenu().getClass().getDeclaredMethod(
                    "setOptionalIconsVisible", boolean.class);
            m.setAccessible(true);
            m.invoke(popupMenu.getMenu(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from setValue before the inner field is updated, so formField.getValue() is still the
     * old value when compared with newValue. It only acts when the host fragment has a value, the
     * description is "section" in any case, and the field is not an item-row array.
     */
    private void highlightOnChange(Object newValue) {
        if (parentFieldFragment.hasValue() &&
                ValidationUtils.isTrue("section".equalsIgnoreCase(getModelSchemaProperty().getDescription()))) {
            if (!modelSchemaProperty.getType().equals("array") ||
                    modelSchemaProperty.getDescription().equals("string_list") ||
                    modelSchemaProperty.getDescription().equals("group_member")) {
                if (!formField.isSameValue(formField.getValue(), newValue)) {
                    // Flashes a purple highlight and raises the container by 4 dp so the changed
                    // value stands out.
                    valueContainer.setBackground(ContextCompat.getDrawable(ApplicationFile.getInstance(), R.drawable.non_section_fields_purple_highlight));
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        valueContainer.setElevation(valueContainer.getElevation() + ViewUtilities.convertDpToPx(4, ViewUtilities.unwrapBaseContext(getContext())));
                    }

                    // Undoes the flash after 1500 ms on the main looper.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (ValidationUtils.isTrue(modelSchemaProperty.getDescription().equalsIgnoreCase("section"))) {
                                setFormFieldContainerBackground(modelSchemaProperty);
                            }
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                                // Removes exactly the 4 dp added above. Two changes within 1500 ms
                                // therefore stack to +8 dp and unwind one step at a time.
                                valueContainer.setElevation(valueContainer.getElevation() - ViewUtilities.convertDpToPx(4, getContext()));
                            }
                        }
                    }, 1500);
                }
            }
        }
    }

    /**
     * True only when the type is exactly "array" and the description is exactly "section"; both
     * checks go through ValidationUtils.isEqual.
     */
    private boolean isArraySection(ModelSchemaProperty modelSchemaProperty) {
        return ValidationUtils.isEqual(modelSchemaProperty.getType(), "array")
                && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "section");
    }

    /**
     * @param msg                   String to be shown
     * @param isError               to change the color through which the string has to be shown
     */
    public void showValidation(final String msg, boolean isError, boolean showImage) {
        // Any exception in the styling below is printed and swallowed; callers never see it.
        try {
            TextConfiguration textConfiguration = null;
            BackgroundConfiguration backgroundConfiguration;
            // Error text styling is used only when the whole chain (display configuration, error
            // configuration, text configuration) is present. Otherwise styleText receives null.
            if (fieldDisplayConfiguration != null && fieldDisplayConfiguration.getErrorConfiguration() != null &&
                    fieldDisplayConfiguration.getErrorConfiguration().getTextConfiguration() != null)
                textConfiguration = fieldDisplayConfiguration.getErrorConfiguration().getTextConfiguration();

            backgroundConfiguration = FormFieldViews.getValueBackground(fieldDisplayConfiguration);

            if (ValidationUtils.isNotNull(backgroundConfiguration)){
               backgroundConfiguration = createBackgroundConfiguration(true);
            }
            // The message text is always set, but it is visible only when isError is true.
            validationMessage.setText(FormFieldViews.styleText(validationMessage, msg, textConfiguration));
            validationMessage.setVisibility(isError ? View.VISIBLE : View.GONE);
            // Styling is chosen by both flags. isError with showImage false takes the error
            // branch. isError with showImage true takes the else branch and shows the visible
            // message in green with the success icon.
            if (isError && !showImage) {
                validationMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_form_field_error, 0, 0, 0);
                validationMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.Red500));
                // Each composite field gets the error background on its own sub-view: both phone
                // boxes, the multi-select text layout, or the group member text layout.
                if (formField instanceof PhoneFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "phone")) {
                    ((PhoneFormField) formField).spinnerLayout.setBackgroundResource(R.drawable.non_section_fields_error_background);
                    ((PhoneFormField) formField).mPhoneEditText.getPhoneEditTextLayout().setBackgroundResource(R.drawable.non_section_fields_error_background);
                } else if (formField instanceof MultiSelectFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "string_list")) {
                    ((MultiSelectFormField) formField).mTextViewLayout.setBackgroundResource(R.drawable.non_section_fields_error_background);
                } else if (formField instanceof GroupMemberFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "group_member")) {
                    ((GroupMemberFormField) formField).textViewLayout.setBackgroundResource(R.drawable.non_section_fields_error_background);
                } else if (formField instanceof NumberFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "number")){
                    // Compact number fields mark the edit text itself. Non-compact ones style the
                    // whole value container.
                    if (FormFieldViews.isCompactField(modelSchemaProperty, fieldDisplayConfiguration))
                       ((NumberFormField) formField).mEditTextEditMode.setBackgroundResource(R.drawable.non_section_fields_error_background);
                   else
                        FormFieldViews.applyBackground(valueContainer,backgroundConfiguration);
                } else {
                    FormFieldViews.applyBackground(valueContainer, backgroundConfiguration);
                }
                // Lets a section field know that an error is present among its contents.
                if (formField instanceof SectionFormField) {
                    ((SectionFormField) formField).setErrorPresent(true);
                }
                if (ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "section")
                        && ValidationUtils.isEqual(modelSchemaProperty.getLayout(), "newPage")) {
                    int LeftP = 0;
                    int TopP = 0;
                    int RightP = 0;
                    int Bottom = 0;
                    // Sections shown as a new page lose all padding around their value container
                    // when in error.
                    valueContainer.setPadding(LeftP, TopP, RightP, Bottom);
                }
            } else {
                // Sections are skipped when clearing; every other type gets its normal background
                // back.
                if (ValidationUtils.isFalse(modelSchemaProperty.getDescription().equalsIgnoreCase("section"))) {
                    if (formField instanceof PhoneFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "phone")) {
                        ((PhoneFormField) formField).spinnerLayout.setBackgroundResource(R.drawable.non_section_form_field_background);
                        ((PhoneFormField) formField).mPhoneEditText.getPhoneEditTextLayout().setBackgroundResource(R.drawable.non_section_form_field_background);
                    } else if (formField instanceof MultiSelectFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "string_list")) {
                        // A multi-select with a selection keeps its current background; only an
                        // empty one is reset to the default.
                        if (!((MultiSelectFormField) formField).hasSelection) {
                            ((MultiSelectFormField) formField).mTextViewLayout.setBackgroundResource(R.drawable.non_section_form_field_background);
                        }
                    } else if (formField instanceof GroupMemberFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "group_member")) {
                        // Likewise, a group member field with a selection keeps its current
                        // background.
                        if (!((GroupMemberFormField) formField).selected) {
                            ((GroupMemberFormField) formField).textViewLayout.setBackgroundResource(R.drawable.non_section_form_field_background);
                        }
                    } else if (formField instanceof NumberFormField && ValidationUtils.isEqual(modelSchemaProperty.getDescription(), "number")){
                        if (FormFieldViews.isCompactField(modelSchemaProperty, fieldDisplayConfiguration))
                            ((NumberFormField) formField).mEditTextEditMode.setBackgroundResource(R.drawable.non_section_form_field_background);
                        else
                            FormFieldViews.applyBackground(valueContainer,createBackgroundConfiguration(false));
                    } else {
                        // All other types are reset through the general background rules.
                        setFormFieldContainerBackground(modelSchemaProperty);
                    }
                }
                if (showImage) {
                    // Success styling: a verified icon and green text.
                    validationMessage.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_verified_success, 0, 0, 0);
                    validationMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.Green500));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Used by updateFormFieldInEditMode for the hint under the title. Display is driven by the
     * text configuration and the display configuration.
     */
    public void setHintText(String hint, TextConfiguration textConfiguration) {
        if (ValidationUtils.isNotEmpty(hint)) {
            // The hint is parsed as HTML, then concatenated with parentheses, which turns the
            // parsed text back into a plain string. For example, "Use <b>dd/mm</b>" becomes "(Use
            // dd/mm)".
            CharSequence styledText = FormFieldViews.styleText(hintView, "(" + Html.fromHtml(hint) + ")", textConfiguration);
            hintView.setText(styledText);
            // With a text configuration the hint is shown. Without one it is made italic, and it
            // is hidden whenever any display configuration exists and shown only when none does.
            if (textConfiguration != null)
                hintView.setVisibility(View.VISIBLE);
            else {
                hintView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
                if (fieldDisplayConfiguration != null)
                    hintView.setVisibility(View.GONE);
                else
                    hintView.setVisibility(View.VISIBLE);
            }
        } else {
            hintView.setVisibility(View.GONE);
        }
        // Makes links in the hint tappable; this is set even when the hint is hidden.
        hintView.setClickable(true);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * A null schema hides the icon. A title display configuration whose isShowTitle is true also
     * hides it. Otherwise an explicit isMandatory wins, and with null the schema's own required
     * flag decides.
     */
    public void updateMandatoryIcon(ModelSchemaProperty modelSchemaProperty, Boolean isMandatory) {
        if (modelSchemaProperty != null) {
            if (ValidationUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
                TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();
                if (ValidationUtils.isNotNull(titleDisplayConfiguration.isShowTitle()) &&
                        ValidationUtils.isTrue(titleDisplayConfiguration.isShowTitle()))
                    mandatoryIcon.setVisibility(View.GONE);
                else {
                    if (ValidationUtils.isNotNull(isMandatory))
                        mandatoryIcon.setVisibility(isMandatory ? View.VISIBLE : View.GONE);
                    else
                        mandatoryIcon.setVisibility(modelSchemaProperty.isRequiredField() ? View.VISIBLE : View.GONE);
                }
            } else {
                if (ValidationUtils.isNotNull(isMandatory))
                    mandatoryIcon.setVisibility(isMandatory ? View.VISIBLE : View.GONE);
                else
                    mandatoryIcon.setVisibility(modelSchemaProperty.isRequiredField() ? View.VISIBLE : View.GONE);
            }
        } else
            mandatoryIcon.setVisibility(View.GONE);

    }

    public void setTitleText(String title, TextConfiguration textConfiguration) {
        // The styled text is computed even for label fields, but only non-label fields get it
        // written to the title view.
        CharSequence styledText = FormFieldViews.styleText(titleView, title, textConfiguration);
        if (!formField.modelSchemaProperty.getDescription().equals("label")) {
            titleView.setText(styledText);
            if (textConfiguration != null && textConfiguration.getFontConfiguration() != null &&
                    textConfiguration.getFontConfiguration().getFontColor() != null) {
                // Keeps the menu icon the same colour as the title. Color.parseColor throws
                // IllegalArgumentException for an unrecognised colour string.
                setUpOptionMenuIconColor(Color.parseColor(textConfiguration.getFontConfiguration().getFontColor()));
            }
            // With a display configuration, the title row is shown only if a title configuration
            // exists; without any display configuration it is always shown.
            if (fieldDisplayConfiguration != null)
                titleMandatoryLayout.setVisibility(fieldDisplayConfiguration.getTitleConfiguration() != null ? View.VISIBLE : View.GONE);
            else
                titleMandatoryLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * type is the schema description when called from commonInitializer. A new render mode is
     * stored first, so each inner field is built with the updated getRenderMode().
     */
    public void createFieldByType(String type, ModelSchemaProperty modelSchemaProperty,
                                  String renderMode, Object value) {

        if (renderMode != null)
            setRenderMode(renderMode);
        // Reset first, so a branch that builds nothing leaves no stale field from an earlier call.
        formField = null;

        // Plain arrays (not string_list, group_member or pickroles) are not built as a single
        // inner field here; formField stays null.
        if (modelSchemaProperty.getType().equals("array")
                && !modelSchemaProperty.getDescription().equals("string_list")
                && !modelSchemaProperty.getDescription().equals("group_member") &&
                !modelSchemaProperty.getDescription().equals("pickroles")) {

            ModelSchemaProperty objModelSchemaProperty;

            // The items schema is round-tripped through the object mapper, first to a generic
            // object and then to a ModelSchemaProperty, and then derived from the parent property.
            Object familyDescriptionLinkedHashMap = ApplicationFile.getInstance().getObjectMapper().convertValue(modelSchemaProperty.getItems(), Object.class);
            objModelSchemaProperty = ApplicationFile.getInstance().getObjectMapper().convertValue(familyDescriptionLinkedHashMap, ModelSchemaProperty.class);
            ModelSchemaProperty.getDerievedModelSchemaProperty(objModelSchemaProperty, modelSchemaProperty);

        } else {
            // Switching on a null String throws NullPointerException. A type with no case leaves
            // formField null.
            switch (type) {

                case "duration":
                    formField = new DurationFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "richtext":
                    formField = new RichTextFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "string_list":
                    // Compares the upper-cased layout with RADIO's string form. Radio layouts
                    // become a ChoiceFormField with the value container background cleared.
                    if (modelSchemaProperty.getLayout() != null &&
                            modelSchemaProperty.getLayout().toUpperCase().equals(FieldLayoutType.RADIO.toString())) {
                        formField = new ChoiceFormField(modelSchemaProperty, value, getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                        setContainerBackground(null);
                    } else {
                        // Non-radio string lists are chosen by schema type: "array" gives a
                        // multi-select, "string" gives a single select, and any other type builds
                        // nothing.
                        if (modelSchemaProperty.getType().equals("array")){
                            formField = new MultiSelectFormField(modelSchemaProperty, value,
                                    getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                        } else if(modelSchemaProperty.getType().equals("string")){
                            formField = new SelectFormField(modelSchemaProperty, value,
                                    getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                        }
                    }
                    break;

                case "pickroles":
                    formField = new RoleMultiSelectFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "number":
                    formField = new NumberFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "textfield":
                case "barcode":
                case "email":
                    formField = new TextFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "qrcode":
                    // Button-style qrcode fields are never built in READ mode. The method returns
                    // there, leaving formField null. Non-button qrcode fields reuse the text
                    // field.
                    if (FormFieldViews.isButtonLayout(modelSchemaProperty, fieldDisplayConfiguration)) {
                        if (getRenderMode().equals("READ"))
                            return;
                        formField = new QrCodeButtonFormField(modelSchemaProperty, value,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    } else {
                        formField = new TextFormField(modelSchemaProperty, value,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    }
                    break;

                case "rating":
                    formField = new RatingFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                case "report":
                    formField = new ReportFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                case "group_member":
                    formField = new GroupMemberFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                case "date":
                    formField = new DateFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "time":
                    formField = new TimeFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                case "timestamp":
                    formField = new TimeStampFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                case "label":

                    formField = new LabelFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));

                    applySectionStyle();

                    break;
                case "phone":
                    formField = new PhoneFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "multimedia":
                    Object multimediaValue = value;

                    // Raw maps, as parsed JSON gives them, are converted into MediaAnswer. Any
                    // other value is passed through unchanged.
                    if (value != null && (value instanceof HashMap)) {
                        multimediaValue = ApplicationFile.getInstance().getObjectMapper().convertValue(value, MediaAnswer.class);
                    }

                    // The multimedia type is compared with the lowercase names "audio", "image",
                    // "video" and "canvas". Anything else is shown as a document.
                    if (modelSchemaProperty.getMultimediaType().equals("AUDIO".toLowerCase())) {
                        formField = new AudioFormField(modelSchemaProperty, multimediaValue,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    } else if (modelSchemaProperty.getMultimediaType().equals("IMAGE".toLowerCase())) {
                        formField = new ImageFormField(modelSchemaProperty, multimediaValue,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    } else if (modelSchemaProperty.getMultimediaType().equals("VIDEO".toLowerCase())) {
                        formField = new VideoFormField(modelSchemaProperty, multimediaValue,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    } else if (modelSchemaProperty.getMultimediaType().equals("CANVAS".toLowerCase())) {
                        formField = new CanvasFormField(modelSchemaProperty, multimediaValue,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    } else {
                        formField = new DocumentFormField(modelSchemaProperty, multimediaValue,
                                getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    }
                    break;

                case "recurrence":
                    formField = new RecurrenceFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "colorpicker":
                    formField = new ColorPickerFormField(modelSchemaProperty, value,
                            getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "geofence":
                    formField = new GeoFenceFormField(modelSchemaProperty, value, getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "network":
                    formField = new NetworkFormField(modelSchemaProperty, value, getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;

                case "location":
                    formField = new LocationFormField(modelSchemaProperty, value, getRenderMode(),
                            parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                case "progress":
                    formField = new ProgressFormField(modelSchemaProperty, value, getRenderMode(), parentFieldFragment, ViewUtilities.unwrapBaseContext(getContext()));
                    break;
                // Sections build no inner field here, so formField stays null and nothing is added
                // to the value container.
                case "section":
                    HashMap<String, Object> identifier;
                    if (value == null) {
                        identifier = new HashMap<>();
                    }
                    break;
            }
        }
    }

    public void refreshTextField() {
        // Only text fields react; any other field type makes this a no-op.
        if (formField != null && formField instanceof TextFormField)
            ((TextFormField) formField).showOtpVerifiedState();
    }

    public void setLocationTracking(boolean isTracking) {
        if (formField != null && formField instanceof LocationFormField) {
            // Passing true shows the permission-denied state, and false starts fetching the
            // current location. Non-location fields ignore the call.
            if (isTracking)
                ((LocationFormField) formField).showLocationPermissionDenied();
            else
                ((LocationFormField) formField).fetchCurrentLocation();
        }
    }

    public void refreshPhoneField() {
        // Only phone fields react; any other field type makes this a no-op.
        if (formField != null && formField instanceof PhoneFormField)
            ((PhoneFormField) formField).showVerifiedState();
    }

    @Override
    public void applyAccessMatrix(AccessMatrix accessMatrix) {
        // Rules apply in a fixed order: visibility, answer, mandatory, then read-only, each only
        // when present. So "GONE" first clears the value, and a non-null answer then differs from
        // null and is set again.
        if (ValidationUtils.isNotNull(accessMatrix) && isAccessMatrixApplicable(accessMatrix)) {
            if (ValidationUtils.isNotEmpty(accessMatrix.getVisibility()))
                applyVisibility(accessMatrix.getVisibility());

            if (ValidationUtils.isNotNull(accessMatrix.getAnswer()))
                applyAnswer(accessMatrix.getAnswer());

            if (ValidationUtils.isNotNull(accessMatrix.isMandatory()))
                applyMandatory(accessMatrix.isMandatory());

            if (ValidationUtils.isNotNull(accessMatrix.isReadOnly()))
                applyReadOnly(accessMatrix.isReadOnly());
        }
    }

    @Override
    public void commonInitializer() {
        // Exactly "EDIT" selects the fill-mode configuration; every other mode, including null,
        // uses the view-mode one.
        if (ValidationUtils.isEqual(renderMode, "EDIT")) {
            fieldDisplayConfiguration = modelSchemaProperty.getFillModeConfiguration();
        } else {
            fieldDisplayConfiguration = modelSchemaProperty.getViewModeConfiguration();
        }
        // Markdown rendering is on only when the configuration explicitly says true; a missing
        // configuration or a null flag means off.
        modelSchemaProperty.setRenderAsMd(fieldDisplayConfiguration != null && fieldDisplayConfiguration.getRenderAsMd() != null && fieldDisplayConfiguration.getRenderAsMd());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ContainerConfiguration fieldContainerConfiguration = null;
        BackgroundConfiguration fieldContainerBackgroundConfig = null;
        ContainerConfiguration titleContainerConfig = null;
        ContainerConfiguration descriptionContainerConfig = null;
        ContainerConfiguration errorContainerConfig = null;
        ContainerConfiguration valueContainerConfig = null;
        if (fieldDisplayConfiguration != null) {
            fieldContainerConfiguration = fieldDisplayConfiguration.getFieldContainerConfiguration();
            titleContainerConfig = fieldDisplayConfiguration.getTitleConfiguration();
            descriptionContainerConfig = fieldDisplayConfiguration.getDescriptionConfiguration();
            errorContainerConfig = fieldDisplayConfiguration.getErrorConfiguration();
            valueContainerConfig = fieldDisplayConfiguration.getValueConfiguration();
            displayOrientation = fieldDisplayConfiguration.getDisplayOrientation();
        }
        if ((fieldContainerConfiguration != null)) {
            fieldContainerBackgroundConfig = fieldContainerConfiguration.getBackgroundConfiguration();
        }

        // The orientation decides which layout is inflated into this view. All findViewById calls
        // below depend on the chosen layout defining these ids.
        if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
            inflater.inflate(R.layout.common_layout_horizontal, this);
        } else {
            inflater.inflate(R.layout.common_layout, this);
        }

        prefixTextView = findViewById(R.id.prefixTextView);
        suffixTextView = findViewById(R.id.suffixTextView);
        //getting views
        titleView = (TextView) findViewById(R.id.titleAsperField);
        titleMandatoryLayout = (LinearLayout) findViewById(R.id.title_mandatory_layout);
        hintView = (TextView) findViewById(R.id.HintAsperField);
        gapView = (View) findViewById(R.id.gapView);
        optionIcon = (ImageView) findViewById(R.id.option_icon);
        arrayEditIcon = (ImageView) findViewById(R.id.array_edit_option);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        valueContainer = (LinearLayout) findViewById(R.id.containerForField);
        mandatoryIcon = (TextView) findViewById(R.id.mandatory_icon);
        validationMessage = (TextView) findViewById(R.id.validationMessage);

        syncTextContainer = (RelativeLayout) findViewById(R.id.relative_layout_sync_text_view_container);
        syncTextView = (TextView) findViewById(R.id.text_view_sync);
        subTextView = (TextView) findViewById(R.id.sub_text);
        retryTextView = (TextView) findViewById(R.id.retry_text_view);
        errorImage = (ImageView) findViewById(R.id.imageViewError);
        tickImage = (ImageView) findViewById(R.id.imageViewTick);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fieldContainer = (ConstraintLayout) findViewById(R.id.constraint_layout_field_container);

        // Splits the width by percentages. With title 30 and gap 5, the title takes 0.30, the gap
        // 0.05 and the value (100 - 35) / 100 = 0.65. A null percentage counts as 0.
        if (FormFieldViews.isSideBySide(fieldDisplayConfiguration)) {
            String titleHorizontalPercentage = displayOrientation.getTitleHorizontalPercentage();
            String spaceBetweenTitleAndValuePercentage = displayOrientation.getSpaceBetweenTitleAndValuePercentage();

            Float titleHorizontalPercentageFloat = titleHorizontalPercentage != null ? Float.parseFloat(titleHorizontalPercentage) : 0;
            Float spaceBetweenTitleAndValuePercentageFloat = spaceBetweenTitleAndValuePercentage != null ? Float.parseFloat(spaceBetweenTitleAndValuePercentage) : 0;

            // When both percentages are 0, the constraints from the inflated layout are kept
            // unchanged.
            if (titleHorizontalPercentageFloat != 0 || spaceBetweenTitleAndValuePercentageFloat != 0) {
                ConstraintSet set = new ConstraintSet();
                set.clone(fieldContainer); // the actual layout

                set.constrainPercentWidth(titleMandatoryLayout.getId(), titleHorizontalPercentageFloat / 100);
                set.constrainPercentWidth(gapView.getId(), spaceBetweenTitleAndValuePercentageFloat / 100);
                set.constrainPercentWidth(valueContainer.getId(), (100 - (titleHorizontalPercentageFloat + spaceBetweenTitleAndValuePercentageFloat)) / 100);
                set.applyTo(fieldContainer);
            }
        }

        // Array fields skip the field container background and margin even when one is configured.
        if (fieldContainerBackgroundConfig != null && !modelSchemaProperty.isFieldTypeArray()) {
            FormFieldViews.applyBackground(fieldContainer, fieldContainerConfiguration.getBackgroundConfiguration());
            FormFieldViews.applyMargin(fieldContainer, fieldContainerConfiguration.getSpacing());
        }

        if (titleContainerConfig != null) {
            FormFieldViews.applyBackground(titleView, titleContainerConfig.getBackgroundConfiguration());
            FormFieldViews.applyMargin(titleView, titleContainerConfig.getSpacing());
            // The title's top spacing is copied onto the mandatory marker and the menu or edit
            // icon so they line up with the title. The right margin is 12 dp for the array edit
            // icon and 8 dp for the option icon.
            if (titleContainerConfig.getSpacing() != null && titleContainerConfig.getSpacing().getTop() != null) {
                ViewUtilities.setMargins(mandatoryIcon, 0, ViewUtilities.convertDpToPx(titleContainerConfig.getSpacing().getTop().intValue(), getContext()), 0, 0);
                if (modelSchemaProperty.isFieldTypeArray())
                    ViewUtilities.setMargins(arrayEditIcon, 0, ViewUtilities.convertDpToPx(titleContainerConfig.getSpacing().getTop().intValue(), getContext()), ViewUtilities.convertDpToPx(12, getContext()), 0);
                else
                    ViewUtilities.setMargins(optionIcon, 0, ViewUtilities.convertDpToPx(titleContainerConfig.getSpacing().getTop().intValue(), getContext()), ViewUtilities.convertDpToPx(8, getContext()), 0);
            }
            // The prefix is shown only when the full configuration chain exists and a localised
            // prefix text is non-empty. Otherwise the prefix view keeps the visibility it has in
            // the layout. The suffix below follows the same rule.
            if (ValidationUtils.isNotNull(titleContainerConfig.getTextConfiguration()) &&
                    ValidationUtils.isNotNull(titleContainerConfig.getTextConfiguration().getPrefixConfiguration())
                    && ValidationUtils.isNotNull(titleContainerConfig.getTextConfiguration().getPrefixConfiguration().getTextConfiguration())
                    && ValidationUtils.isNotEmpty(modelSchemaProperty.getLocalisedPrefixText())) {
                prefixTextView.setVisibility(View.VISIBLE);
                ContainerConfiguration prefixContainerConfiguration = titleContainerConfig.getTextConfiguration().getPrefixConfiguration();
                FormFieldViews.applyBackground(prefixTextView, prefixContainerConfiguration.getBackgroundConfiguration());
                FormFieldViews.applyMargin(prefixTextView, prefixContainerConfiguration.getSpacing());
                prefixTextView.setText(FormFieldViews.styleText(prefixTextView, modelSchemaProperty.getLocalisedPrefixText(),
                        prefixContainerConfiguration.getTextConfiguration()));
            }
            if (ValidationUtils.isNotNull(titleContainerConfig.getTextConfiguration()) &&
                    ValidationUtils.isNotNull(titleContainerConfig.getTextConfiguration().getSuffixConfiguration())
                    && ValidationUtils.isNotNull(titleContainerConfig.getTextConfiguration().getSuffixConfiguration().getTextConfiguration())
                    && ValidationUtils.isNotEmpty(modelSchemaProperty.getLocalisedSuffixText())) {
                suffixTextView.setVisibility(View.VISIBLE);
                ContainerConfiguration suffixContainerConfiguration = titleContainerConfig.getTextConfiguration().getSuffixConfiguration();
                FormFieldViews.applyBackground(suffixTextView, suffixContainerConfiguration.getBackgroundConfiguration());
                FormFieldViews.applyMargin(suffixTextView, suffixContainerConfiguration.getSpacing());
                suffixTextView.setText(FormFieldViews.styleText(suffixTextView, modelSchemaProperty.getLocalisedSuffixText(),
                        suffixContainerConfiguration.getTextConfiguration()));
            }
        }

        if (descriptionContainerConfig != null) {
            FormFieldViews.applyBackground(hintView, descriptionContainerConfig.getBackgroundConfiguration());
            FormFieldViews.applyMargin(hintView, descriptionContainerConfig.getSpacing());
        }

        if (errorContainerConfig != null) {
            FormFieldViews.applyBackground(validationMessage, errorContainerConfig.getBackgroundConfiguration());
            FormFieldViews.applyMargin(validationMessage, errorContainerConfig.getSpacing());
        }

        if (valueContainerConfig != null) {
            FormFieldViews.applyMargin(valueContainer, valueContainerConfig.getSpacing());
        }

        // The display configuration can hide the menu icon outright.
        if (fieldDisplayConfiguration != null && fieldDisplayConfiguration.isHideMenuIcon())
            optionIcon.setVisibility(View.GONE);

        // Reports, forms, sections and any array type never show the option icon.
        if (modelSchemaProperty.getDescription() != null &&
                ("report".equalsIgnoreCase(modelSchemaProperty.getDescription()) ||
                        "form".equalsIgnoreCase(modelSchemaProperty.getDescription()) ||
                        "section".equalsIgnoreCase(modelSchemaProperty.getDescription()) ||
                        (ValidationUtils.isNotNull(modelSchemaProperty.getType()) &&
                                ValidationUtils.isEqual("array", modelSchemaProperty.getType()))
                )) {
            optionIcon.setVisibility(View.GONE);
        }
        // Default grey tint; setTitleText may later replace it with the title font colour.
        setUpOptionMenuIconColor(getResources().getColor(R.color.GreyAlpha80));
        // Must run before the click listener below can fire, because showPopupMenu uses popupMenu
        // without a null check.
        initMenu();
        optionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu();
            }
        });
        // The array edit icon collapses the accordion through the callback, if one is set.
        arrayEditIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.collapseAccordion();
                }
            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same row deletion as the delete menu item, but without its try/catch, so an
                    // unparsable key throws here.
                    listener.collapseIndex(getArrayIndex(modelSchemaProperty.getFieldCompositeKey()));
                }
            }
        });
        //add the property to the layout
        createFieldByType(modelSchemaProperty.getDescription(), modelSchemaProperty, renderMode, value);
        // Adds the inner field only if createFieldByType built one; it must come after that call.
        addFormFieldView();
        // Array sections hide their own title, hint and menu
        if (isArraySection(modelSchemaProperty)) {
            // The section style is applied after the inner field is added, so it overrides the
            // frame settings made above.
            applySectionStyle();
        }
        // Runs after the inner field exists, because several branches cast formField to reach its
        // sub-views.
        setFormFieldContainerBackground(getModelSchemaProperty());

        // Disabling field edit options in case of view mode
        if (!(parentFieldFragment.getFormView() instanceof SubmitFormActivity)) {
            // The option icon is shown only when the host form view is a SubmitFormActivity; in
            // every other host it is hidden regardless of the rules above.
            optionIcon.setVisibility(View.GONE);
        }

        // Edit option in array
        if (optionIcon != null && arrayEditIcon != null) {
            // Array rows never show the option icon. Their edit icon appears only in EDIT mode;
            // non-array fields always hide the edit icon.
            if (modelSchemaProperty.isFieldTypeArray()) {
                if (ValidationUtils.isEqual(renderMode, "EDIT")) {
                    optionIcon.setVisibility(View.GONE);
                    arrayEditIcon.setVisibility(View.VISIBLE);
                } else {
                    optionIcon.setVisibility(View.GONE);
                    arrayEditIcon.setVisibility(View.GONE);
                }
            } else {
                arrayEditIcon.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Empty hook called from onFinishInflate.
     */
    public void onViewReady() {

    }

    public int getArrayChildCount() {
        return arrayChildCount;
    }

    public void setArrayChildCount(int arrayChildCount) {
        this.arrayChildCount = arrayChildCount;
    }

    /**
     * Passing null removes the value container background, as the radio string_list branch does.
     */
    public void setContainerBackground(Drawable color) {

        valueContainer.setBackground(color);
    }

    public int getFontColor() {
        // A stored value of 0 means unset. An explicitly set colour of 0, which is fully
        // transparent, also falls back to the primary text colour.
        if (ValidationUtils.isZero(fontColor)) {
            return getContext().getResources().getColor(R.color.colorTextPrimary);
        }
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Simpler hint setter: always italic and visible when text is present, with no text
     * configuration. The HTML is flattened to plain text the same way as in setHintText.
     */
    public void setHintTextVisibilityAndText(String hintText) {

        if (ValidationUtils.isNotEmpty(hintText)) {
            hintView.setText("(" + Html.fromHtml(hintText) + ")");
            hintView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
        hintView.setClickable(true);
        hintView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public ModelSchemaProperty getModelSchemaProperty() {
        return modelSchemaProperty;
    }

    @Override
    public void setModelSchemaProperty(ModelSchemaProperty modelSchemaProperty) {
        this.modelSchemaProperty = modelSchemaProperty;
    }

    public FormFragment getParentFieldFragment() {
        return parentFieldFragment;
    }

    public void setParentFieldFragment(FormFragment parentFieldFragment) {
        this.parentFieldFragment = parentFieldFragment;
    }

    public PopupMenu getPopup() {
        return popupMenu;
    }

    public void setPopup(PopupMenu popup) {
        this.popupMenu = popup;
    }

    @Override
    public Object getValue() {
        if (formField == null) {
            return null;
        }
        return formField.getValue();
    }

    @Override
    public void initializeFormFieldInEditMode() {
        commonInitializer();
    }

    @Override
    public void initializeFormFieldInReadOnlyMode() {
        commonInitializer();
    }

    @Override
    public void onFormFieldValueChanged(ModelSchemaProperty modelSchemaProperty, Object oldValue, boolean isManualTrigger) {

    }

    @Override
    public boolean isSameValue(Object oldValue, Object newValue) {
        return FormFieldViews.objectsEqual(oldValue, newValue);
    }

    public void applyAnswer(Object answer) {
        // Acts only when the answer differs from the current value. It then updates the view and
        // writes the answer into the form under the composite key, passing false for the final
        // flag.
        if (!isSameValue(answer, getValue())) {
            setValue(answer);
            getParentFieldFragment().setAnswerValueForForm(modelSchemaProperty.getFieldCompositeKey(), answer, false);
        }
    }

    public void applyMandatory(boolean isRequired) {
        // Required status lives in the host fragment's schema, keyed by field name rather than
        // composite key. Without a schema, the method returns before the icon is updated.
        if (isRequired) {
            if (ValidationUtils.isNull(getParentFieldFragment().getSchemaProperty()))
                return;
            if (ValidationUtils.isNull(getParentFieldFragment().getSchemaProperty().getRequired()))
                getParentFieldFragment().getSchemaProperty().setRequired(new ArrayList<>());
            if (ValidationUtils.isFalse(getParentFieldFragment().getSchemaProperty().getRequired().contains(modelSchemaProperty.getFieldName())))
                getParentFieldFragment().getSchemaProperty().getRequired().add(modelSchemaProperty.getFieldName());
        } else {
            if (ValidationUtils.isNull(getParentFieldFragment().getSchemaProperty())) {
                return;
            }
            // An empty or missing list is replaced by a new empty list, since there is nothing to
            // remove.
            if (ValidationUtils.isEmpty(getParentFieldFragment().getSchemaProperty().getRequired()))
                getParentFieldFragment().getSchemaProperty().setRequired(new ArrayList<>());
            else {
                if (ValidationUtils.isTrue(getParentFieldFragment().getSchemaProperty().getRequired().contains(modelSchemaProperty.getFieldName())))
                    getParentFieldFragment().getSchemaProperty().getRequired().remove(modelSchemaProperty.getFieldName());
            }
        }
        // Shows the icon from the explicit flag, not from the schema's own required flag.
        updateMandatoryIcon(modelSchemaProperty, isRequired);
    }

    public void applyReadOnly(boolean isReadOnly) {
        // The mode is stored before re-rendering, so the inner field and the menu see the new
        // mode.
        setRenderMode(isReadOnly ? "READ" : "EDIT");
        renderWithRespectToMode(isReadOnly);
    }

    private boolean isAccessMatrixApplicable(AccessMatrix accessMatrix) {
        // Always true, so every non-null access matrix is applied.
        return true;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Lets the hook run once the view's XML children are inflated.
        onViewReady();
    }

    public void applyVisibility(String visibility) {
        // "VISIBLE" shows the field. "INVISIBLE" also removes it from layout (GONE) but keeps its
        // value. "GONE" clears the value and then hides it. Any other string is ignored.
        if (ValidationUtils.isEqual(visibility, "VISIBLE")) {
            this.setVisibility(View.VISIBLE);
        } else if (ValidationUtils.isEqual(visibility, "INVISIBLE")) {
            this.setVisibility(View.GONE);
        } else if (ValidationUtils.isEqual(visibility, "GONE")) {
            this.setValue(null);
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateFormFieldInEditMode() {
        // Title and description text styles are taken from the display configuration only when the
        // whole chain exists; otherwise they stay null and the setters use defaults.
        TextConfiguration titleTextConfiguration = null;
        TextConfiguration descriptionTextConfiguration = null;
        if (fieldDisplayConfiguration != null && fieldDisplayConfiguration.getTitleConfiguration() != null
                && fieldDisplayConfiguration.getTitleConfiguration().getTextConfiguration() != null)
            titleTextConfiguration = fieldDisplayConfiguration.getTitleConfiguration().getTextConfiguration();
        if (fieldDisplayConfiguration != null && fieldDisplayConfiguration.getDescriptionConfiguration() != null
                && fieldDisplayConfiguration.getDescriptionConfiguration().getTextConfiguration() != null)
            descriptionTextConfiguration = fieldDisplayConfiguration.getDescriptionConfiguration().getTextConfiguration();

        // A missing or empty localised title becomes an empty string rather than null.
        String title = ValidationUtils.isNotEmpty(modelSchemaProperty.getLocalisedTitle()) ? modelSchemaProperty.getLocalisedTitle() : "";
        if (ValidationUtils.isNotNull(modelSchemaProperty)) {

            if (modelSchemaProperty.isRequiredField() == null) {
                // A null required flag is set to false, because updateMandatoryIcon unboxes it and
                // would otherwise throw.
                modelSchemaProperty.setRequiredField(false);
            }

            if (modelSchemaProperty.isFieldTypeArray()) {
                // In arrays, only row 0 acts as the header showing title, hint and edit icon.
                // Every later row hides them.
                int arrayIndex = getArrayIndex(modelSchemaProperty.getFieldCompositeKey());
                if (arrayIndex == 0) {
                    titleMandatoryLayout.setVisibility(View.VISIBLE);
                    setTitleText(title, titleTextConfiguration);
                    if (ValidationUtils.isEqual(renderMode, "EDIT")) {
                        arrayEditIcon.setVisibility(View.VISIBLE);
                    } else {
                        arrayEditIcon.setVisibility(View.GONE);
                    }
                    setHintText(modelSchemaProperty.getLocalisedHint(), descriptionTextConfiguration);
                    int LeftP = 0;
                    int TopP = 0;
                    int RightP = 0;
                    int Bottom = 0;
                    // The header row's field container has its padding removed.
                    fieldContainer.setPadding(LeftP, TopP, RightP, Bottom);
                } else {
                    // Default margins are applied only when no value spacing is configured:
                    // 5/2/5/5 dp on the field container and 10/2/10/5 dp on the value container
                    // (left, top, right, bottom).
                    if (fieldDisplayConfiguration == null || fieldDisplayConfiguration.getValueConfiguration() == null
                            || fieldDisplayConfiguration.getValueConfiguration().getSpacing() == null) {
                        ViewUtilities.setMargins(fieldContainer, ViewUtilities.convertDpToPx(5, getContext()),
                                ViewUtilities.convertDpToPx(2, getContext()),
                                ViewUtilities.convertDpToPx(5, getContext()),
                                ViewUtilities.convertDpToPx(5, getContext()));
                        ViewUtilities.setMargins(valueContainer, ViewUtilities.convertDpToPx(10, getContext()),
                                ViewUtilities.convertDpToPx(2, getContext()),
                                ViewUtilities.convertDpToPx(10, getContext()),
                                ViewUtilities.convertDpToPx(5, getContext()));
                    }
                    int LeftPadding = 0;
                    int TopPadding = 0;
                    int RightPadding = 0;
                    int BottomPadding = 0;
                    fieldContainer.setPadding(LeftPadding, TopPadding, RightPadding, BottomPadding);
                    titleMandatoryLayout.setVisibility(View.GONE);
                    arrayEditIcon.setVisibility(View.GONE);
                    mandatoryIcon.setVisibility(View.GONE);
                    hintView.setVisibility(View.GONE);
                }
            } else {
                if (ValidationUtils.isNotNull(modelSchemaProperty.getTitleDisplayConfiguration())) {
                    TitleDisplayConfiguration titleDisplayConfiguration = modelSchemaProperty.getTitleDisplayConfiguration();
                    // When isShowTitle is true, the title row, hint and option icon are all
                    // hidden.
                    if (ValidationUtils.isNotNull(titleDisplayConfiguration.isShowTitle()) && ValidationUtils.isTrue(titleDisplayConfiguration.isShowTitle())) {
                        titleMandatoryLayout.setVisibility(View.GONE);
                        hintView.setVisibility(View.GONE);
                        optionIcon.setVisibility(View.GONE);
                    } else {
                        setTitleText(title, titleTextConfiguration);
                        setHintText(modelSchemaProperty.getLocalisedHint(), descriptionTextConfiguration);
                    }
                } else {
                    setTitleText(title, titleTextConfiguration);
                    setHintText(modelSchemaProperty.getLocalisedHint(), descriptionTextConfiguration);
                }
            }
            // Finally sets the mandatory marker from the schema, with no explicit override.
            updateMandatoryIcon(modelSchemaProperty, null);
        }

    }

    @Override
    public void updateFormFieldInReadOnlyMode() {
        // Read-only mode uses exactly the same frame update as edit mode.
        updateFormFieldInEditMode();
    }

    public void applySectionStyle() {
        // Acts when the description contains "section", or for an array section. The frame's
        // title, mandatory marker, hint, menu and message are hidden, and its padding and vertical
        // value margins are removed.
        if (ValidationUtils.contains(modelSchemaProperty.getDescription(), "section") || isArraySection(modelSchemaProperty)) {
            mandatoryIcon.setVisibility(View.GONE);
            titleMandatoryLayout.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            optionIcon.setVisibility(View.GONE);
            validationMessage.setVisibility(View.GONE);
            fieldContainer.setPadding(0, 0, 0, 0);
            // The cast requires the value container's parent to be a ConstraintLayout, as it is in
            // the inflated layouts.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) valueContainer.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            valueContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void renderWithRespectToMode(boolean isRenderWithRespectToMode) {


        if (formField != null) {
            // The inner field is re-rendered first. The frame then adjusts its icons; without an
            // inner field, nothing changes at all.
            formField.renderWithRespectToMode(isRenderWithRespectToMode);
            if (optionIcon != null && arrayEditIcon != null) {
                if (formField.getModelSchemaProperty().isFieldTypeArray()) {
                    // The flag is whatever the caller passes, for example isReadOnly from
                    // applyReadOnly. With true, array rows show the edit icon and hide the add-row
                    // area. With false, all row icons are hidden and the add-row area is shown.
                    if (ValidationUtils.isTrue(isRenderWithRespectToMode)) {
                        optionIcon.setVisibility(View.GONE);
                        arrayEditIcon.setVisibility(View.VISIBLE);
                        listener.setAddRowLinearLayoutVisibility(false);
                    } else {
                        optionIcon.setVisibility(View.GONE);
                        arrayEditIcon.setVisibility(View.GONE);
                        deleteIcon.setVisibility(View.GONE);
                        listener.setAddRowLinearLayoutVisibility(true);
                    }
                } else {
                    // Non-array fields hide the delete item and show the option icon.
                    deleteMenuItem.setVisible(false);
                    optionIcon.setVisibility(View.VISIBLE);
                    arrayEditIcon.setVisibility(View.GONE);
                }
            }
            // update the popup menu
            initMenu();
            // The menu is refreshed first, then the container background is reapplied for the
            // possibly changed mode.
            setFormFieldContainerBackground(getModelSchemaProperty());
        }
    }

    public void setTitle(CharSequence s) {
        // Sets raw text, bypassing the styling and visibility rules of setTitleText.
        titleView.setText(s);
    }

    public void setUpEditButton(AccordionCallback listener) {
        // Toggles by comparing the current title with the localised edit string. Both branches
        // collapse row 1; only the resulting title differs, alternating between edit and done.
        if (editMenuItem.getTitle().toString().equals(getContext().getString(R.string.edit))) {
            if (listener != null) {
                listener.collapseIndex(1);
            }
            editMenuItem.setTitle(R.string.done);
        } else {
            if (listener != null) {
                listener.collapseIndex(1);
            }
            editMenuItem.setTitle(R.string.edit);
        }

    }

    public void addFormFieldView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout containerLayout = (RelativeLayout) inflater.inflate(R.layout.temp_container, null);
        LinearLayout containerWithCross = (LinearLayout) containerLayout.findViewById(R.id.container_with_cross);
        ImageView searchIcon = (ImageView) containerLayout.findViewById(R.id.search_icon);

        if (formField != null) {
            // Only the inner field is attached to the value container; when there is none, the
            // method returns without adding anything.
            valueContainer.addView(formField);
        } else {
            return;
        }

    }

    @Override
    public void setValue(Object value) {
        // The value is stored even when there is no inner field. highlightOnChange must run before
        // formField.setValue so it can compare against the old value.
        this.value = value;
        if (formField != null) {
            highlightOnChange(value);
            formField.setValue(value);
        }
    }

}
