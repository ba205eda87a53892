/*
 * Renders one row of a multi-select list as a label with a checkbox, and keeps a selection list in
 * step with the user's taps. An adapter calls bind with the full item list, the current selection
 * and a position. bind chooses which selection list to use, styles the row as selected or
 * unselected, and installs the click handlers. A tap on the label or on the checkbox goes through
 * toggleItem, which edits the list, restyles the row and hands the list to the SelectionListener.
 * Styling comes from the FieldDisplayConfiguration through FormFieldViews, which has separate
 * text, background and margin settings for the selected and unselected states.
 */
package com.callevik.android.viewholders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.MarginConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.form.fields.MultiSelectFormField;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.formfields.FormFieldViews;
import text.TextLoader;
import app.util.ViewUtilities;
import validation.ValidationUtils;

public class MultiSelectCheckBoxViewHolder extends RecyclerView.ViewHolder {

    Context context;
    /**
     * When true, TextLoader supplies the label text in bind and the style methods change only its
     * color. When false, the style methods replace the text with a styled version of the element.
     */
    boolean useTextLoader;
    FieldDisplayConfiguration displayConfig;

    /**
     * Reassigned on every bind. It is either the caller's own selection list or a new empty list,
     * and toggleItem changes it in place.
     */
    public ArrayList selectedItems;

    MultiSelectFormField.SelectionListener selectionListener;

    @BindView(R.id.containerLayout) RelativeLayout containerLayout;
    @BindView(R.id.header) TextView header;
    @BindView(R.id.textViewItem) TextView textViewItem;
    @BindView(R.id.initials) TextView initials;
    @BindView(R.id.cover) RelativeLayout cover;
    @BindView(R.id.checkBoxSelection) CheckBox checkBoxSelection;

    public MultiSelectCheckBoxViewHolder(View view, Context context, boolean useTextLoader, FieldDisplayConfiguration displayConfig, MultiSelectFormField.SelectionListener selectionListener) {
        super(view);
        this.context = context;
        this.displayConfig = displayConfig;
        this.useTextLoader = useTextLoader;
        this.selectionListener = selectionListener;
        // Fills the @BindView fields from the row view. It must run before any method touches the
        // views, or they are still null.
        ButterKnife.bind(this, view);
    }

    // Adds or removes the item from the selection, restyles the row and notifies the listener.
    private void toggleItem(Object item) {
        // contains compares with equals. Because item is declared as Object, remove resolves to
        // remove(Object), not remove(int). An Integer element is therefore removed by value, and
        // only its first equal entry goes, not the entry at that index.
        if (ValidationUtils.hasItems(selectedItems) && selectedItems.contains(item)) {
            selectedItems.remove(item);
            applyDeselectedStyle(item);
        } else {
            selectedItems.add(item);
            applySelectedStyle(item);
        }
        // The listener gets the same list instance that the holder keeps editing, not a snapshot,
        // after every single toggle.
        selectionListener.onSelectionChanged(selectedItems);
    }

