/*
 * Looks up the toolbar in the activity's layout and stores it in postToolbar; unbind clears the
 * field and drops the target.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class FeedAndPostActivity_ViewBinding implements Unbinder {
  private FeedAndPostActivity target;

  public FeedAndPostActivity_ViewBinding(FeedAndPostActivity target, View source) {
    this.target = target;

    target.postToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'postToolbar'",
        Toolbar.class);
  }

  @Override
  public void unbind() {
    FeedAndPostActivity target = this.target;
    // A repeated unbind throws because the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postToolbar = null;
  }
}
