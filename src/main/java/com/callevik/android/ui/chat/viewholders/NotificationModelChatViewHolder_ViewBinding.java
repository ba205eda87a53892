/*
 * Connects a notification message holder's divider stub and notification text view to views found
 * by id in its row, with no parent binding involved. unbind clears the stored target before
 * nulling both fields. A second call therefore throws IllegalStateException instead of doing
 * nothing, and the holder must not use these fields after unbinding.
 */
package com.callevik.android.ui.chat.viewholders;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;

import com.callevik.policeERP.R;

import butterknife.internal.Utils;

public class NotificationModelChatViewHolder_ViewBinding implements Unbinder {
  private NotificationModelChatViewHolder target;

  public NotificationModelChatViewHolder_ViewBinding(NotificationModelChatViewHolder target,
      View source) {
    this.target = target;

    target.mUnreadAndDateDividerViewStub = Utils.findRequiredViewAsType(source, R.id.divider_stub, "field 'mUnreadAndDateDividerViewStub'", ViewStub.class);
    target.mNotificationTextView = Utils.findRequiredViewAsType(source, R.id.notification_text_view, "field 'mNotificationTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationModelChatViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUnreadAndDateDividerViewStub = null;
    target.mNotificationTextView = null;
  }
}
