/*
 * Fills SearchResultsActivity's toolbar, filters flex layout and save-or-update button from a root
 * view. unbind clears those three fields.
 */
package com.callevik.android.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public final class SearchResultsActivity_ViewBinding implements Unbinder {

    private SearchResultsActivity target;

    public SearchResultsActivity_ViewBinding(SearchResultsActivity target, View view) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and the quoted
        // field name appears in the error.
        target.toolbar = Utils.findRequiredViewAsType(
                view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.filtersFlexLayout = Utils.findRequiredViewAsType(
                view, R.id.filters_flexLayout, "field 'filtersFlexLayout'",
                FlexboxLayout.class);

        target.saveOrUpdateFilterButton  = Utils.findRequiredViewAsType(
                view, R.id.save_or_update_filter_button,
                "field 'saveOrUpdateFilterButton'", TextView.class);

    }

    @Override
    public void unbind() {
        SearchResultsActivity target = this.target;
        // Calling unbind twice throws, because the target is set to null before the fields are
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.filtersFlexLayout = null;
        target.saveOrUpdateFilterButton = null;

    }
}
