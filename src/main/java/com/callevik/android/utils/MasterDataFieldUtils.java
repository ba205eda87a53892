package com.callevik.android.utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.FormApi;
import app.api.ItemSelectionListener;
import app.api.SocialCallback;
import app.callbacks.ListCallback;
import app.util.AppUtils;
import app.formui.FormFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.MasterDataRequestDto;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.Predicate;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.policeERP.R;
import di.AppComponent;
import dialogs.ContactPickerDialog;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.liquidplayer.javascript.JSValue;

import retrofit2.Call;

/**
 * Decides whether a master-backed field gets its options from local master data or from the server
 * search. Follows OPTION_FILTER links from a field up to the parent fields that narrow its
 * options.
 */
public class MasterDataFieldUtils {

    /**
     * Returns the form field views that are direct children of the section
     * tagged {@code tag}, or, if no view carries that tag, the form field views
     * that are direct children of {@code container}.
     *
     * @param container The form's root {@link LinearLayout} to search.
     * @param tag       The tag of the section whose child fields are listed.
     * @return The {@link BaseFormField} children in layout order; empty on error.
     */
    public static ArrayList<BaseFormField> getChildViewsByTag(
            LinearLayout container, String tag) {

        ArrayList<BaseFormField> views = new ArrayList<>();

        try {
            // If the tagged view is not a SectionFormField, the cast throws, the exception is
            // caught, and the result is empty. Only direct children are listed; nested sections
            // are not descended.
            SectionFormField properties = (SectionFormField) container.findViewWithTag(tag);

            if (properties != null) {
                for (int i = 0; i < properties.sectionContainer.getChildCount(); i++) {
                    if (properties.sectionContainer.getChildAt(i) instanceof BaseFormField) {
                        views.add((BaseFormField) properties.sectionContainer.getChildAt(i));
                    }
                }
            } else {
                // No section found — collect the top-level form field children.
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i) instanceof BaseFormField) {
                        views.add((BaseFormField) container.getChildAt(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return views;
    }



    /**
     * The single-select searchable picker is used only for string_list fields of type string.
     * Every other combination opens the multi-select picker.
     */
    private static void dispatchEnumPicker(ModelSchemaProperty modelSchemaProperty,
                                          Context context, String noDataMsg,
                                          ArrayList<String> enumValues,
                                          ArrayList<String> selectedValues,
                                          ItemSelectionListener cb,
                                          ListCallback listCallback) {
        if (modelSchemaProperty.getDescription().equals("string_list") && modelSchemaProperty.getType().equals("string")) {
            showSearchablePicker(context, noDataMsg, enumValues, modelSchemaProperty, cb);
        } else {
            showLocalisedPicker(context, noDataMsg, enumValues, selectedValues, modelSchemaProperty, listCallback);
        }
    }

    private static void showLocalisedPicker(Context context, String noDataMsg,
                                            ArrayList<String> enumValues,
                                            ArrayList<String> selectedValues,
                                            ModelSchemaProperty modelSchemaProperty,
                                            ListCallback listCallback) {
        // If there are values to show, convert option keys to their localised
        // titles and open the picker dialog.
        ArrayList<String> displayList = modelSchemaProperty
                .getLocalisedFromOriginalEnumList(enumValues);
        // Progress is dismissed here only when there is nothing to show.
        if (ValidationUtils.hasItems(displayList)) {
            ContactPickerDialog.showMultiSelect(displayList,
                    selectedValues, modelSchemaProperty.getLocalisedTitle(), "No tag", modelSchemaProperty.getSortOptions(), new ListCallback() {
                        @Override
                        public void onLoaded(ArrayList arrayList) {
                            listCallback.onLoaded(arrayList);
                        }
                    });
        } else {
            AppUtils.dismissProgressOnUiThread();
            Toast.makeText(context, noDataMsg, Toast.LENGTH_LONG).show();
        }
    }

    private static void showSearchablePicker(Context context, String noDataMsg, ArrayList<String> enumValues, ModelSchemaProperty modelSchemaProperty, ItemSelectionListener itemSelectionListener) {
        ArrayList<String> displayList = modelSchemaProperty
                .getLocalisedFromOriginalEnumList(enumValues);
        if (ValidationUtils.hasItems(displayList)) {
            // The last argument is true only for lists of more than 8 items.
            ContactPickerDialog.showSingleSelect(
                    displayList,
                    "No tag",
                    null,
                    modelSchemaProperty.getSortOptions(),
                    new ItemSelectionListener() {
                        public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id, ContactPickerDialog dialogFragment, Object model) {
                            // Selections outside displayList, or with a null model, are dropped
                            // rather than forwarded.
                            if (displayList != null && position>=0 && position<displayList.size() && ValidationUtils.isNotNull(model)) {
                                itemSelectionListener.onItemSelected(parent,itemView,position,id,dialogFragment,model);
                            }
                        }
                    }, displayList.size() > 8);
        } else {
            AppUtils.dismissProgressOnUiThread();
            Toast.makeText(context, noDataMsg, Toast.LENGTH_LONG).show();
        }
    }



    public static void fetchMasterData(ModelSchemaProperty modelSchemaProperty, Context context,
                                       ArrayList<String> selectedValues, FormFragment formFragment,
                                       ItemSelectionListener itemSelectionListener, ListCallback listCallback,
                                       BaseFormField fieldView, boolean shouldShowEnumPicker) {

        Map answer = formFragment.getFormView().getFormAnswer().getAnswer();
        // Extract the section row index from the JS scope if this field is
        // inside a section (i.e. contains the "#" array-index marker).
        Integer arrayIndex = null;
        // arrayIndex stays null when the key has no "#", when the script scope yields no "$i"
        // value, or when its text does not parse as an integer. The request is still sent, with a
        // null section index.
        try {
            if (modelSchemaProperty.getFieldCompositeKey().contains("#")) {
                JSValue value = formFragment.getPresenter().getEngine().
                        evaluateScript("$i");
                if (value != null) {
                    arrayIndex = Integer.parseInt(value.toString()) ;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Fields without a master id return with no request, no toast and no progress dismissal.
        if (modelSchemaProperty.getMasterId() != null) {
            // Build the DTO — shape depends on whether the field has an OPTION_FILTER.

            MasterDataRequestDto dataRequestDto;
            if (hasNoOptionFilter(modelSchemaProperty)) {
                dataRequestDto = buildUnfilteredRequestDto(modelSchemaProperty, answer, arrayIndex);
            } else {
                // Locate the parent field whose column key must be sent to the API.
                Predicate predicate = getOptionFilterPredicate(modelSchemaProperty);
                CommonFormFieldView parentView = findParentField(modelSchemaProperty, predicate,formFragment.fieldContainer);
                // Both early returns dismiss progress and stop before any request is made.
                if (parentView == null) {
                    // Parent field not found in the layout.
                    AppUtils.dismissProgressOnUiThread();
                    Toast.makeText(context, R.string.please_fill_parent_field_first, Toast.LENGTH_LONG).show();
                    return;
                }
                if (parentView.getValue() == null) {
                    AppUtils.dismissProgressOnUiThread();
                    String msg;
                    // Names the parent by its title when it has one; otherwise the generic message
                    // is shown.
                    if (ValidationUtils.isNotNull(parentView.getModelSchemaProperty())
                            && ValidationUtils.isNotEmpty(parentView.getModelSchemaProperty().getTitle()))
                        msg = context.getString(R.string.please_first_select_values_in, parentView.modelSchemaProperty.getTitle());
                    else msg = context.getString(R.string.please_fill_parent_field_first);

                    Toast.makeText(context, msg,
                            Toast.LENGTH_LONG).show();
                    return;
                }
                // The filtered request carries the parent's column key, whereas the unfiltered one
                // carries the field's own.
                dataRequestDto = buildFilteredRequestDto(modelSchemaProperty, answer, arrayIndex,
                        parentView.getModelSchemaProperty().getColumnKey());
            }
            Call<SPResult> searchResultCall = ApiClient.getInstance().createService(FormApi.class).searchMastersData(dataRequestDto,
                    modelSchemaProperty.getMasterId(), formFragment.getFormView().getForm().getGroupId(), formFragment.getFormView().getForm().getFormId());

            // Fire the async call; on completion store the values and open the picker.
            ApiClient.enqueueWithResultCallback(searchResultCall, R.string.fetching_data_from_master, new SocialCallback() {
                @Override
                public void onError(Throwable apiError) {
                    ApiClient.showNetworkError(apiError);
                }

                @Override
                public void onSuccess(SPResult result) {
                }

                @Override
                public void onComplete(SPResult result) {
                    // Deduplicate the response and store it on the field.
                    ArrayList<String> dataList = (ArrayList<String>) result.getResponse();
                    // The response must be a List of Strings for the cast above. It is
                    // deduplicated in place through a HashSet, so server order is lost. Example:
                    // ["B", "A", "B"] becomes "A" and "B" in hash order.
                    Set<String> set = new HashSet<>();
                    set.addAll(dataList);
                    dataList.clear();
                    dataList.addAll(set);
                    fieldView.setDataSourceList(dataList);
                    if (shouldShowEnumPicker) {
                        dispatchEnumPicker(modelSchemaProperty, context, context.getString(R.string.no_data_found),
                                fieldView.getDataSourceList(), selectedValues, itemSelectionListener,
                                listCallback);
                    } else {
                        // Without the picker, a single result is selected automatically. Zero or
                        // several results leave the value unchanged.
                        if (ValidationUtils.hasItems(dataList) && dataList.size() == 1)
                            fieldView.setValue(dataList.get(0));
                    }
                }


            });
        }
    }


    /**
     * Returns the index token that follows the first {@code "#"} in the key:
     * two characters when the second one is a digit, otherwise one.
     *
     * @param fieldCompositeKey The field composite key containing {@code "#"}.
     * @return The index token.
     */
    public static String getFirstIndexToken(String fieldCompositeKey) {
        // The key must contain "#" followed by at least two characters, or charAt throws
        // StringIndexOutOfBoundsException. Example: in "s#3.x" the "#" is at 1, charAt(3) is "."
        // and the token is "3"; "s#12.x" has a digit at 3 and gives "12". Only the second
        // character is tested, so at most two are taken: "#123" gives "12".
        int firstIndexOf = fieldCompositeKey.indexOf("#");
        int firstEnd = firstIndexOf + 2;
        String firstStartToken = "";
        if (Character.isDigit(fieldCompositeKey.charAt(firstEnd))) {
            firstStartToken = fieldCompositeKey.substring(firstIndexOf + 1, firstEnd + 1);
        } else {
            firstStartToken = fieldCompositeKey.substring(firstIndexOf + 1, firstEnd);
        }
        return firstStartToken;
    }

    /**
     * Returns the index token that follows the last {@code "#"} in the key:
     * two characters when the second one is a digit, otherwise one.
     *
     * @param fieldCompositeKey The field composite key containing {@code "#"}.
     * @return The index token.
     */
    public static String getLastIndexToken(String fieldCompositeKey) {
        // Same rule as getFirstIndexToken, counted from the last "#". Example: in "s#1.t#4.y" the
        // last "#" is at 5, charAt(7) is "." and the token is "4". A key ending in a one-character
        // index, such as "s#1.t#4", makes charAt(7) throw.
        int lastIndexOf = fieldCompositeKey.lastIndexOf("#");
        int lastStart = lastIndexOf + 2;
        String lastToken = "";
        if(Character.isDigit(fieldCompositeKey.charAt(lastStart))) {
            lastToken = fieldCompositeKey.substring(lastIndexOf + 1, lastStart + 1);
        } else {
            lastToken = fieldCompositeKey.substring(lastIndexOf + 1, lastStart);
        }
        return lastToken;
    }


    public static MasterDataRequestDto buildFilteredRequestDto(ModelSchemaProperty modelSchemaProperty,
                                                        Map answer,
                                                        Integer arrayIndex, String answerKey) {
        // Requests one window from offset 0 with size 2000; rows beyond it are not fetched on this
        // path.
        MasterDataRequestDto dataRequestDto = new MasterDataRequestDto();
        // applyOptionFilter is true here and false in buildUnfilteredRequestDto. value is left
        // unset here, while the unfiltered DTO sends an empty list.
        dataRequestDto.setApplyOptionFilter(true);
        dataRequestDto.setFrom(0);
        dataRequestDto.setSize(2000);
        dataRequestDto.setSectionArrayIndex(arrayIndex);
        dataRequestDto.setAnswer(answer);
        // The key is the parent field's column key.
        dataRequestDto.setKey(answerKey);
        dataRequestDto.setFormFieldKey(modelSchemaProperty.getFieldCompositeKey());
        dataRequestDto.setColumnKeyForSpecifiedColumnResponse(modelSchemaProperty.getColumnKey());
        return dataRequestDto;
    }


    public static MasterDataRequestDto buildUnfilteredRequestDto(ModelSchemaProperty modelSchemaProperty,
                                                                 Map answer,
                                                                 Integer arrIndex) {
        // No OPTION_FILTER: the key is the field's own column key.
        MasterDataRequestDto dataRequestDto = new MasterDataRequestDto();
        dataRequestDto.setApplyOptionFilter(false);
        dataRequestDto.setFrom(0);
        dataRequestDto.setSize(2000);
        dataRequestDto.setAnswer(answer);
        dataRequestDto.setSectionArrayIndex(arrIndex);
        dataRequestDto.setKey(modelSchemaProperty.getColumnKey());
        dataRequestDto.setFormFieldKey(modelSchemaProperty.getFieldCompositeKey());
        dataRequestDto.setColumnKeyForSpecifiedColumnResponse(modelSchemaProperty.getColumnKey());
        dataRequestDto.setValue(new ArrayList<String>());
        return dataRequestDto;
    }

    /**
     * Extracts the {@code OPTION_FILTER} predicate from a field's predicate list,
     * or {@code null} if the field has no such predicate.
     *
     * @param modelSchemaProperty The field to inspect.
     * @return The {@code OPTION_FILTER} predicate, or {@code null}.
     */
    public static Predicate getOptionFilterPredicate(ModelSchemaProperty modelSchemaProperty) {
        // When several OPTION_FILTER predicates are present, the first one in list order wins.
        if (modelSchemaProperty.getPredicates() != null) {
            for (Predicate predicate : modelSchemaProperty.getPredicates()) {
                if (ValidationUtils.isEqual(predicate.getAction(), "OPTION_FILTER")) {
                    return predicate;
                }
            }
        }
        return null;
    }

    /**
     * Finds the parent {@link CommonFormFieldView} named by {@code predicate}
     * inside {@code fieldsContainer}.
     *
     * @param modelSchemaProperty The field whose parent is being looked up.
     * @param predicate           The {@code OPTION_FILTER} predicate containing the
     *                            parent's {@code "field"} key in its {@code actionConfig}.
     * @param fieldsContainer     The layout whose view tree is searched.
     * @return The parent {@link CommonFormFieldView}, or {@code null} if it cannot be found.
     */
    public static CommonFormFieldView findParentField(ModelSchemaProperty modelSchemaProperty,
                                                      Predicate predicate,
                                                      LinearLayout fieldsContainer) {
        String parentKey = resolveParentFieldKey(modelSchemaProperty, predicate);
        if (ValidationUtils.isNotEmpty(parentKey)) {
            // A tagged view that is not a CommonFormFieldView makes this cast throw
            // ClassCastException. An empty parent key returns null without a lookup.
            CommonFormFieldView parentField = (CommonFormFieldView) fieldsContainer.findViewWithTag(parentKey);
            if (ValidationUtils.isNotNull(parentField)) {
                return parentField;
            }
        }
        return null;
    }

    /**
     * Resolves the tag of the parent field that the {@code OPTION_FILTER}
     * predicate refers to.
     *
     * <p>When the field lives in a section array (its composite key contains
     * {@code "#"}), the {@code $i} / {@code $j} placeholders in the parent's tag
     * are replaced with the index tokens from the field's own composite key.</p>
     *
     * @param modelSchemaProperty The child field being evaluated.
     * @param predicate           The {@code OPTION_FILTER} predicate.
     * @return The resolved parent field tag, or an empty string if the predicate
     *         has no parent reference.
     */
    public static String resolveParentFieldKey(ModelSchemaProperty modelSchemaProperty,
                                               Predicate predicate) {
        // Placeholders are replaced only when the child's key contains "#"; otherwise "$i" and
        // "$j" stay in the returned tag. Example: child key "s#2.x" with field "s#$i.y" gives
        // "s#2.y". A "field" entry mapped to null returns null, not an empty string.
        if (predicate != null && predicate.getActionConfig() != null) {
            HashMap actionConfig = predicate.getActionConfig();

            if (actionConfig != null && actionConfig.containsKey("field")) {
                String tag = (String) actionConfig.get("field");
                String modelSchemaPropertyTag = modelSchemaProperty.getFieldCompositeKey();
                if(modelSchemaPropertyTag.contains("#")) {
                    if (ValidationUtils.isNotEmpty(tag) && tag.contains("$i")) {
                        // Replace $i with the current row's first index token.
                        String startToken = getFirstIndexToken(modelSchemaPropertyTag);
                        tag = tag.replace("$i", startToken);
                    }
                    if (ValidationUtils.isNotEmpty(tag) && tag.contains("$j")) {
                        // Replace $j with the current row's last index token.
                        String lastToken = getLastIndexToken(modelSchemaPropertyTag);
                        tag = tag.replace("$j", lastToken);
                    }
                }
                return tag;
            }
        }
        return "";
    }

    /**
     * Example: "a.b.c" gives "a.b", and a value without a dot gives an empty string.
     */
    public static String getPrefixBeforeLastDot(String value) {
        int lastDotIndex = value.lastIndexOf(".");

        if (lastDotIndex != -1) {
            return value.substring(0, lastDotIndex);
        }
        return "";
    }
    /**
     * Walks the {@code OPTION_FILTER} chain up through the parent fields until
     * it reaches a field that has no {@code OPTION_FILTER} of its own.
     *
     * @param modelSchemaProperty The field whose root parent is searched for.
     * @param fieldsContainer     The layout holding the form fields.
     * @return The root-most parent {@link CommonFormFieldView}, or {@code null}
     *         if the field has no {@code OPTION_FILTER}.
     */
    public static CommonFormFieldView findRootParentField(ModelSchemaProperty modelSchemaProperty,
                                                          LinearLayout fieldsContainer) {
        // Returns null when the field itself has no OPTION_FILTER. Unlike buildFilterMap, $i and
        // $j resolve against the current level's composite key, because modelSchemaProperty is
        // reassigned at each step. Every parent in the chain must be in fieldsContainer, and every
        // OPTION_FILTER must carry a "field" entry, or a NullPointerException follows.
        CommonFormFieldView parentView = null;
        HashMap actionConfig;
        Predicate predicate;
        while (ValidationUtils.isFalse(hasNoOptionFilter(modelSchemaProperty))) {
            predicate = getOptionFilterPredicate(modelSchemaProperty);
            actionConfig = predicate.getActionConfig();
            String field = (String) actionConfig.get("field");
            if (field.contains("$i")) {
                String firstToken = MasterDataFieldUtils.getFirstIndexToken(modelSchemaProperty.getFieldCompositeKey());
                field = field.replace("$i", firstToken);
            }
            if (field.contains("$j")) {
                String lastToken = MasterDataFieldUtils.getLastIndexToken(modelSchemaProperty.getFieldCompositeKey());
                field = field.replace("$j", lastToken);
            }
            parentView = fieldsContainer.findViewWithTag(field);
            modelSchemaProperty = parentView.getModelSchemaProperty();

        }
        return parentView;

    }


    /**
     * Returns {@code true} if {@code modelSchemaProperty} has no {@code OPTION_FILTER} predicate,
     * meaning there is no parent dependency.
     *
     * <p>This decides between {@link MasterDataUtils#getMasterValues} and
     * {@link MasterDataUtils#getParentFilteredValues}.</p>
     *
     * @param modelSchemaProperty The field to inspect.
     * @return {@code true} if no {@code OPTION_FILTER} is present.
     */
    public static boolean hasNoOptionFilter(ModelSchemaProperty modelSchemaProperty) {
        // Gives the same answer as checking getOptionFilterPredicate for null.
        if (modelSchemaProperty.getPredicates() == null) return true;
        for (Predicate predicate : modelSchemaProperty.getPredicates()) {
            if (ValidationUtils.isEqual(predicate.getAction(), "OPTION_FILTER")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the values for the picker from the local master data, filtered
     * by the parent fields when the field has an {@code OPTION_FILTER} predicate.
     *
     * @param modelSchemaProperty The field being populated.
     * @param fieldsContainer     The layout holding the form fields.
     * @param appComponent        The component exposing the local master data.
     * @return List of distinct values for the picker.
     */
    private static ArrayList<String> getFieldValues(
            ModelSchemaProperty modelSchemaProperty,
            LinearLayout fieldsContainer, AppComponent appComponent) {
        ArrayList<String> finalValues = new ArrayList<>();
        // Both branches read the local DAO synchronously on the calling thread.
        if (hasNoOptionFilter(modelSchemaProperty)) {
            // No OPTION_FILTER predicate — use the full master dataset unfiltered.
            finalValues = MasterDataUtils.getMasterValues(appComponent, modelSchemaProperty);
        } else {
            finalValues = MasterDataUtils.getParentFilteredValues(appComponent, modelSchemaProperty, fieldsContainer);
        }
        return finalValues;
    }

    public static void loadMasterData(ModelSchemaProperty modelSchemaProperty, Context context, ArrayList<String> selectedValues, FormFragment formFragment, ItemSelectionListener itemSelectionListener, ListCallback listCallback, BaseFormField fieldView) {
        // Offline status is decided by the root of the OPTION_FILTER chain, not by this field
        // alone.
        if (isOfflineOptionFilter(modelSchemaProperty, formFragment.fieldContainer)) {
            String message = "";
            ArrayList<String> enumList = null;
            // On failure enumList stays null and the message becomes the exception's localized
            // message. The picker is still dispatched with both, and progress is dismissed only on
            // success.
            try {
                enumList = getFieldValues(modelSchemaProperty, formFragment.fieldContainer,AppComponent.Companion.getInstance());
                modelSchemaProperty.setEnumList(enumList);
                AppUtils.dismissProgressOnUiThread();
                message = context.getString(R.string.no_data_found);
            } catch (Exception e) {
                e.printStackTrace();
                message = e.getLocalizedMessage();
            }
            dispatchEnumPicker(modelSchemaProperty, context, message, enumList, selectedValues, itemSelectionListener, listCallback);
        } else {
            // The online path always opens the picker once the response arrives.
            fetchMasterData(modelSchemaProperty, context, selectedValues, formFragment, itemSelectionListener, listCallback,fieldView, true);
        }
    }

    /**
     * Returns {@code true} if the master field without an {@code OPTION_FILTER}
     * is served from the local master data.
     *
     * <p>{@code string_list} fields are offline on an "abm" base URL or when
     * offline option-filter masters are enabled for them; {@code section} and
     * {@code form} fields are offline unless online searchable masters are
     * enabled.</p>
     *
     * @param modelSchemaProperty The field being evaluated.
     * @return {@code true} if the field is resolved offline.
     */
    public static boolean isOfflineMasterField(ModelSchemaProperty modelSchemaProperty) {

        if (modelSchemaProperty.getMasterId() == null) {
            return false;
        }

        // Fields with an OPTION_FILTER are decided by isOfflineOptionFilter instead.
        if (!hasNoOptionFilter(modelSchemaProperty)) {
            return false;
        }

        if (modelSchemaProperty.getDescription().equals("string_list")) {
            // The "abm" base URL check comes before the field flag, so it forces offline even when
            // the flag is false. With no flag, the field is online.
            if(ApiClient.getBaseUrl().toLowerCase().contains("abm"))
                return true;
            if(modelSchemaProperty.isEnableOfflineOptionFilterMaster() != null)
                return modelSchemaProperty.isEnableOfflineOptionFilterMaster();
            return false;
        }else if (modelSchemaProperty.getDescription().equals("section")
                || modelSchemaProperty.getDescription().equals("form")) {
            return !modelSchemaProperty.isEnableOnlineSearchableMaster();
        }
        // Any description other than string_list, section or form is online.
        return false;
    }

    /**
     * Here an explicit flag on the root field overrides the "abm" base URL check, which is only
     * the fallback. This is the opposite order from isOfflineMasterField. findRootParentField runs
     * first, so its chain preconditions apply here too.
     */
    public static boolean isOfflineOptionFilter(ModelSchemaProperty modelSchemaProperty, LinearLayout fieldsContainer) {
        CommonFormFieldView parent = findRootParentField(modelSchemaProperty, fieldsContainer);
        if(parent != null)
            modelSchemaProperty = parent.getModelSchemaProperty();
        if(modelSchemaProperty.isEnableOfflineOptionFilterMaster() != null)
            return modelSchemaProperty.isEnableOfflineOptionFilterMaster();
        return ApiClient.getBaseUrl().toLowerCase().contains("abm");
    }
}
