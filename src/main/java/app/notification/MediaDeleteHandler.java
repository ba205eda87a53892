/*
 * Deletes a media row by the mediaId in the data JSON and posts the directoryId as a NamedUuid on
 * EventBus. Errors go to handleError, and finishNotification runs in the finally block.
 */
package app.notification;

import android.os.Bundle;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;

import di.AppComponent;
import de.greenrobot.event.EventBus;
import app.holders.NamedUuid;
import app.util.CommentStore;

public class MediaDeleteHandler {

    public static void onMediaDeleted(Bundle bundle) {
        final String notificationString = (String) bundle.get("data");
        Log.d("logCatNotification", notificationString);
        try {
            ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
            HashMap map = objectMapper.readValue(notificationString, HashMap.class);

            String mediaID = (String) map.get("mediaId");
            String thumbnailID = (String) map.get("directoryId");

            // The id is passed as a string, and the row is deleted before the event is posted.
            AppComponent.Companion.getInstance().getMediaDao().getDao().deleteById(mediaID);
            EventBus.getDefault().post(new NamedUuid(thumbnailID));
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }


}
