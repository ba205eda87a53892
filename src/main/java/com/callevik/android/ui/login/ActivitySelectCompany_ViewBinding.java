package com.callevik.android.ui.login;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

/**
 * Connects ActivitySelectCompany fields to views found in source by resource id. It also wires
 * buttonClear to onClickButtonClear; unbind undoes both.
 */
public class ActivitySelectCompany_ViewBinding implements Unbinder {
  private ActivitySelectCompany target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  private View buttonClearView;

  public ActivitySelectCompany_ViewBinding(ActivitySelectCompany target, View source) {
    this.target = target;

    target.buttonAdd = e2.c_2.d(source, R.ViewIds.buttonAdd, "field 'buttonAdd'", Button.class);
    View view;
    // This one view backs the buttonClear field and also receives the click listener that calls
    // onClickButtonClear.
    view = e2.c_2.c(source, R.ViewIds.buttonClear, "field 'buttonClear' and method 'onClickButtonClear'");
    target.buttonClear = e2.c_2.a(view, R.ViewIds.buttonClear, "field 'buttonClear'", Button.class);
    buttonClearView = view;
    view.setOnClickListener(new e2.b_2() {
      @Override
      public void b(View p0) {
        target.onClickButtonClear();
      }
    });
    target.autoCompleteTextViewEnterCompany = e2.c_2.d(source, R.ViewIds.autoCompleteTextViewEnterCompany, "field 'autoCompleteTextViewEnterCompany'", AutoCompleteTextView.class);
    target.linearLayoutUserIdAndPassword = e2.c_2.d(source, R.ViewIds.linearLayoutUserIdAndPassword, "field 'linearLayoutUserIdAndPassword'", LinearLayout.class);
    target.linearLayoutDesignationCompanyEmailId = e2.c_2.d(source, R.ViewIds.linearLayoutDesignationCompanyEmailId, "field 'linearLayoutDesignationCompanyEmailId'", LinearLayout.class);
    target.editTextUserId = e2.c_2.d(source, R.ViewIds.editTextUserId, "field 'editTextUserId'", EditText.class);
    target.editTextPassword = e2.c_2.d(source, R.ViewIds.editTextPassword, "field 'editTextPassword'", EditText.class);
    target.editTextDesignation = e2.c_2.d(source, R.ViewIds.editTextDesignation, "field 'editTextDesignation'", EditText.class);
    target.editTextCompanyEmailId = e2.c_2.d(source, R.ViewIds.editTextCompanyEmailId, "field 'editTextCompanyEmailId'", EditText.class);
  }

  /**
   * Runs once. target is cleared before the fields, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    ActivitySelectCompany target = this.target;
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

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    buttonClearView.setOnClickListener(null);
    buttonClearView = null;
  }
}
