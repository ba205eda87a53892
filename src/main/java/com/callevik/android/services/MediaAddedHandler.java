/*
 * Applies a media-added notification: the payload is parsed as ModelMedia and either merged into
 * the stored row with the same mediaId or saved as new, then a NamedUuid with its directory id is
 * posted on the EventBus. Afterwards it may show a system notification and, for media not stored
 * before, pass it to ChatUtils when the session allows media downloads. The notification is marked
 * handled in the normal path and again in finally.
 */
package com.callevik.android.services;

import android.os.Bundle;
import android.util.Log;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.HashMap;

import app.holders.NamedUuid;
import app.navigation.MasterPreferences;
import app.util.ChatUtils;
import app.util.CommentStore;

import di.AppComponent;

import data.DataRepository;

import de.greenrobot.event.EventBus;

import validation.ValidationUtils;

public class MediaAddedHandler {
    public static void handleMediaAdded(Bundle data) {
        String modelMediaString = (String) data.get("data");
        String LOG_TAG = "logCatNotification";
        Log.d(LOG_TAG, modelMediaString);

        try {

            MasterPreferences session = new MasterPreferences(ApplicationFile.getInstance());
            ModelMedia modelMedia = ApplicationFile.getInstance().getObjectMapper().readValue(modelMediaString, ModelMedia.class);

            ModelMedia modelMediaExists = AppComponent.Companion.getInstance().getMediaDao().getDao().queryBuilder().where().eq("mediaId", modelMedia.getMediaId()).queryForFirst();
            // An existing row keeps its own media info, such as its local URI, but takes the
            // incoming URL and is set to uploaded at progress 100 before being written back.
            if (ValidationUtils.isNotEmpty(modelMediaExists)) {

                MediaAnswer incomingAnswer = ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo());
                MediaAnswer existingAnswer = ModelMedia.getMediaAnswerObject(modelMediaExists.getMediaInfo());

                existingAnswer.setUrl(incomingAnswer.getUrl());
                existingAnswer.setUploaded(true);
                existingAnswer.setProgress(100);

                modelMediaExists.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(existingAnswer, HashMap.class));

                incomingAnswer.setLocalUri(existingAnswer.getLocalUri());
                modelMediaExists.setMediaId(modelMedia.getMediaId());
                AppComponent.Companion.getInstance().getMediaDao().getDao().createOrUpdate(modelMediaExists);

                EventBus.getDefault().post(new NamedUuid(modelMediaExists.getDirectoryId()));
            } else {
                MediaAnswer mediaAnswer = ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo());

                // New media is tagged with parent class modelMedia, then its info map is rebuilt
                // from the MediaAnswer and saved.
                mediaAnswer.setParentClassForMedia("modelMedia");
                modelMedia.setMediaInfo(ApplicationFile.getInstance().getObjectMapper().convertValue(mediaAnswer, HashMap.class));

                AppComponent.Companion.getInstance().getMediaDao().getDao().createOrUpdate(modelMedia);

                EventBus.getDefault().post(new NamedUuid(modelMedia.getDirectoryId()));
            }
            CommentStore.markNotificationHandled(data);
            // Alerts only for media added by another user whose directory setting is not true.
            if (!modelMedia.getAddedBy().equalsIgnoreCase(session.getLoggedInUserId().toString())) {
                if (!ValidationUtils.isTrue(DataRepository.getInstance().getDirectorySetting(modelMedia.getDirectoryId())))
                    CommentStore.showMediaNotification(data, modelMedia);
            }

            if (ApplicationFile.getInstance().getSession() != null && (ApplicationFile.getInstance().getSession().isMediaDownloadUsingMobileData() || ApplicationFile.getInstance().getSession().isMediaDownloadUsingWifi())) {

                // Only media that was not already stored and has media info is handed to
                // ChatUtils.handleNewMedia; a merged row is not passed on.
                if (ValidationUtils.isEmpty(modelMediaExists) && ValidationUtils.isNotEmpty(modelMedia.getMediaInfo())) {
                    ChatUtils.handleNewMedia(modelMedia, ModelMedia.getMediaAnswerObject(modelMedia.getMediaInfo()));
                }
            }

        } catch (Exception e) {
            CommentStore.logNotificationError(e, data);
        } finally {
            CommentStore.markNotificationHandled(data);
        }
    }
}
