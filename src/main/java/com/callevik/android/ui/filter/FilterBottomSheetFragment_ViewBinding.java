/*
 * Wires the filter sheet's layout to its fields and click handlers. The constructor stores the
 * spinner and the column list in the fragment and routes the apply and clear buttons to its
 * handler methods. unbind() undoes all of this, and a second call is rejected.
 */
package com.callevik.android.ui.filter;

import android.view.View;

import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

public class FilterBottomSheetFragment_ViewBinding implements Unbinder {
  private FilterBottomSheetFragment target;

  private View viewButtonApply;

  private View viewButtonClear;

  public FilterBottomSheetFragment_ViewBinding(final FilterBottomSheetFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSpinnerParent = Utils.findRequiredViewAsType(source, R.id.spinner_parent, "field 'mSpinnerParent'", AppCompatSpinner.class);
    target.mRecyclerViewFilterColumn = Utils.findRequiredViewAsType(source, R.id.recycler_view_filter_column, "field 'mRecyclerViewFilterColumn'", EmptyRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_apply, "method 'onApplyButtonClick'");
    viewButtonApply = view;
    // The debouncing listener drops further clicks until the main thread has handled the first
    // one, so a fast double tap does not apply twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onApplyButtonClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_clear, "method 'onClearButtonClick'");
    viewButtonClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearButtonClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FilterBottomSheetFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinnerParent = null;
    target.mRecyclerViewFilterColumn = null;

    // The button listeners are removed too, because they hold the fragment and would otherwise
    // keep it reachable from the views.
    viewButtonApply.setOnClickListener(null);
    viewButtonApply = null;
    viewButtonClear.setOnClickListener(null);
    viewButtonClear = null;
  }
}
