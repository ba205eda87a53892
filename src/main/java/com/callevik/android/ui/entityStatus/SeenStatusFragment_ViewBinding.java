/*
 * Looks up the two recycler views and two headings of the seen status fragment and stores them in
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

public class SeenStatusFragment_ViewBinding implements Unbinder {
  private SeenStatusFragment target;

  public SeenStatusFragment_ViewBinding(SeenStatusFragment target, View source) {
    this.target = target;

    target.readRecyclerView = Utils.findRequiredViewAsType(source, R.id.read_recycler_view, "field 'readRecyclerView'", RecyclerView.class);
    target.unreadRecyclerView = Utils.findRequiredViewAsType(source, R.id.unread_recycler_view, "field 'unreadRecyclerView'", RecyclerView.class);
    target.notYetSeenTextView = Utils.findRequiredViewAsType(source, R.id.not_Yet_Seen_TextView, "field 'notYetSeenTextView'", TextView.class);
    target.seenTextView = Utils.findRequiredViewAsType(source, R.id.seen_TextView, "field 'seenTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SeenStatusFragment target = this.target;
    // Calling unbind twice throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readRecyclerView = null;
    target.unreadRecyclerView = null;
    target.notYetSeenTextView = null;
    target.seenTextView = null;
  }
}
