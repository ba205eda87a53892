/*
 * Handles a mark-as-read action for a one-to-one chat notification: it takes the chat from the
 * intent, finds the sender's contact, dismisses the notification, resets the contact's unread
 * count and marks that contact's chats as seen in the database. Listeners on EventBus and RxBus
 * are told so screens can refresh.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.alerts.RxBus;

import di.AppComponent;

import de.greenrobot.event.EventBus;

import java.util.List;

import app.holders.ChatCarrierThird;
import holders.ChatRefreshEvent;

import app.util.CommentStore;

import validation.ValidationUtils;

public class MarkAsReadContactReceiver extends BroadcastReceiver {
    ModelChat chat = null;
    ModelContact contact = null;
    @Override
    public void onReceive(Context context, Intent intent) {
      int notificationId = intent.getIntExtra("notificationId", 0);
      Bundle extra = intent.getExtras();

      try {
        if (extra != null) {
          chat = (ModelChat) extra.get("modelChat");
        }

        if (chat != null) {
           contact= AppComponent.Companion.getInstance().
                   getContactDao().findByUserId(chat.getFromUserId());
        }
        // Dismissed before the database work, so the notification goes away even if a later update
        // throws.
        CommentStore.cancelNotification(notificationId);

        if(contact!=null){
        contact.setUnReadMessageCount(0);
        AppComponent.Companion.getInstance().getContactDao().getDao().update(contact);
        EventBus.getDefault().post(contact);
        EventBus.getDefault().post(new ChatCarrierThird(chat));
        }

        RxBus.getInstance().post(new ChatRefreshEvent());

        List<ModelChat> modelChats=AppComponent.Companion.getInstance().
                getChatDao().getChatsForContact(contact);

        if(ValidationUtils.isNotEmpty(modelChats)){
          for(ModelChat modelChat:modelChats){
            modelChat.setUnseen(false);
            chat=modelChat;
            AppComponent.Companion.getInstance().getChatDao().getDao().update(chat);
          }
        }else{
          if(chat!=null){
            chat.setUnseen(false);
            AppComponent.Companion.getInstance().getChatDao().getDao().update(chat);
          }
        }

      } catch (Exception e) {
        // Any failure is only printed, so updates already written stay in place.
        e.printStackTrace();
      }

    }

}
