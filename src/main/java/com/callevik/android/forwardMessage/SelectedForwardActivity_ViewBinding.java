/*
 * Binds the activity's four view fields from the layout root and clears them again on unbind; the
 * ids and types match the activity's @BindView fields.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class SelectedForwardActivity_ViewBinding implements Unbinder {
  private SelectedForwardActivity target;

  /**
   * Each lookup is required, so a missing id or a wrong view type fails here instead of leaving a
   * null field.
   */
  public SelectedForwardActivity_ViewBinding(SelectedForwardActivity target, View source) {
    this.target = target;

    target.forwardViewPager = Utils.findRequiredViewAsType(source, R.id.forward_view_pager, "field 'forwardViewPager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.forwardButton = Utils.findRequiredViewAsType(source, R.id.forward_button, "field 'forwardButton'", Button.class);
  }

  @Override
  public void unbind() {
    SelectedForwardActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forwardViewPager = null;
    target.toolbar = null;
    target.tabLayout = null;
    target.forwardButton = null;
  }
}
