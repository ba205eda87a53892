/*
 * Connects GroupFragment_1's four view fields to views looked up by id in an inflated layout, and
 * clears them again. The constructor fills the fields from source. unbind nulls both the fields
 * and the stored target, so one binding instance can be unbound only once.
 */
package com.callevik.android.ui.createGroup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class GroupFragment_1_ViewBinding implements Unbinder {
  private GroupFragment_1 target;

  public GroupFragment_1_ViewBinding(GroupFragment_1 target, View source) {
    this.target = target;

    // Each lookup passes the field's name so a missing id or wrong view type can be reported
    // against that field.
    target.textViewSelectCompany = Utils.findRequiredViewAsType(source, R.id.text_View_Select_Company, "field 'textViewSelectCompany'", TextView.class);
    target.mTextViewSelect = Utils.findRequiredViewAsType(source, R.id.select_form_textView, "field 'mTextViewSelect'", TextView.class);
    target.mOpenGroup = Utils.findRequiredViewAsType(source, R.id.open_info_text_View_activity_group_members, "field 'mOpenGroup'", RadioButton.class);
    target.mCloseGroup = Utils.findRequiredViewAsType(source, R.id.close_info_text_View_activity_group_members, "field 'mCloseGroup'", RadioButton.class);
  }

  @Override
  public void unbind() {
    GroupFragment_1 target = this.target;
    // A second call finds target already cleared and throws, instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewSelectCompany = null;
    target.mTextViewSelect = null;
    target.mOpenGroup = null;
    target.mCloseGroup = null;
  }
}
