/*
 * Connects GroupFragment_3's recycler view, add button, floating action button and empty-state
 * layout to views found by id in an inflated layout. unbind sets those four fields to null again.
 * Since unbind also clears the stored target, calling it twice throws. Methods such as
 * hideEmptyLayout and setSelectedMembers need these fields, so they should only run while the
 * binding is active.
 */
package com.callevik.android.ui.createGroup;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class GroupFragment_3_ViewBinding implements Unbinder {
  private GroupFragment_3 target;

  public GroupFragment_3_ViewBinding(GroupFragment_3 target, View source) {
    this.target = target;

    // Each lookup names its field so a missing id or wrong view type is reported against that
    // field; the recycler must be an EmptyRecyclerView.
    target.memberRecyclerView = Utils.findRequiredViewAsType(source, R.id.members_Recycler_View, "field 'memberRecyclerView'", EmptyRecyclerView.class);
    target.addColleagueBtn = Utils.findRequiredViewAsType(source, R.id.btn_add_colleague, "field 'addColleagueBtn'", Button.class);
    target.floatingActionButton = Utils.findRequiredViewAsType(source, R.id.floating_action_button, "field 'floatingActionButton'", FloatingActionButton.class);
    target.noColleaguesEmptyLayout = Utils.findRequiredViewAsType(source, R.id.no_colleagues_layout, "field 'noColleaguesEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupFragment_3 target = this.target;
    // Guards against a second unbind, which would otherwise null fields that may already belong to
    // a newer binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.memberRecyclerView = null;
    target.addColleagueBtn = null;
    target.floatingActionButton = null;
    target.noColleaguesEmptyLayout = null;
  }
}
