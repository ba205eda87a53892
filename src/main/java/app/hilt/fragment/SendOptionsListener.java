/*
 * Receives the four choices offered by the send options bottom sheet.
 */
package app.hilt.fragment;

public interface SendOptionsListener {
  void onSendBroadcast();
  void onSendAsChat();
  void onSendToSpecificMembers();
  void onCancelSend();
}
