/*
 * Retries sending a chat from a broadcast: it reads the ModelChat extra, reattaches the form
 * answer and form found by the chat's id, requeues and resends the chat, posts it on the EventBus,
 * and cancels the notification named by notificationId.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;

import app.holders.ChatSlot;
import app.util.ChatMessageHelper;
import app.util.CommentStore;

import di.AppComponent;

import de.greenrobot.event.EventBus;

public class RetryFailedChatReceiver extends BroadcastReceiver {

    private ModelChat chat = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        Bundle extras = intent.getExtras();
        try {
            if (extras != null) chat = (ModelChat) extras.get("modelChat");
            // Without a chat there is nothing to resend, so only the notification is cancelled.
            if (chat == null) {
                CommentStore.cancelNotification(notificationId);
                return;
            }

            ModelFormAnswer modelFormAnswer = AppComponent.Companion.getInstance().getFormAnswerDao().findByAnswerId(chat.getChatId());
            ModelForm modelForm = AppComponent.Companion.getInstance().getFormDao().findById(modelFormAnswer.getFormId());
            chat.setModelFormAnswer(modelFormAnswer);
            chat.setModelForm(modelForm);
            // The status is set to QUEUED before the send and before the ChatSlot event, so
            // listeners see the requeued chat.
            chat.setStatus("QUEUED");
            ChatMessageHelper.sendChat(chat, false);
            EventBus.getDefault().post(new ChatSlot(chat));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after success or after a swallowed exception, so the notification is cancelled
        // either way.
        CommentStore.cancelNotification(notificationId);
    }
}
