/*
 * Shows master-data rows in a RecyclerView, lets the user pick one row or several, and hands the
 * picked rows to a MasterDataListener. Selection is kept in two places that must stay in step:
 * each item's own selected flag and the shared selectedItems list. Each bind also refreshes the
 * MasterCardFragment's counter, select-all checkbox and continue button. showAnswers builds a
 * summary of up to five field values per row by matching the row's data keys against the column
 * keys of the form fields shown in the attached FormFragment. setMasterCardFragment must be called
 * before any row is bound; setForm is optional.
 */
package com.callevik.android.ui.main.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.formfields.FormFieldViews;
import app.formui.FormFragment;
import validation.ValidationUtils;
import app.util.ValueFormatter;
import app.util.ViewUtilities;
import com.callevik.android.models.MasterDataPojo;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.form.fields.BaseFormField;
import com.callevik.android.ui.form.fields.CommonFormFieldView;
import com.callevik.android.ui.form.fields.ArrayFormField;
import com.callevik.android.ui.form.fields.SectionFormField;
import com.callevik.policeERP.R;
import mastercard.MasterDataListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class MasterDataAdapter  extends RecyclerView.Adapter<MasterDataAdapter.MasterDataViewHolder>  {

    private final Context context;
    private MasterDataListener listener;
    /**
     * Rebuilt on every showAnswers call, so it holds the visible properties of the row bound most
     * recently.
     */
    public ArrayList<ModelSchemaProperty> selectedProperties = new ArrayList<>();
    private FormFragment form;
    private String searchColumnKey;
    /**
     * Dereferenced without a null check in bindView, so it must be set before the first bind.
     */
    private MasterCardFragment masterCardFragment;
    private boolean multiSelect = false;
    public void setMasterCardFragment(MasterCardFragment masterCardFragment) {
        this.masterCardFragment = masterCardFragment;
    }

    public void setColumnProperty(ModelSchemaProperty columnProperty) {
        this.columnProperty = columnProperty;
    }

    private ArrayList<MasterDataPojo> allItems = new ArrayList<>();
    private final ArrayList<MasterDataPojo> selectedItems = new ArrayList<>();
    private int selectedIndex = -1;

    /**
     * Keeps the caller's list itself, while allItems below is a separate copy that setItems and
     * sorting change.
     */
    private final ArrayList<MasterDataPojo> originalItems;

    public void setNavigationNode(NavigationNode navigationNode) {
        this.navigationNode = navigationNode;
    }

    private NavigationNode navigationNode;
    private ModelSchemaProperty columnProperty;

    /**
     * columnProperty must not be null: sorting, getSearchColumnKey and showAnswers all read it
     * without a check.
     */
    public MasterDataAdapter(Context context, ArrayList<MasterDataPojo> items, ModelSchemaProperty columnProperty, boolean multiSelect, MasterDataListener listener) {
        originalItems = items;
        allItems = new ArrayList<>(items);
        this.columnProperty = columnProperty;
        this.listener = listener;
        this.multiSelect = multiSelect;
        this.context=context;

    }

    /**
     * Sets the items of this adapter.
     * Any existing items are cleared.
     *
     * @param items to set.
     */
    public void setItems(ArrayList items, boolean shouldSort) {
        // selectedItems is emptied here, and each item now in the list is unselected to match.
        allItems.clear();
        selectedItems.clear();
        // An empty list leaves the adapter empty without calling addItems.
        if (ValidationUtils.isNotEmpty(items)) {
            addItems(items, shouldSort);
        }
        for (MasterDataPojo item : allItems) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Collections.sort reorders the caller's list in place before its items are appended to
     * allItems.
     */
    private void addItems(ArrayList<MasterDataPojo> items, boolean shouldSort) {

        if (shouldSort) {
            Collections.sort(items, new Comparator<MasterDataPojo>() {
                @Override
                public int compare(MasterDataPojo lhs, MasterDataPojo rhs) {

                    // Null items sort after non-null ones, and two nulls count as equal.
                    if (ValidationUtils.isNull(lhs) && ValidationUtils.isNull(rhs)) {
                        return 0;
                    } else if (ValidationUtils.isNull(lhs)) {

                        return 1;

                    } else if (ValidationUtils.isNull(rhs)) {
                        return -1;
                    }
                    if (ValidationUtils.isNull(lhs.getData().get(columnProperty.getColumnKey())) && ValidationUtils.isNull(rhs.getData().get(columnProperty.getColumnKey()))) {
                        return 0;
                    } else {

                        // An item with no value under the column key sorts after one that has a
                        // value.
                        if (ValidationUtils.isNull(lhs.getData().get(columnProperty.getColumnKey())) && ValidationUtils.isNotNull(rhs.getData().get(columnProperty.getColumnKey()))) {
                            return 1;
                        }
                        if (ValidationUtils.isNotNull(lhs.getData().get(columnProperty.getColumnKey())) && ValidationUtils.isNull(rhs.getData().get(columnProperty.getColumnKey()))) {
                            return -1;
                        }

                    }

                    // Values under the column key must be Strings or the cast throws; comparing
                    // lowercased text makes "beta" land after "Alpha", because "beta" compares
                    // above "alpha".
                    return ((String) lhs.getData().get(columnProperty.getColumnKey())).toLowerCase().compareTo(((String) rhs.getData().get(columnProperty.getColumnKey())).toLowerCase());

                }
            });
        }
        allItems.addAll(items);
    }

    public void setForm(FormFragment form) {

        this.form = form;
    }

    /**
     * Clears both the per-item flags and the list so the two stay in step, then redraws every row.
     */
    public void deselectAll() {
        for (int i = 0; i < allItems.size(); i++) {
            allItems.get(i).setSelected(false);
        }
        selectedItems.clear();
        notifyDataSetChanged();
    }


    public void selectAll() {

        for (int i = 0; i < allItems.size(); i++) {
            allItems.get(i).setSelected(true);
        }
        // Cleared before addAll so selecting all twice does not add duplicates.
        selectedItems.clear();
        selectedItems.addAll(allItems);
        notifyDataSetChanged();
    }

    public String getSearchColumnKey() {

        // Prefers a key set through setSearchColumnKey, then the column property's key, and
        // finally "" when neither is set.
        return ValidationUtils.isNotNull(searchColumnKey) ? searchColumnKey : ValidationUtils.isNotNull(columnProperty.getColumnKey()) ? columnProperty.getColumnKey() : "";
    }

    public void setSearchColumnKey(String searchColumnKey) {

        this.searchColumnKey = searchColumnKey;


    }

    public ModelSchemaProperty getColumnProperty() {
        return columnProperty;
    }

    @Override
    public void onBindViewHolder(MasterDataAdapter.MasterDataViewHolder masterDataViewHolder, int i) {

        // Holders are reused, so the old text is wiped before the new item is bound.
        masterDataViewHolder.clearView();
        masterDataViewHolder.bindView(allItems.get(i), i);
    }

    @Override
    public MasterDataAdapter.MasterDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new MasterDataViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.eachcard_masterdata, viewGroup, false));
    }

    @Override
    public int getItemCount() {

        return ValidationUtils.isNotEmpty(allItems) ? allItems.size() : 0;
    }


    public class MasterDataViewHolder extends RecyclerView.ViewHolder {

        private final TextView selectedValueTextView;
        private final ImageView checkIcon;
        private final RelativeLayout parentLayout;
        private final LinearLayout answerLayout;
        private final TextView viewMoreTextView;
        private final View detailsDivider;

        public MasterDataViewHolder(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            selectedValueTextView = itemView.findViewById(R.id.selectedValueTextView);
            viewMoreTextView = itemView.findViewById(R.id.viewMoreTextView);
            checkIcon = itemView.findViewById(R.id.singleSelectOption);
            answerLayout = itemView.findViewById(R.id.formAnswerLinearLayout);
            detailsDivider = itemView.findViewById(R.id.formDetailsDivider);
        }

        public void clearView() {
            selectedValueTextView.setText("");
        }

        public void bindView(final MasterDataPojo item, final int pos) {
            // Every bind rewrites the shared counter, so it follows selectedItems after each
            // notifyDataSetChanged.
            masterCardFragment.selectedCountTextView.setText(selectedItems.size() + context.getString(R.string.selected));
            if (selectedItems.size() == 0) {
                masterCardFragment.selectAndContinueButton.setVisibility(View.GONE);
                masterCardFragment.selectAllCheckBox.setChecked(false);
            } else {
                masterCardFragment.selectAndContinueButton.setVisibility(View.VISIBLE);
                // The select-all box is ticked only when every item is selected; for example, 3 of
                // 5 selected leaves it unticked.
                masterCardFragment.selectAllCheckBox.setChecked(selectedItems.size() == allItems.size());
            }
            showAnswers(item);
            Object selectedValueString = item.getData().get(getSearchColumnKey());

            if (ValidationUtils.isNotNull(selectedValueString)) {
                if (selectedValueString instanceof CharSequence) {
                    selectedValueTextView.setText((CharSequence) selectedValueString);
                } else {
                    // Values that are not text, such as numbers, are formatted through
                    // ValueFormatter with a three-decimal pattern.
                    selectedValueTextView.setText(ValueFormatter.formatNumber(selectedValueString,"%.3f"));
                }
            } else {
                selectedValueTextView.setText("-");
            }

            if (item.isSelected()) {
                // Multi-select uses checkbox icons and single-select uses circle icons, in both
                // the selected and unselected state.
                checkIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_selected_24dp: R.drawable.ic_check_circle_black_24dp));

            } else {

                checkIcon.setImageDrawable(ContextCompat.getDrawable(context,multiSelect ? R.drawable.ic_check_box_unselected_24dp: R.drawable.circle_shape));
            }
            parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a selected row clears its flag and removes it from selectedItems.
                    if (item.isSelected()) {
                        checkIcon.setImageDrawable(ContextCompat.getDrawable(context, multiSelect ? R.drawable.ic_check_box_unselected_24dp: R.drawable.circle_shape));
                        item.setSelected(false);
                        selectedItems.remove(item);

                    } else {

                        checkIcon.setImageDrawable(ContextCompat.getDrawable(context,multiSelect ? R.drawable.ic_check_box_selected_24dp : R.drawable.ic_check_circle_black_24dp));
                        item.setSelected(true);

                        // In single-select mode the row already chosen is unflagged and dropped,
                        // so at most one item stays selected.
                        if(!multiSelect && selectedItems.size() == 1){
                            selectedItems.get(0).setSelected(false);
                            selectedItems.clear();
                        }

                        selectedItems.add(item);

                    }
                    // A full redraw is needed so the previously chosen row's icon and the shared
                    // counter and buttons are updated as well.
                    notifyDataSetChanged();

                }
            });

            viewMoreTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtilities.hideKeyboard(context, viewMoreTextView);
                    // The context must be a BaseActivity for this cast to succeed.
                    MasterDetailsDialogFragment.show((BaseActivity) context, item, getColumnProperty(), getSearchColumnKey(), listener);
                }
            });

            // Set again on every bind; each version reads the same adapter-wide selectedItems, so
            // whichever is set last behaves the same.
            masterCardFragment.selectAndContinueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The multi-select flag comes from the fragment, not from this adapter's own
                    // field.
                    listener.onMasterDataLoaded(selectedItems, columnProperty, masterCardFragment.allowsMultiSelect());

                }
            });

        }

        //method to show answers
        private void showAnswers(MasterDataPojo item) {

            // Clears answer views left from the item this reused holder showed before.
            answerLayout.removeAllViews();

            // For a key like "address.city" the parent reference becomes "address"; a key with no
            // dot is used whole.
            int endIndex = getColumnProperty().getFieldCompositeKey().lastIndexOf(".");
            String parentKeyRef = endIndex != -1 ? getColumnProperty().getFieldCompositeKey().substring(0, endIndex) : getColumnProperty().getFieldCompositeKey();

            if (ValidationUtils.isNull(form)) {
                return;
            }
            if(ValidationUtils.isNull(form.fieldContainer)){
                return;
            }

            // If the parent field is a section, fields are read from that section's container. For
            // a ArrayFormField, the first child of containerLayout must be a SectionFormField or
            // the cast throws. Otherwise the whole form's field container is used.
            BaseFormField controller = form.fieldContainer.findViewWithTag(parentKeyRef);
            ViewGroup container = null;
            // If the controller is marked as a section but is neither an ArrayFormField nor a
            // SectionFormField, container stays null and no answers are shown.
            if (controller != null && controller.modelSchemaProperty.getDescription().equals("section")) {

                if (controller instanceof ArrayFormField) {

                    container = ((SectionFormField) ((ArrayFormField) controller).containerLayout.getChildAt(0)).sectionContainer;

                } else if (controller instanceof SectionFormField) {

                    container = ((SectionFormField) controller).sectionContainer;
                }

            } else {
                container = form.fieldContainer;
            }

            selectedProperties.clear();
            if (ValidationUtils.isNotNull(container)) {
                int showCount = 0;
                int visibleCount = 0;
                for (int i = 0; i < container.getChildCount(); i++) {

                    // Only field views carry a schema property to match against the row's data.
                    if (!(container.getChildAt(i) instanceof CommonFormFieldView)) {

                        continue;
                    }

                    CommonFormFieldView formFieldView = (CommonFormFieldView) container.getChildAt(i);
                    if (ValidationUtils.isNotNull(formFieldView) && ValidationUtils.isNotNull(formFieldView.modelSchemaProperty)) {

                        // Only when the container's first child is a field view, in navigation
                        // mode and with no search key yet, does it set the search key and the
                        // search hint.
                        if (i == 0 && ValidationUtils.isNotNull(navigationNode) && ValidationUtils.isNull(searchColumnKey)) {
                            if (ValidationUtils.isNotNull(formFieldView.modelSchemaProperty.getColumnKey())) {

                                setSearchColumnKey(formFieldView.modelSchemaProperty.getColumnKey());

                            }
                            if (ValidationUtils.isNotNull(formFieldView.modelSchemaProperty.getLocalisedTitle())) {

                                masterCardFragment.searchEditText.setHint(context.getString(R.string.search_by, formFieldView.getModelSchemaProperty().getLocalisedTitle()));
                            }
                        }

                        HashMap<String, Object> dataMap = item.getData();
                        // A field contributes once for each data key equal to its column key, and
                        // only when the field is visible.
                        for (Object key : dataMap.keySet()) {

                            if (ValidationUtils.isNotNull(formFieldView.modelSchemaProperty.getColumnKey())) {

                                boolean shouldHide = !FormFieldViews.isVisible(formFieldView.modelSchemaProperty);
                                if (formFieldView.modelSchemaProperty.getColumnKey().equals(key) && !shouldHide) {
                                    visibleCount = visibleCount + 1;
                                    // Only the first five matches are drawn; later ones still
                                    // raise visibleCount and are added to selectedProperties.
                                    if (showCount >= 0 && showCount < 5) {

                                        // visibleCount is passed as the 1-based position of the
                                        // match.
                                        FormFieldViews.addFieldInfoView(answerLayout, context, formFieldView.getModelSchemaProperty(), dataMap.get(key), visibleCount, false);
                                        showCount = showCount + 1;
                                    }
                                    selectedProperties.add(formFieldView.getModelSchemaProperty());
                                }

                            }
                        }
                        // With, say, seven matching fields, five are drawn and visibleCount
                        // reaches 7, so the view-more link and divider appear; with five or fewer
                        // they stay hidden.
                        if (visibleCount > 5) {

                            viewMoreTextView.setVisibility(View.VISIBLE);
                            detailsDivider.setVisibility(View.VISIBLE);

                        } else {

                            viewMoreTextView.setVisibility(View.GONE);
                            detailsDivider.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }
    }


}
