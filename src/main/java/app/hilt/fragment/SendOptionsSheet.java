/*
 * Bottom sheet that offers four ways to handle an attachment: send as chat, broadcast to everyone,
 * send to specific members, or cancel. Each tap is forwarded to the SendOptionsListener given to
 * setListener, which must be set before any tap. The role passed to newInstance decides whether
 * the broadcast and specific-members options are shown.
 */
package app.hilt.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.callevik.policeERP.R;

public class SendOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {
  private TextView sendAsChatOption, broadcastOption, specificMembersOption, cancelOption;
  private SendOptionsListener listener;
  private String role = "";

  public static SendOptionsSheet newInstance(String role) {
    SendOptionsSheet sheet = new SendOptionsSheet();
    Bundle args = new Bundle();
    args.putString("role", role);
    sheet.setArguments(args);
    return sheet;
  }

  public void setListener(SendOptionsListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    // The sheet never dismisses itself; closing it after a choice is left to the listener.
    switch (v.getId()) {
      case R.id.text_send_as_chat:
        listener.onSendAsChat();
        break;
      case R.id.text_send_broadcast_to_everyone:
        listener.onSendBroadcast();
        break;
      case R.id.text_send_to_specific_members:
        listener.onSendToSpecificMembers();
        break;
      case R.id.text_send_attachment_cancel:
        listener.onCancelSend();
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_send_attachment_options, container, false);
    sendAsChatOption = view.findViewById(R.id.text_send_as_chat);
    broadcastOption = view.findViewById(R.id.text_send_broadcast_to_everyone);
    specificMembersOption = view.findViewById(R.id.text_send_to_specific_members);
    cancelOption = view.findViewById(R.id.text_send_attachment_cancel);
    sendAsChatOption.setOnClickListener(this);
    broadcastOption.setOnClickListener(this);
    specificMembersOption.setOnClickListener(this);
    cancelOption.setOnClickListener(this);
    // Read from the arguments each time the view is created, so the role survives the fragment
    // being recreated.
    role = getArguments().getString("role");
    // Exact, case-sensitive match: "ADMIN" and "SUPERADMIN" see all four options, while any other
    // role, such as "admin" or "MEMBER", sees only chat and cancel.
    if (role.equals("SUPERADMIN") || role.equals("ADMIN")) {
      broadcastOption.setVisibility(View.VISIBLE);
      specificMembersOption.setVisibility(View.VISIBLE);
    } else {
      broadcastOption.setVisibility(View.GONE);
      specificMembersOption.setVisibility(View.GONE);
    }

    return view;
  }
}
