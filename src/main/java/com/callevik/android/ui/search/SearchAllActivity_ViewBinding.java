/*
 * Fills SearchAllActivity's five view fields and two label strings from a root view, matching its
 * @BindView and @BindString fields. unbind then clears the view fields and leaves the strings in
 * place.
 */
package com.callevik.android.ui.search;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class SearchAllActivity_ViewBinding implements Unbinder {

    private SearchAllActivity target;

    public SearchAllActivity_ViewBinding(SearchAllActivity target, View view) {
        this.target = target;

        // Each lookup throws when the id is missing or the view has another type, and the quoted
        // field name appears in that error.
        target.toolbar = Utils.findRequiredViewAsType(
                view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.keyOptionsLayout = Utils.findRequiredViewAsType(
                view, R.id.key_options_layout, "field 'keyOptionsLayout'",
                LinearLayout.class);
        target.keyOptionsFlexLayout = Utils.findRequiredViewAsType(
                view, R.id.key_options_flexLayout, "field 'keyOptionsFlexLayout'",
                FlexboxLayout.class);
        target.savedFiltersLayout  = Utils.findRequiredViewAsType(
                view, R.id.saved_filters_layout, "field 'savedFiltersLayout'",
                LinearLayout.class);
        target.pillsFlexLayout  = Utils.findRequiredViewAsType(
                view, R.id.pills_flexLayout, "field 'pillsFlexLayout'",
                FlexboxLayout.class);

        // The labels come from the root view's context resources, and unbind does not clear them.
        Resources res = view.getContext().getResources();
        target.SUBMISSIONS = res.getString(R.string.submissions);
        target.CHATS = res.getString(R.string.chats);
    }

    @Override
    public void unbind() {
        SearchAllActivity target = this.target;
        // A second unbind throws instead of silently clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped first, so any later unbind hits the check above.
        this.target = null;

        target.toolbar = null;
        target.keyOptionsLayout = null;
        target.keyOptionsFlexLayout = null;
        target.savedFiltersLayout = null;
        target.pillsFlexLayout = null;

    }
}
