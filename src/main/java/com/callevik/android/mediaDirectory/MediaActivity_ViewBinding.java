/*
 * Looks up the toolbar by id in the given view and assigns it to MediaActivity.toolbar. unbind
 * nulls that field and the target, and throws IllegalStateException if called again.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class MediaActivity_ViewBinding implements Unbinder {
  private MediaActivity target;

  public MediaActivity_ViewBinding(MediaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MediaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
