/*
 * Mark-as-read handler for a group chat notification: it reads the chat from the intent, looks up
 * its group, dismisses the notification, then marks every stored chat of the group as seen and
 * refreshes the group's unread count and last message.
 */
package com.callevik.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;

import di.AppComponent;

import java.util.List;

import validation.ValidationUtils;

import app.holders.GroupMembership;

import app.util.ChatMessageHelper;
import app.util.CommentStore;

import de.greenrobot.event.EventBus;

public class MarkAsReadGroupReceiver extends BroadcastReceiver {

  ModelChat chat = null;
  ModelGroup group= null;
  @Override
  public void onReceive(Context context, Intent intent) {
    int notificationId = intent.getIntExtra("notificationId", 0);
    Bundle extra = intent.getExtras();

    try {
      if (extra != null) {
        chat = (ModelChat) extra.get("modelChat");
      }

      if (chat != null) {
        group = AppComponent.Companion.getInstance().
                getGroupDao().getGroup(chat.getGroupId());
      }

      CommentStore.cancelNotification(notificationId);

      List<ModelChat> modelChats=AppComponent.Companion.getInstance().
              getChatDao().getChatsForGroup(group);


      if(ValidationUtils.isNotEmpty(modelChats)){
        for(ModelChat modelChat:modelChats){
          modelChat.setUnseen(false);
          chat=modelChat;
          AppComponent.Companion.getInstance().getChatDao().getDao().update(chat);

          // Runs once per chat, so the group's last message ends up set from the last chat in list
          // order and one GroupMembership event is posted for each chat.
          if (group != null) {
            group.setUnReadMessageCount(0);
            ChatMessageHelper.updateGroupLastMessage(chat, group);
            EventBus.getDefault().post(new GroupMembership(group));
          }
        }
      }else{
        // With no stored chats for the group, only the intent's chat is marked seen and the group
        // is left as is.
        if(chat!=null){
          chat.setUnseen(false);
          AppComponent.Companion.getInstance().getChatDao().getDao().update(chat);
        }
      }


    } catch (Exception e) {
      e.printStackTrace();
    }

  }

}
