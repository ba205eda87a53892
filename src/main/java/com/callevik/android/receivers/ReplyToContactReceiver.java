/*
 * Handles an inline reply typed into a one-to-one chat notification. onReceive reads the reply
 * text and the chat from the intent, works out which contact the conversation is with, clears that
 * contact's unread state and marks its chats seen, then builds a new text chat from the reply.
 * saveReply stores that chat, updates the contact's preview, redraws the notification with the
 * reply appended and queues the send job. The reply text and contact are kept in fields, so
 * buildReplyChat and saveReply rely on onReceive having set them first.
 */
package com.callevik.android.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.alerts.RxBus;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatListFragment;

import di.AppComponent;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

import validation.ValidationUtils;

import app.holders.ChatCarrierThird;
import holders.ChatRefreshEvent;

import app.util.ChatTextUtils;
import app.util.CommentStore;
import com.callevik.android.widgets.ImageLoader;

import app.navigation.MasterPreferences;

public class ReplyToContactReceiver extends BroadcastReceiver {
    ModelChat chat = null;
    CharSequence replyText;
    ModelContact contact = null;
    /**
     * Scans the notifications this app currently shows for the given id and returns the first
     * match, or null when it has been dismissed.
     */
    private Notification findActiveNotification(NotificationManager notificationManager, int notificationId) {
        for (StatusBarNotification notif : notificationManager.getActiveNotifications()) {
            if (notif.getId() == notificationId) {
                return notif.getNotification();
            }
        }
        return null;
    }

    /**
     * Rebuilds the open conversation rather than posting a new one: the existing notification's
     * messaging style is copied, the reply is appended as a message from You with an avatar drawn
     * from the logged-in user's name, and the result is shown under the same id so it replaces the
     * old one. If the notification or its style cannot be found, it is cancelled instead.
     */
    private void showReplyNotification(CharSequence replyText, Context context, ModelContact contact, ModelChat chat, int notifId) {
        NotificationManager notificationManager = CommentStore.getNotificationManager();
        Notification activeNotification = findActiveNotification(notificationManager, notifId);
        if (ValidationUtils.isNull(activeNotification)) {
            CommentStore.cancelNotification(notifId);
            return;
        }
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        NotificationCompat.MessagingStyle messagingStyle = NotificationCompat.MessagingStyle
                .extractMessagingStyleFromNotification(activeNotification);

        if(ValidationUtils.isNull(messagingStyle)){
            CommentStore.cancelNotification(notifId);
            return;
        }
        Bitmap senderImageoriginal = ImageLoader.createBitmapForName(session.getLoggedInUserName());
        senderImageoriginal = ImageLoader.transformBitmap(senderImageoriginal);
        senderImageoriginal = ImageLoader.styleBitmap(senderImageoriginal);
        Person sender = new Person.Builder().setName("You").setIcon(IconCompat.createWithBitmap(senderImageoriginal)).build();
        NotificationCompat.MessagingStyle.Message message = new NotificationCompat.MessagingStyle.Message(replyText.toString(), System.currentTimeMillis(), sender);
        messagingStyle.addMessage(message);
        messagingStyle.setConversationTitle(contact.getUserName()).setGroupConversation(false);
        NotificationCompat.Builder builder = CommentStore.buildChatNotification(context, null, contact, chat, messagingStyle, true);
        CommentStore.prepareNotification(builder.build());
        CommentStore.showNotification(null, CommentStore.getChannelId(null), builder.build(), notifId);
        EventBus.getDefault().post(contact);
    }


    /**
     * Requires the contact field to be set. The contact's latest timestamp and last-message
     * preview are taken from the reply, then contact and chat are written; a database error skips
     * the notification update, but the send job is still started since it lies outside the try.
     */
    public void saveReply(Context context, ModelChat chat, boolean broadcastBackground, int notifId) {
        contact.setLatestMessageTimeStamp(chat.getLocalTimestamp());
        String previewText = ChatTextUtils.chatPreviewText(chat, contact);
        contact.setLastReceivedMessage(ChatTextUtils.toSpannedNoNewlines(previewText).toString());
        try {
        AppComponent.Companion.getInstance().getContactDao().getDao().update(contact);
        AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
        showReplyNotification(replyText, context, contact, chat, notifId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SendChatJob.startSendChatJob(chat, broadcastBackground);
    }

    /**
     * Builds a one-to-one chat from the trimmed reply, addressed to the contact and sent by the
     * logged-in user, stamped with the session's company id, mode CHAT and the chat list's current
     * parent chat.
     */
    public ModelChat buildReplyChat(String chatMode) {
    
    ModelChat repliedChat = ModelChat.getNewOneToOneModelChat(replyText.toString().trim(), contact.getUserId(), ApplicationFile.getInstance().getSession().getLoggedInUserId()
      ,chatMode);
    repliedChat.setCompanyId(ApplicationFile.getInstance().getSession().getCompanyId());
    repliedChat.setMode("CHAT");
    repliedChat.setParentChat(ChatListFragment.getParentChat());
        return repliedChat;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        int notifId = intent.getIntExtra("notificationId", 0);
        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        if (remoteInput != null) {
            replyText = remoteInput.getCharSequence("notification_reply");

            MasterPreferences session = ApplicationFile.getInstance().getSession();
            try {

                if (extras != null) {
                    chat = (ModelChat) extras.get("modelChat");
                }

                // The other party is chosen by direction: if the notified chat was sent by the
                // logged-in user, the contact is the recipient; otherwise it is the sender. For
                // example, a chat from user A to the logged-in user B resolves to contact A.
                if (ValidationUtils.isPresent(chat) && ValidationUtils.isPresent(chat.getFromUserId()) && ValidationUtils.isPresent(chat.getToUserId())
                        && ValidationUtils.isPresent(session.getLoggedInUserId())) {
                    if (ValidationUtils.isEqual(chat.getFromUserId(), session.getLoggedInUserId())) {
                        contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(chat.getToUserId());
                    } else {
                        contact = AppComponent.Companion.getInstance().getContactDao().findByUserId(chat.getFromUserId());
                    }
                }

                if(contact!=null){

                contact.setUnReadMessageCount(0);
                AppComponent.Companion.getInstance().getContactDao().getDao().update(contact);
                EventBus.getDefault().post(contact);
                EventBus.getDefault().post(new ChatCarrierThird(chat));

                }

                // The chat list refresh is posted whether or not a contact was found.
                RxBus.getInstance().post(new ChatRefreshEvent());
                List<ModelChat> modelChats=AppComponent.Companion.getInstance().
                        getChatDao().getChatsForContact(contact);

                if(ValidationUtils.isNotEmpty(modelChats)){
                    for(ModelChat modelChat:modelChats){
                        modelChat.setUnseen(false);
                            AppComponent.Companion.getInstance().getChatDao().getDao().update(modelChat);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the reply is still built and saved when a step above threw
            // after the contact was found.
            if (contact != null) {
            ModelChat chatReply=buildReplyChat("TEXT");
            chatReply.setUnseen(false);
            saveReply(context,chatReply, false,notifId);
            }
                     
        }
    }
}
