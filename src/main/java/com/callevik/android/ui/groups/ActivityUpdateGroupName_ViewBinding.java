/*
 * Binds the seven annotated views of ActivityUpdateGroupName from a root view and clears them on
 * unbind. Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws with the field
 * name in its message when the id is missing or the view has another type.
 */
package com.callevik.android.ui.groups;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.android.widgets.ChatEditText;
import com.callevik.policeERP.R;

public class ActivityUpdateGroupName_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private ActivityUpdateGroupName target;

  public ActivityUpdateGroupName_ViewBinding(ActivityUpdateGroupName target, View source) {
    this.target = target;

    target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", ConstraintLayout.class);
    target.groupNameEditText = Utils.findRequiredViewAsType(source, R.id.enter_group_name, "field 'groupNameEditText'", ChatEditText.class);
    target.emoticonIcon = Utils.findRequiredViewAsType(source, R.id.emoticon_icon, "field 'emoticonIcon'", ImageButton.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'cancel'", Button.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok_button, "field 'ok'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_update_name, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ActivityUpdateGroupName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCount = null;
    target.parentLayout = null;
    target.groupNameEditText = null;
    target.emoticonIcon = null;
    target.cancel = null;
    target.ok = null;
    target.toolbar = null;
  }
}
