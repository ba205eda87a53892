/*
 * Connects the bottom sheet's three view fields to the views in its inflated layout and
 * disconnects them again. The constructor looks each view up by id and type, and unbind nulls the
 * fields and forgets the target.
 */
package com.callevik.android.ui.main.task;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

public class MasterDetailsDialogFragment_ViewBinding implements Unbinder {
  private MasterDetailsDialogFragment target;

  public MasterDetailsDialogFragment_ViewBinding(MasterDetailsDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field name is used in that error message.
    target.formAnswerLinearLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.closeDialogButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.button_close_dialog, "field 'closeDialogButton'", ImageView.class);
    target.textMasterTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.text_master_title, "field 'textMasterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MasterDetailsDialogFragment target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.formAnswerLinearLayout = null;
    target.closeDialogButton = null;
    target.textMasterTitle = null;
  }
}
