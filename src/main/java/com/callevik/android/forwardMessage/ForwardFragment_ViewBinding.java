/*
 * Binds ForwardFragment's four view fields from the inflated layout and clears them again. The
 * constructor looks up each id and throws, naming the field, if a view is missing or of another
 * type.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

public class ForwardFragment_ViewBinding implements Unbinder {
  private ForwardFragment fragment;

  public ForwardFragment_ViewBinding(ForwardFragment fragment, View source) {
    this.fragment = fragment;

    fragment.forwardRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.forward_recycler_view, "field 'forwardRecyclerView'", EmptyRecyclerView.class);
    fragment.selectedMemberRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selected_member_recycler_view, "field 'selectedMemberRecyclerView'", RecyclerView.class);
    fragment.searchEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    fragment.searchApiProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_api_progress_bar, "field 'searchApiProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ForwardFragment fragment = this.fragment;
    // Unbind works once; a second call throws IllegalStateException, since the fragment reference
    // was already cleared.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.forwardRecyclerView = null;
    fragment.selectedMemberRecyclerView = null;
    fragment.searchEditText = null;
    fragment.searchApiProgressBar = null;
  }
}
