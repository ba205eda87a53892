/*
 * ButterKnife view binding for the chat filters screen. The constructor looks up eight views in
 * the source view by id and writes them into the activity's fields. unbind detaches from the
 * activity and nulls the same eight fields, so the activity no longer holds the views.
 */
package com.callevik.android.ui.chat;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

public final class ChatsFiltersActivity_ViewBinding implements Unbinder {
  private ChatsFiltersActivity target;

  public ChatsFiltersActivity_ViewBinding(ChatsFiltersActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted field name appears in that error.
    target.parentLinearLayout = Utils.findRequiredViewAsType(source, R.id.parent_linear_layout, "field 'parentLinearLayout'", LinearLayout.class);
    target.containsRadioBtn = Utils.findRequiredViewAsType(source, R.id.contains_radio_btn, "field 'containsRadioBtn'", RadioButton.class);
    target.equalsRadioBtn = Utils.findRequiredViewAsType(source, R.id.equals_radio_btn, "field 'equalsRadioBtn'", RadioButton.class);
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_value_edit_text, "field 'searchEditText'", EditText.class);
    target.chatTypeFlexLayout = Utils.findRequiredViewAsType(source, R.id.chat_type_flexLayout, "field 'chatTypeFlexLayout'", FlexboxLayout.class);
    // The sender list field is bound as a TextView, so the layout element must be a TextView or a
    // subclass of it.
    target.spinnerSenderList = Utils.findRequiredViewAsType(source, R.id.spinner_sender_list, "field 'spinnerSenderList'", TextView.class);
    target.resetButton = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetButton'", Button.class);
    target.applyChatsFilterButton = Utils.findRequiredViewAsType(source, R.id.apply_chats_filter_btn, "field 'applyChatsFilterButton'", Button.class);
  }

  @Override
  public void unbind() {
    ChatsFiltersActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLinearLayout = null;
    target.containsRadioBtn = null;
    target.equalsRadioBtn = null;
    target.searchEditText = null;
    target.chatTypeFlexLayout = null;
    target.spinnerSenderList = null;
    target.resetButton = null;
    target.applyChatsFilterButton = null;
  }
}
