/*
 * Links each bound view field of a FormsFiltersActivity to the view with the matching id under a
 * source view, and clears those fields again on unbind. ButterKnife.bind(this) in the activity's
 * onCreate reaches this constructor with the activity's window view as the source.
 */
package com.callevik.android.ui.filter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class FormsFiltersActivity_ViewBinding implements Unbinder {
    private FormsFiltersActivity target;

    public FormsFiltersActivity_ViewBinding(FormsFiltersActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field when the id is missing or the
        // view has another type, so a layout missing any of these ids cannot be bound.
        target.selectFormHeader = Utils.findRequiredViewAsType(source, R.id.select_form_header, "field 'selectFormHeader'", TextView.class);
        target.selectFormTextView = Utils.findRequiredViewAsType(source, R.id.select_form_textView, "field 'selectFormTextView'", TextView.class);
        target.selectFieldsLayout = Utils.findRequiredViewAsType(source, R.id.select_fields_layout, "field 'selectFieldsLayout'", RelativeLayout.class);
        target.noFieldsSelectedTextView = Utils.findRequiredViewAsType(source, R.id.no_fields_selected_textView, "field 'noFieldsSelectedTextView'", TextView.class);
        target.selectFieldsButton = Utils.findRequiredViewAsType(source, R.id.select_fields_button, "field 'selectFieldsButton'", TextView.class);
        target.closeButton = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'closeButton'", Button.class);
        target.applyFilterButton = Utils.findRequiredViewAsType(source, R.id.applyFilterButton, "field 'applyFilterButton'", Button.class);
        target.selectedFieldsButton = Utils.findRequiredViewAsType(source, R.id.selected_fields, "field 'selectedFieldsButton'", Button.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.allClearFilter = Utils.findRequiredViewAsType(source, R.id.clear_all_filter_button, "field 'allClearFilter'", Button.class);
    }

    @Override
    public void unbind() {
        FormsFiltersActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes a second unbind find null and throw instead of running
        // again.
        this.target = null;
        // Nulling the fields drops the activity's references to its views.
        target.selectFormHeader = null;
        target.selectFormTextView = null;
        target.selectFieldsLayout = null;
        target.noFieldsSelectedTextView = null;
        target.selectFieldsButton = null;
        target.closeButton = null;
        target.applyFilterButton = null;
        target.selectedFieldsButton = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.allClearFilter = null;
    }
}
