/*
 * Connects GroupFragment_2's image, delete icon and two text fields to views found by id in an
 * inflated layout, and clears them on unbind. Because unbind also nulls the stored target, each
 * binding instance can be unbound only once. After unbinding, the fragment's null checks on the
 * text fields make late text events return early.
 */
package com.callevik.android.ui.createGroup;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class GroupFragment_2_ViewBinding implements Unbinder {
  private GroupFragment_2 target;

  public GroupFragment_2_ViewBinding(GroupFragment_2 target, View source) {
    this.target = target;

    // Each lookup names its field so a missing id or wrong view type is reported against that
    // field.
    target.groupImageView = Utils.findRequiredViewAsType(source, R.id.select_Group_Image, "field 'groupImageView'", ImageView.class);
    target.deleteImageView = Utils.findRequiredViewAsType(source, R.id.delete_image_view, "field 'deleteImageView'", ImageView.class);
    target.editTextEnterGroupName = Utils.findRequiredViewAsType(source, R.id.edit_text_group_name, "field 'editTextEnterGroupName'", AppCompatEditText.class);
    target.editTextGroupInfo = Utils.findRequiredViewAsType(source, R.id.edit_text_group_info, "field 'editTextGroupInfo'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    GroupFragment_2 target = this.target;
    // A repeated unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupImageView = null;
    target.deleteImageView = null;
    target.editTextEnterGroupName = null;
    target.editTextGroupInfo = null;
  }
}
