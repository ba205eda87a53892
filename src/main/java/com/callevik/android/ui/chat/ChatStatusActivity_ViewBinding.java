/*
 * ButterKnife view binding for the activity. The constructor finds the frame layout by id in the
 * source view and assigns it, and unbind nulls it again. unbind works only once, because a second
 * call throws IllegalStateException.
 */
package com.callevik.android.ui.chat;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class ChatStatusActivity_ViewBinding implements Unbinder {
  private ChatStatusActivity target;

  public ChatStatusActivity_ViewBinding(ChatStatusActivity target, View source) {
    this.target = target;

    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
  }
}
