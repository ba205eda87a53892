/*
 * Renders one already-selected value of a multi-select field as a labelled chip with a delete
 * icon. bind takes the item list, a position and a removal callback. It sets the delete icon's
 * visibility from readOnly, picks a background from the display configuration or a default, and
 * sets the label text through TextLoader or FormFieldViews.styleText. Tapping the delete icon only
 * invokes the removal callback, so the caller must update its list.
 */
package com.callevik.android.viewholders;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.models.BackgroundConfiguration;
import com.callevik.android.models.FieldDisplayConfiguration;
import com.callevik.android.models.TextConfiguration;
import com.callevik.android.ui.dashboard.SelectedFieldsAdapter;
import com.callevik.android.ui.form.fields.ArrayListCallback;
import com.callevik.policeERP.R;

import java.util.ArrayList;

import app.formfields.FormFieldViews;
import text.TextLoader;
import validation.ValidationUtils;

public class MultiSelectDefaultViewHolder extends RecyclerView.ViewHolder {

    Context context;
    ArrayListCallback deleteListener;
    /**
     * Chooses the text path: TextLoader sets the raw text and only the color comes from the
     * configuration, or styleText builds the whole label.
     */
    private final boolean useTextLoader;
    boolean readOnly;
    FieldDisplayConfiguration displayConfig;

    @BindView(R.id.parent_layout) RelativeLayout parentLayout;
    @BindView(R.id.selectedFieldName) TextView selectedFieldName;
    @BindView(R.id.deleteItemImage) ImageView deleteItemImage;

    /**
     * readOnly arrives boxed and is unboxed into the primitive field, so a null value throws
     * NullPointerException here.
     */
    public MultiSelectDefaultViewHolder(View view, Context context, boolean useTextLoader, Boolean readOnly, ArrayListCallback callback, FieldDisplayConfiguration displayConfig) {
        super(view);
        this.context = context;
        this.useTextLoader = useTextLoader;
        this.readOnly = readOnly;
        this.deleteListener = callback;
        this.displayConfig = displayConfig;
        ButterKnife.bind(this, view);
    }

    public void bind(ArrayList recyclerViewData, int position, SelectedFieldsAdapter.ItemRemovedCallback itemRemovedCallback) {
        Object element = recyclerViewData.get(position);
        // The delete icon is shown only when the field is not read-only.
        deleteItemImage.setVisibility(readOnly ? View.GONE : View.VISIBLE);

        // If any link from displayConfig down to the background color is null, a default is used:
        // the form_read_only_color resource when read-only, white otherwise.
        if (ValidationUtils.isNull(displayConfig)
                || ValidationUtils.isNull(displayConfig.getValueConfiguration())
                || ValidationUtils.isNull(displayConfig.getValueConfiguration().getBackgroundConfiguration())
                || ValidationUtils.isNull(displayConfig.getValueConfiguration().getBackgroundConfiguration().getColor())) {
            if (readOnly) {
                parentLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.form_read_only_color));
            } else {
                parentLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.white));
            }
        }

        // This runs after the default, so a configured non-blank color, for example "#EEEEEE",
        // overrides it. The string must be parseable by Color.parseColor or it throws
        // IllegalArgumentException.
        BackgroundConfiguration backgroundConfiguration = FormFieldViews.getValueBackground(displayConfig);
        if (backgroundConfiguration != null) {
            if (ValidationUtils.isNotBlank(backgroundConfiguration.getColor())) {
                parentLayout.setBackgroundColor(Color.parseColor(backgroundConfiguration.getColor()));
            }
        }

        TextConfiguration fontConfiguration = FormFieldViews.getValueText(displayConfig);
        if (useTextLoader) {
            TextLoader.getInstance(context).setText(selectedFieldName, element.toString());
            // TextLoader has already set the text, so only an explicit font color is applied.
            // Without one, the view keeps its current color.
            if (fontConfiguration != null && fontConfiguration.getFontConfiguration() != null && fontConfiguration.getFontConfiguration().getFontColor() != null) {
                selectedFieldName.setTextColor(Color.parseColor(fontConfiguration.getFontConfiguration().getFontColor()));
            }
        } else {
            selectedFieldName.setText(FormFieldViews.styleText(selectedFieldName,element.toString(), fontConfiguration));
        }
        // The listener is replaced on each bind, so a recycled holder calls the callback passed to
        // its latest bind.
        deleteItemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemRemovedCallback.onItemRemoved();
            }
        });
    }
    /**
     * Clears only the label. Visibility, background and the delete listener are reset by the next
     * bind.
     */
    public void clearView() {
        selectedFieldName.setText("");
    }

}
