/*
 * ButterKnife binding for MultiSelectFormField: the constructor copies ten views from the inflated
 * layout into the field's fields, and unbind nulls all ten so the field stops holding them. Nine
 * lookups are optional and cast to the declared type, so an absent id leaves that field null; the
 * divider alone is looked up as a plain View.
 */
package com.callevik.android.ui.form.fields;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class MultiSelectFormField_ViewBinding implements Unbinder {
    private MultiSelectFormField target;

    public MultiSelectFormField_ViewBinding(MultiSelectFormField target, View source) {
        this.target = target;

        target.mLinearLayoutMultiSelect = Utils.findOptionalViewAsType(source, R.id.linear_layout_multi_select, "field 'mLinearLayoutMultiSelect'", LinearLayout.class);
        target.mTextViewLayout = Utils.findOptionalViewAsType(source, R.id.text_view_layout, "field 'mTextViewLayout'", RelativeLayout.class);
        target.selectAllCheckBoxLayout = Utils.findOptionalViewAsType(source, R.id.select_all_checkbox, "field 'selectAllCheckBoxLayout'", RelativeLayout.class);
        // The select-all row reuses generic item ids, so these two lookups get the first matching
        // views that findViewById reaches in the source.
        target.selectAllCheckBoxText = Utils.findOptionalViewAsType(source, R.id.textViewItem, "field 'selectAllCheckBoxText'", TextView.class);
        target.selectAllCheckBox = Utils.findOptionalViewAsType(source, R.id.checkBoxSelection, "field 'selectAllCheckBox'", CheckBox.class);
        target.mMultiSelectRecyclerView = Utils.findOptionalViewAsType(source, R.id.recycler_view_multi_select, "field 'mMultiSelectRecyclerView'", RecyclerView.class);
        target.mTextViewArrowView = Utils.findOptionalViewAsType(source, R.id.text_view_arrow_view, "field 'mTextViewArrowView'", TextView.class);
        // This lookup is untyped: the field gets whichever View carries the id, or null when none
        // does.
        target.horizontalDividerBetweenHeaderAndValues = source.findViewById(R.id.horizontal_divider_header_values);
        target.mImageViewRetryButton = Utils.findOptionalViewAsType(source, R.id.image_view_retry_button, "field 'mImageViewRetryButton'", ImageView.class);
        target.pillsFlexLayout = Utils.findOptionalViewAsType(source, R.id.pills_flexLayout, "field 'pillsFlexLayout'", FlexboxLayout.class);
    }

    @Override
    public void unbind() {
        MultiSelectFormField target = this.target;
        // A second unbind throws, since the target reference is cleared on the first call before
        // any field is nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLinearLayoutMultiSelect = null;
        target.mTextViewLayout = null;
        target.selectAllCheckBoxLayout = null;
        target.selectAllCheckBoxText = null;
        target.selectAllCheckBox = null;
        target.mMultiSelectRecyclerView = null;
        target.mTextViewArrowView = null;
        target.horizontalDividerBetweenHeaderAndValues = null;
        target.mImageViewRetryButton = null;
        target.pillsFlexLayout = null;
    }
}
