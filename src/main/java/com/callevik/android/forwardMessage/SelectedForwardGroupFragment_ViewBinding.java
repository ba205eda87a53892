/*
 * Binds the group page's two recyclers, five text views and divider from the inflated layout and
 * clears all eight fields on unbind. Every lookup is required, so a missing id or a view of the
 * wrong type throws while binding.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class SelectedForwardGroupFragment_ViewBinding implements Unbinder {
  private SelectedForwardGroupFragment target;

  public SelectedForwardGroupFragment_ViewBinding(SelectedForwardGroupFragment target,
      View source) {
    this.target = target;

    // The quoted field names are what the lookup reports when a required view is not found.
    target.selectedGroupAdminRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_group_admin_recycler_view, "field 'selectedGroupAdminRecyclerView'", RecyclerView.class);
    target.selectedGroupNonAdminRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_group_non_admin_recycler_view, "field 'selectedGroupNonAdminRecyclerView'", RecyclerView.class);
    target.importantInformationTextView = Utils.findRequiredViewAsType(source, R.id.important_information_text_view, "field 'importantInformationTextView'", TextView.class);
    target.groupAdminTextView = Utils.findRequiredViewAsType(source, R.id.group_admin_text_view, "field 'groupAdminTextView'", TextView.class);
    target.nonGroupAdminTextView = Utils.findRequiredViewAsType(source, R.id.non_group_admin_text_view, "field 'nonGroupAdminTextView'", TextView.class);
    target.groupAdminChatInfoTextView = Utils.findRequiredViewAsType(source, R.id.group_admin_chat_info_text_view, "field 'groupAdminChatInfoTextView'", TextView.class);
    target.groupNonAdminChatInfoTextView = Utils.findRequiredViewAsType(source, R.id.group_non_admin_chat_info_text_view, "field 'groupNonAdminChatInfoTextView'", TextView.class);
    // The divider field is typed as a plain View, so it is fetched without the typed-cast lookup.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  public void unbind() {
    SelectedForwardGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so a second unbind throws instead of clearing again.
    this.target = null;

    target.selectedGroupAdminRecyclerView = null;
    target.selectedGroupNonAdminRecyclerView = null;
    target.importantInformationTextView = null;
    target.groupAdminTextView = null;
    target.nonGroupAdminTextView = null;
    target.groupAdminChatInfoTextView = null;
    target.groupNonAdminChatInfoTextView = null;
    target.viewLine = null;
  }
}