    private void applySelectedStyle(Object element) {
        TextConfiguration textConfiguration = FormFieldViews.getFieldSelectedText(displayConfig);
        BackgroundConfiguration backgroundConfiguration = FormFieldViews.getFieldSelectedBackground(displayConfig);
        MarginConfiguration marginConfiguration = FormFieldViews.getFieldSelectedMargin(displayConfig);

        // Each link of the suffix font chain is checked, so a missing level falls back to the
        // Green500 resource. A present color must be something Color.parseColor accepts, such as
        // "#FF0000", or it throws IllegalArgumentException.
        if ((ValidationUtils.isNotNull(textConfiguration)) && ValidationUtils.isNotNull(textConfiguration.getSuffixConfiguration())
                && ValidationUtils.isNotNull(textConfiguration.getSuffixConfiguration().getTextConfiguration())
                && ValidationUtils.isNotNull(textConfiguration.getSuffixConfiguration().getTextConfiguration().getFontConfiguration())
                && ValidationUtils.isNotBlank(textConfiguration.getSuffixConfiguration().getTextConfiguration().getFontConfiguration().getFontColor())) {
            checkBoxSelection.setButtonTintList(ColorStateList.valueOf(Color.parseColor(textConfiguration.getSuffixConfiguration().getTextConfiguration().getFontConfiguration().getFontColor())));
        } else {
            checkBoxSelection.setButtonTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.Green500)));
        }
        // Margin and background are applied only when a configuration exists. Otherwise this
        // method leaves the container as it was.
        if (ValidationUtils.isNotNull(marginConfiguration)) {
            FormFieldViews.applyMargin(containerLayout,marginConfiguration);
        }
        if (backgroundConfiguration != null) {
            FormFieldViews.applyBackground(containerLayout, backgroundConfiguration);
        }

        // With TextLoader the text was already set in bind, so only the color is applied.
        // Otherwise styleText rebuilds the label from element.toString() with the selected text
        // configuration.
        if (useTextLoader) {
            if (textConfiguration != null && textConfiguration.getFontConfiguration() != null && textConfiguration.getFontConfiguration().getFontColor() != null) {
                textViewItem.setTextColor(Color.parseColor(textConfiguration.getFontConfiguration().getFontColor()));
            }
        } else {
            textViewItem.setText(FormFieldViews.styleText(textViewItem,element.toString(), textConfiguration));
        }
    }

    private void applyDeselectedStyle(Object element) {
        // Unlike the selected state, the unselected tint ignores the display configuration and
        // always uses the pf_grey_light resource.
        checkBoxSelection.setButtonTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(context, R.color.pf_grey_light)));
        TextConfiguration textConfiguration = FormFieldViews.getFieldUnSelectedText(displayConfig);
        BackgroundConfiguration backgroundConfiguration = FormFieldViews.getFieldUnSelectedBackground(displayConfig);
        MarginConfiguration marginConfiguration = FormFieldViews.getFieldUnSelectedMargin(displayConfig);
        if (ValidationUtils.isNotNull(marginConfiguration)) {
            FormFieldViews.applyMargin(containerLayout,marginConfiguration);
        }
        if (backgroundConfiguration != null) {
            FormFieldViews.applyBackground(containerLayout, backgroundConfiguration);
        }
        if(useTextLoader) {
            if (textConfiguration != null && textConfiguration.getFontConfiguration() != null && textConfiguration.getFontConfiguration().getFontColor() != null) {
                textViewItem.setTextColor(Color.parseColor(textConfiguration.getFontConfiguration().getFontColor()));
            }
        } else {
            textViewItem.setText(FormFieldViews.styleText(textViewItem,element.toString(), textConfiguration));
        }
    }

    /**
     * Resets only the texts and the checked state. Listeners, tint, margins and background stay
     * until the next bind sets them.
     */
    public void clearView() {
        header.setText("");
        textViewItem.setText("");
        initials.setText("");
        checkBoxSelection.setChecked(false);
    }

    @SuppressLint("ResourceType")
    public void bind(ArrayList recyclerViewData, ArrayList selectedData, int position) {
        // The listeners below capture this element, so each tap acts on the item for this bind's
        // position.
        Object element = recyclerViewData.get(position);

        if (useTextLoader) {
            TextLoader.getInstance(context).setText(textViewItem, element.toString());
        }

        ViewUtilities.setMargins(textViewItem, 0, 0, ViewUtilities.convertDpToPx(40.0F, context), 0);
        // An absent or empty selection gets a holder-owned list, so toggles never write into
        // selectedData. A non-empty selectedData is shared, so toggles show up in the caller's
        // list directly.
        if(ValidationUtils.isNullOrEmpty(selectedData)){
            selectedItems = new ArrayList<>();
        }else {
            selectedItems = selectedData;
        }
        if (ValidationUtils.hasItems(selectedItems) && selectedItems.contains(element)) {
            applySelectedStyle(element);
        } else {
            applyDeselectedStyle(element);
        }
        // setOnClickListener replaces any earlier listener, so a recycled holder does not keep
        // toggling a previous element. A tap on the label does not change the checkbox, so the
        // checked state is synced by hand after the toggle.
        textViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(element);
                checkBoxSelection.setChecked(selectedItems.contains(element));
            }
        });
        // The checkbox flips its own checked state when tapped, so this handler only updates the
        // selection, the style and the listener.
        checkBoxSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleItem(element);
            }
        });
        // Syncs the checkbox with membership last, after the selection list has been chosen for
        // this bind.
        checkBoxSelection.setChecked(selectedItems.contains(element));
    }

}
