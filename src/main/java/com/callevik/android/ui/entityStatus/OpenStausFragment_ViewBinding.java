/*
 * Looks up the four views of the open status fragment in its inflated layout and stores them in
 * its fields; unbind clears those fields and drops the target. Each lookup fails with an exception
 * naming the field when the id is missing or the view has another type.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;
import butterknife.internal.Utils;

public class OpenStausFragment_ViewBinding implements Unbinder {
  private OpenStausFragment target;

  public OpenStausFragment_ViewBinding(OpenStausFragment target, View source) {
    this.target = target;

    target.openRecyclerView = Utils.findRequiredViewAsType(source, R.id.open_recycler_view, "field 'openRecyclerView'", RecyclerView.class);
    target.notOpenRecyclerView = Utils.findRequiredViewAsType(source, R.id.not_open_recycler_view, "field 'notOpenRecyclerView'", RecyclerView.class);
    target.openedTextView = Utils.findRequiredViewAsType(source, R.id.opened_TextView, "field 'openedTextView'", TextView.class);
    target.notYetOpenedTextView = Utils.findRequiredViewAsType(source, R.id.not_yet_opened_textView, "field 'notYetOpenedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenStausFragment target = this.target;
    // A second unbind throws instead of silently doing nothing, since the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openRecyclerView = null;
    target.notOpenRecyclerView = null;
    target.openedTextView = null;
    target.notYetOpenedTextView = null;
  }
}
