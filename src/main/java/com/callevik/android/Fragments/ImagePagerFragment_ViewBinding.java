/*
 * Looks up the fragment's pager, toolbar and delete button in the inflated view and assigns them
 * to its package-private fields, failing if any is missing. unbind later clears the same fields.
 */
package com.callevik.android.Fragments;

import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class ImagePagerFragment_ViewBinding implements Unbinder {
  private ImagePagerFragment target;

  public ImagePagerFragment_ViewBinding(ImagePagerFragment target, android.view.View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.deleteBtn, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ImagePagerFragment target = this.target;
    // A second call throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.toolbar = null;
    target.deleteButton = null;
  }
}
