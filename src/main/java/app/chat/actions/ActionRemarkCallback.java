/*
 * Receives the remark typed for a MODIFY_STATUS action and submits the listener's action on its
 * chat, with that remark, via submitAction.
 */
package app.chat.actions;

import app.api.StringCallback;

class ActionRemarkCallback implements StringCallback {
    final ActionClickListener listener;

    ActionRemarkCallback(ActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextReceived(String text) {
        ChatActionButtons.submitAction(listener.context, listener.action, listener.chat, text);
    }
}
