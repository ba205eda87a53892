/*
 * Binds the FormSettingActivity view fields to their views by resource id and clears them again on
 * unbind. The constructor fills each annotated field from the source view, and unbind sets the
 * same fields back to null.
 */
package com.callevik.android.ui.form.setting;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class FormSettingActivity_ViewBinding implements Unbinder {
  private FormSettingActivity target;

  /**
   * findRequiredViewAsType fails when the id is missing from source or the view has another type,
   * so a layout change that drops or retypes one of these views fails at bind time.
   */
  public FormSettingActivity_ViewBinding(FormSettingActivity target, View source) {
    this.target = target;

    target.hideFormPopSwitch = Utils.findRequiredViewAsType(source, R.id.hide_action_popup_switch, "field 'hideFormPopSwitch'", SwitchCompat.class);
    target.orderRelativeLayout = Utils.findRequiredViewAsType(source, R.id.orderLayout, "field 'orderRelativeLayout'", RelativeLayout.class);
    target.orderOfActionTextView = Utils.findRequiredViewAsType(source, R.id.order_text_view, "field 'orderOfActionTextView'", TextView.class);
    target.dragAndDropTextView = Utils.findRequiredViewAsType(source, R.id.drag_and_drop_text_view, "field 'dragAndDropTextView'", TextView.class);
    target.hideActionMenuPopUpRelativeLayout = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_popup_relative_layout, "field 'hideActionMenuPopUpRelativeLayout'", RelativeLayout.class);
    target.hidePopUpTextview = Utils.findRequiredViewAsType(source, R.id.hidePopUp_particular_group_text_view, "field 'hidePopUpTextview'", TextView.class);
    target.hideActionMenuInfoTextView = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_info, "field 'hideActionMenuInfoTextView'", TextView.class);
    target.hideActionMenuPopUpForGroupRelativeLayout = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_popup_group_relative_layout, "field 'hideActionMenuPopUpForGroupRelativeLayout'", RelativeLayout.class);
    target.hidePopupForAllGroupsSwitch = Utils.findRequiredViewAsType(source, R.id.hide_action_menu_popup_groups_switch, "field 'hidePopupForAllGroupsSwitch'", SwitchCompat.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listview_forms, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FormSettingActivity target = this.target;
    // A second unbind throws, because the first call nulls target; this keeps bindings from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hideFormPopSwitch = null;
    target.orderRelativeLayout = null;
    target.orderOfActionTextView = null;
    target.dragAndDropTextView = null;
    target.hideActionMenuPopUpRelativeLayout = null;
    target.hidePopUpTextview = null;
    target.hideActionMenuInfoTextView = null;
    target.hideActionMenuPopUpForGroupRelativeLayout = null;
    target.hidePopupForAllGroupsSwitch = null;
    target.recyclerView = null;
  }
}
