/*
 * Handles the remark entered for a TASK action. It records the action and the remark on the
 * listener's chat, marks the chat QUEUED, saves and sends it, and then finishes the context when
 * it is a SubmitFormActivity. It reads the listener's fields and holds no state of its own.
 */
package app.chat.actions;

import com.callevik.android.models.ActionValue;
import com.callevik.android.ui.form.SubmitFormActivity;

import di.AppComponent;

import app.api.StringCallback;

import app.util.ChatMessageHelper;

class ActionRemarkSubmitter implements StringCallback {
    final ActionClickListener listener;

    ActionRemarkSubmitter(ActionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTextReceived(String text) {
        ActionValue actionValue = new ActionValue();
        actionValue.setValue(listener.action.getValue());
        actionValue.setRemark(text);
        actionValue.setActionType(listener.action.getActionType());
        listener.chat.setActionValue(actionValue);
        listener.chat.setAction(listener.action);
        listener.chat.setStatus("QUEUED");
        AppComponent.Companion.getInstance().getChatDao().saveChat(listener.chat);
        ChatMessageHelper.sendChat(listener.chat, false);
        if (listener.context instanceof SubmitFormActivity) {
            ((SubmitFormActivity) listener.context).finish();
        }
    }
}
