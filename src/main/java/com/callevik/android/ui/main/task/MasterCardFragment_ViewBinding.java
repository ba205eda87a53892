/*
 * Binds the views of the master data dialog layout to the matching fields of a MasterCardFragment
 * and later clears them. The constructor resolves thirteen ids in the source view, checks that
 * each exists and has the field's declared type, and assigns the results straight to the
 * fragment's fields. It attaches no listeners, so unbind only has to null the fields; the fragment
 * wires its own listeners after binding.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class MasterCardFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind to mark the binding as spent; a later unbind call throws.
   */
  private MasterCardFragment target;

  public MasterCardFragment_ViewBinding(MasterCardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so every one of these
    // ids must exist in the layout passed as source.
    target.backBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
    target.searchEditText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
    target.loaderLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.loader_layout, "field 'loaderLayout'", LinearLayout.class);
    target.emptyResultsLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_results_layout, "field 'emptyResultsLayout'", LinearLayout.class);
    target.emptyLayoutImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'emptyLayoutImage'", ImageView.class);
    target.emptyLayoutText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyLayoutText'", TextView.class);
    target.emptyLayoutSubText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_subtext, "field 'emptyLayoutSubText'", TextView.class);
    target.mRecyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.selectAndContinueButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.select_and_continue_button, "field 'selectAndContinueButton'", Button.class);
    target.selectAllCheckBox = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.select_all_checkBox, "field 'selectAllCheckBox'", AppCompatCheckBox.class);
    target.selectedCountTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.selected_count, "field 'selectedCountTextView'", TextView.class);
    target.onFieldSelectButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.on_field_select_button, "field 'onFieldSelectButton'", ImageButton.class);
    target.emptyLayoutButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'emptyLayoutButton'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeat call fail at the guard above.
    this.target = null;

    // From here on the fragment's view fields are null, so its listeners and presenter callbacks
    // must not touch them once the binding is undone.
    target.backBtn = null;
    target.searchEditText = null;
    target.loaderLayout = null;
    target.emptyResultsLayout = null;
    target.emptyLayoutImage = null;
    target.emptyLayoutText = null;
    target.emptyLayoutSubText = null;
    target.mRecyclerView = null;
    target.selectAndContinueButton = null;
    target.selectAllCheckBox = null;
    target.selectedCountTextView = null;
    target.onFieldSelectButton = null;
    target.emptyLayoutButton = null;
  }
}
