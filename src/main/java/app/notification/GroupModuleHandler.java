/*
 * Adds a module string to, or removes it from, a stored group's module list according to the push
 * type, and writes the group back. Groups not stored locally are left unchanged.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import di.AppComponent;
import app.util.CollectionUtils;
import app.util.CommentStore;

public class GroupModuleHandler {

    public static void onGroupModuleChanged(Bundle bundle) {
        final String notificationString = (String) bundle.get("data");
        Log.d("logCatNotification", notificationString);

        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);

            String mediaURL = (String) map.get("module");
            UUID groupId = UUID.fromString((String) map.get("groupId"));
            ModelGroup group = AppComponent.Companion.getInstance().getGroupDao().getGroup(groupId);

            if(group != null){
                String notificationType = bundle.getString("type");
                ArrayList<String> modules = group.getModules();
                // A null or empty list is replaced by a new one, so a remove on it does nothing
                // and an add starts the list.
                if(!CollectionUtils.isNotEmpty(modules)){
                    modules = new ArrayList<>();
                }
                // Only MODULE_ADDED adds; every other type removes. Adding does not check for
                // duplicates, so the same module can appear twice, and remove drops only the first
                // occurrence.
                if(notificationType.equals("MODULE_ADDED")){
                    modules.add(mediaURL);
                }else{
                    modules.remove(mediaURL);
                }
                group.setModules(modules);
                AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(group);
            }
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }

}
