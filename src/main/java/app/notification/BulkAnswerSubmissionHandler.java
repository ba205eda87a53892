package app.notification;

import android.os.Bundle;

import com.callevik.android.Jobs.BulkUploadSubmissionJob;
import com.callevik.android.ui.base.ApplicationFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import app.util.CommentStore;

/**
 * BULK_ANSWER_SUBMISSION: many answers were submitted to a group at once. The payload ("data")
 * holds "groupId" and the "answerIds"; they are too many for a push, so the group's answers are
 * fetched in the background by BulkUploadSubmissionJob.
 */
public class BulkAnswerSubmissionHandler {

    public static void handle(Bundle bundle) {
        final String notificationString = bundle.getString("data");
        try {
            HashMap map = ApplicationFile.getInstance().getObjectMapper().readValue(notificationString, HashMap.class);
            UUID groupId = UUID.fromString(String.valueOf(map.get("groupId")));
            ArrayList<String> answerIds = new ArrayList<>();
            if (map.get("answerIds") instanceof ArrayList) {
                for (Object answerId : (ArrayList) map.get("answerIds")) {
                    answerIds.add(String.valueOf(answerId));
                }
            }
            BulkUploadSubmissionJob.enqueue(ApplicationFile.getInstance(), groupId, answerIds);
        } catch (Exception e) {
            CommentStore.handleError(e, bundle);
        } finally {
            CommentStore.finishNotification(bundle);
        }
    }
}
