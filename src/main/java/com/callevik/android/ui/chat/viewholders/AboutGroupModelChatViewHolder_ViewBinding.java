/*
 * Wires the about-group chat row to its holder. The constructor looks up the divider view stub and
 * the about-group text view in the row view and stores them in the holder's fields, and unbind
 * clears those fields again.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.callevik.policeERP.R;

public class AboutGroupModelChatViewHolder_ViewBinding implements Unbinder {
  private AboutGroupModelChatViewHolder target;

  public AboutGroupModelChatViewHolder_ViewBinding(AboutGroupModelChatViewHolder target,
      View source) {
    this.target = target;

    target.mUnreadAndDateDividerViewStub = Utils.findRequiredViewAsType(source, R.id.divider_stub, "field 'mUnreadAndDateDividerViewStub'", ViewStub.class);
    target.mAboutGroupTextView = Utils.findRequiredViewAsType(source, R.id.about_group_text_view, "field 'mAboutGroupTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutGroupModelChatViewHolder target = this.target;
    // The first unbind sets target to null, so a second call finds it null and throws instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnreadAndDateDividerViewStub = null;
    target.mAboutGroupTextView = null;
  }
}
