/*
 * Connects an ActivitySelectCompany to its views. The constructor finds each required view in
 * source by id, assigns it to the matching field, and wires the clear button's clicks to
 * onClickButtonClear; unbind reverses all of it once. The description string passed to each lookup
 * names the field in the exception thrown when an id is missing or the view has the wrong type.
 */
package com.callevik.android.ui.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class ActivitySelectCompany_ViewBinding implements Unbinder {
  private ActivitySelectCompany target;

  /**
   * Kept only so that unbind can detach the click listener from the same view.
   */
  private View buttonClearView;

  public ActivitySelectCompany_ViewBinding(ActivitySelectCompany target, View source) {
    this.target = target;

    target.buttonAdd = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.buttonAdd, "field 'buttonAdd'", Button.class);
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.buttonClear, "field 'buttonClear' and method 'onClickButtonClear'");
    target.buttonClear = butterknife.internal.Utils.castView(view, R.id.buttonClear, "field 'buttonClear'", Button.class);
    buttonClearView = view;
    // The debouncing listener ignores repeat clicks delivered before its re-enable step has run on
    // the main thread, so a burst of taps calls onClickButtonClear once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButtonClear();
      }
    });
    target.autoCompleteTextViewEnterCompany = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.autoCompleteTextViewEnterCompany, "field 'autoCompleteTextViewEnterCompany'", AutoCompleteTextView.class);
    target.linearLayoutUserIdAndPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayoutUserIdAndPassword, "field 'linearLayoutUserIdAndPassword'", LinearLayout.class);
    target.linearLayoutDesignationCompanyEmailId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.linearLayoutDesignationCompanyEmailId, "field 'linearLayoutDesignationCompanyEmailId'", LinearLayout.class);
    target.editTextUserId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextUserId, "field 'editTextUserId'", EditText.class);
    target.editTextPassword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.editTextDesignation = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextDesignation, "field 'editTextDesignation'", EditText.class);
    target.editTextCompanyEmailId = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.editTextCompanyEmailId, "field 'editTextCompanyEmailId'", EditText.class);
  }

  @Override
  public void unbind() {
    ActivitySelectCompany target = this.target;
    // A second unbind throws instead of silently succeeding, because target was already set to
    // null by the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.buttonAdd = null;
    target.buttonClear = null;
    target.autoCompleteTextViewEnterCompany = null;
    target.linearLayoutUserIdAndPassword = null;
    target.linearLayoutDesignationCompanyEmailId = null;
    target.editTextUserId = null;
    target.editTextPassword = null;
    target.editTextDesignation = null;
    target.editTextCompanyEmailId = null;

    // The listener captures target, so leaving it on the view would keep the activity reachable
    // from the button after unbinding.
    buttonClearView.setOnClickListener(null);
    buttonClearView = null;
  }
}
