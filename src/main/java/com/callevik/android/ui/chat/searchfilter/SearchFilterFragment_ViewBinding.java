/*
 * Binds the fragment's progressbar field to the R.id.progressbar view and clears it again on
 * unbind.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class SearchFilterFragment_ViewBinding implements Unbinder {
    private SearchFilterFragment fragment;

    public SearchFilterFragment_ViewBinding(SearchFilterFragment searchFilterFragment, View view) {
        this.fragment = searchFilterFragment;
        // ButterKnife's findRequiredViewAsType throws if the view is missing or is not a
        // ProgressBar.
        searchFilterFragment.progressbar = Utils.findRequiredViewAsType(view, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        SearchFilterFragment searchFilterFragment = this.fragment;
        // The fragment reference is dropped on the first unbind, so a second unbind reaches the
        // IllegalStateException.
        if (searchFilterFragment != null) {
            this.fragment = null;
            searchFilterFragment.progressbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
