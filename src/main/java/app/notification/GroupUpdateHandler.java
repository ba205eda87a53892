/*
 * Copies the localisation map, localised name, type and settings from a pushed group onto the
 * stored group and writes it back. It then posts the result on EventBus twice, wrapped first as
 * GroupField and then as GroupHolder. Fields not copied keep their stored values.
 * finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.GroupField;
import app.holders.GroupHolder;
import app.navigation.MasterPreferences;
import app.util.CommentStore;

public class GroupUpdateHandler {

    public static void onGroupUpdated(Bundle bundle, ObjectMapper objectMapper, MasterPreferences session) {
        final String notificationString = bundle.getString("data");
        Log.d("logCatNotification", "notification string:" + notificationString);

        try {
            ModelGroup modelGroup = objectMapper.readValue(notificationString, ModelGroup.class);
            ModelGroup modelGroupUpdate = AppComponent.Companion.getInstance().getGroupDao().getGroup(modelGroup.getGroupId());
            if(modelGroupUpdate != null){
                modelGroupUpdate.setLocalisationMap(modelGroup.getLocalisationMap());
                // The stored name is set from the pushed group's localised name, not its raw name.
                modelGroupUpdate.setName(modelGroup.getLocalisedName());
                modelGroupUpdate.setType(modelGroup.getType());
                modelGroupUpdate.setSettings(modelGroup.getSettings());
            }
            AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(modelGroupUpdate);
            GroupField groupField = new GroupField(modelGroupUpdate);
            EventBus.getDefault().post(groupField);
            GroupHolder groupHolder = new GroupHolder(modelGroupUpdate);
            EventBus.getDefault().post(groupHolder);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }


}
