/*
 * Binds the contact page's recycler and two text views from the inflated layout and clears those
 * fields on unbind. Each lookup throws if its view is missing or has the wrong type.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class SelectedForwardContactFragment_ViewBinding implements Unbinder {
  private SelectedForwardContactFragment target;

  public SelectedForwardContactFragment_ViewBinding(SelectedForwardContactFragment target,
      View source) {
    this.target = target;

    // The quoted field names are what the lookup reports when a required view is not found.
    target.selectedContactRecyclerView = Utils.findRequiredViewAsType(source, R.id.selected_contact_recycler_view, "field 'selectedContactRecyclerView'", RecyclerView.class);
    target.importantInformationTextView = Utils.findRequiredViewAsType(source, R.id.important_information_text_view, "field 'importantInformationTextView'", TextView.class);
    target.chatInfoTextView = Utils.findRequiredViewAsType(source, R.id.chat_info_text_view, "field 'chatInfoTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectedForwardContactFragment target = this.target;
    // Clearing target first makes any later unbind call fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedContactRecyclerView = null;
    target.importantInformationTextView = null;
    target.chatInfoTextView = null;
  }
}
