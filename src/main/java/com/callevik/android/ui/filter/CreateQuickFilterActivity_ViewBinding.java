/*
 * Connects the quick-filter activity's fields to the views of its layout. The constructor looks up
 * each view by id and stores it in the matching field of the activity, and unbind() clears those
 * fields again. The binding holds the activity only until unbind, and a second unbind is rejected.
 */
package com.callevik.android.ui.filter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

public final class CreateQuickFilterActivity_ViewBinding implements Unbinder {
  private CreateQuickFilterActivity target;

  /**
   * Each lookup fails with an exception that names the field if the id is absent from source or
   * the view is of another type, so a layout missing any of these fourteen views cannot be bound.
   * The fields are written directly, so they must be reachable from this package.
   */
  public CreateQuickFilterActivity_ViewBinding(CreateQuickFilterActivity target, View source) {
    this.target = target;

    target.editTextFilterName = Utils.findRequiredViewAsType(source, R.id.edit_text_filter_name, "field 'editTextFilterName'", EditText.class);
    target.filterNameTextCount = Utils.findRequiredViewAsType(source, R.id.filter_name_text_count, "field 'filterNameTextCount'", TextView.class);
    target.errorFilterName = Utils.findRequiredViewAsType(source, R.id.error_filter_name, "field 'errorFilterName'", TextView.class);
    target.editTextFilterDescription = Utils.findRequiredViewAsType(source, R.id.edit_text_filter_description, "field 'editTextFilterDescription'", EditText.class);
    target.descriptionNameTextCount = Utils.findRequiredViewAsType(source, R.id.description_name_text_count, "field 'descriptionNameTextCount'", TextView.class);
    target.errorDescriptionName = Utils.findRequiredViewAsType(source, R.id.error_description_name, "field 'errorDescriptionName'", TextView.class);
    target.closedGroupNonAdminText = Utils.findRequiredViewAsType(source, R.id.closed_group_non_admin_text, "field 'closedGroupNonAdminText'", TextView.class);
    target.showThisFilterToLayout = Utils.findRequiredViewAsType(source, R.id.show_this_filter_to_layout, "field 'showThisFilterToLayout'", RelativeLayout.class);
    target.pillsTypeLayout = Utils.findRequiredViewAsType(source, R.id.pills_type_layout, "field 'pillsTypeLayout'", FlexboxLayout.class);
    target.selectRolesLayout = Utils.findRequiredViewAsType(source, R.id.select_roles_layout, "field 'selectRolesLayout'", RelativeLayout.class);
    target.selectRolesSpinner = Utils.findRequiredViewAsType(source, R.id.select_roles_spinner, "field 'selectRolesSpinner'", TextView.class);
    target.errorViewSelectRoles = Utils.findRequiredViewAsType(source, R.id.error_select_roles, "field 'errorViewSelectRoles'", TextView.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetButton'", Button.class);
    target.saveThisFilterButton = Utils.findRequiredViewAsType(source, R.id.save_this_filter_btn, "field 'saveThisFilterButton'", Button.class);
  }

  @Override
  public void unbind() {
    CreateQuickFilterActivity target = this.target;
    // Clearing this.target before nulling the fields makes any later unbind throw instead of
    // running a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old layout be released even if the activity object
    // lives on.
    target.editTextFilterName = null;
    target.filterNameTextCount = null;
    target.errorFilterName = null;
    target.editTextFilterDescription = null;
    target.descriptionNameTextCount = null;
    target.errorDescriptionName = null;
    target.closedGroupNonAdminText = null;
    target.showThisFilterToLayout = null;
    target.pillsTypeLayout = null;
    target.selectRolesLayout = null;
    target.selectRolesSpinner = null;
    target.errorViewSelectRoles = null;
    target.resetButton = null;
    target.saveThisFilterButton = null;
  }
}
