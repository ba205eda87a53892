/*
 * Wires the three views of a directory list row into the fields of
 * AddDirectoryAdapter.MediaDirectoryViewHolder by resource id, and later clears them. The
 * constructor looks each view up in the row and assigns it. unbind drops the target and nulls
 * those fields, and a second call to unbind throws IllegalStateException.
 */
package com.callevik.android.mediaDirectory;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class AddDirectoryAdapter$MediaDirectoryViewHolder_ViewBinding implements Unbinder {
  private AddDirectoryAdapter.MediaDirectoryViewHolder target;

  public AddDirectoryAdapter$MediaDirectoryViewHolder_ViewBinding(
      AddDirectoryAdapter.MediaDirectoryViewHolder target, View source) {
    this.target = target;

    target.dirName = Utils.findRequiredViewAsType(source, R.id.mediaDirectoryName, "field 'dirName'", TextView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.mediaNameLayout = Utils.findRequiredViewAsType(source, R.id.mediaNameLayout, "field 'mediaNameLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddDirectoryAdapter.MediaDirectoryViewHolder target = this.target;
    // The target reference doubles as the bound flag: once it is nulled, the bindings count as
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dirName = null;
    target.textView = null;
    target.mediaNameLayout = null;
  }
}
