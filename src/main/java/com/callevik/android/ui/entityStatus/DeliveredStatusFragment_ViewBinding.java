/*
 * Binds the four views of DeliveredStatusFragment by id into its fields and clears them again on
 * unbind. Utils.findRequiredViewAsType throws an exception naming the field when an id is missing
 * or belongs to a view of another type.
 */
package com.callevik.android.ui.entityStatus;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class DeliveredStatusFragment_ViewBinding implements Unbinder {
  private DeliveredStatusFragment target;

  public DeliveredStatusFragment_ViewBinding(DeliveredStatusFragment target, View source) {
    this.target = target;

    target.deliveredRecyclerView = Utils.findRequiredViewAsType(source, R.id.delivered_recycler_view, "field 'deliveredRecyclerView'", RecyclerView.class);
    target.undeliveredRecyclerView = Utils.findRequiredViewAsType(source, R.id.undeliverd_recycler_view, "field 'undeliveredRecyclerView'", RecyclerView.class);
    target.notYetDeliveredTextView = Utils.findRequiredViewAsType(source, R.id.not_yet_delivered_textView, "field 'notYetDeliveredTextView'", TextView.class);
    target.deliveredTextView = Utils.findRequiredViewAsType(source, R.id.delivered_textView, "field 'deliveredTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeliveredStatusFragment target = this.target;
    // Unbinding works only once. The target reference is dropped first, so a second call throws
    // instead of clearing the fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliveredRecyclerView = null;
    target.undeliveredRecyclerView = null;
    target.notYetDeliveredTextView = null;
    target.deliveredTextView = null;
  }
}
