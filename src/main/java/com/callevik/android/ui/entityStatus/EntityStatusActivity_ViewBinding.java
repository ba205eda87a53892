/*
 * Binds the view pager, sliding tab strip and toolbar of EntityStatusActivity by id, and clears
 * those fields on unbind. Each lookup throws an exception naming the field if the view is missing
 * or of another type.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.callevik.android.ui.slider.SlidingTabLayout;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class EntityStatusActivity_ViewBinding implements Unbinder {
  private EntityStatusActivity target;

  public EntityStatusActivity_ViewBinding(EntityStatusActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.mSlidingTabs = Utils.findRequiredViewAsType(source, R.id.transaction_sliding_tabs, "field 'mSlidingTabs'", SlidingTabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EntityStatusActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mSlidingTabs = null;
    target.toolbar = null;
  }
}
