package com.callevik.android.ui.form;

import static org.junit.Assert.assertEquals;

import com.callevik.android.models.ModelChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import di.AppComponent;

/**
 * The failed-submissions screen lists the group's form chats that failed to send, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class FailedSubmissionsStoreTest {

    private void formChat(UUID groupId, String formName, String status, long time) {
        ModelChat chat = ModelChat.getNewFormModelChat(UUID.randomUUID(), groupId, null, null);
        chat.setFormName(formName);
        chat.setStatus(status);
        chat.setLocalTimestamp(time);
        AppComponent.Companion.getInstance().getChatDao().saveChat(chat);
    }

    @Test
    public void onlyTheGroupsFailedSubmissionsAreListedNewestFirst() throws Exception {
        UUID group = UUID.randomUUID();
        formChat(group, "older failure", ModelChat.STATUS_SUBMISSION_FAILED, 100);
        formChat(group, "sent", ModelChat.STATUS_SENT, 300);
        formChat(group, "newer failure", ModelChat.STATUS_SUBMISSION_FAILED, 200);
        formChat(UUID.randomUUID(), "other group's failure", ModelChat.STATUS_SUBMISSION_FAILED, 400);

        List<String> names = new ArrayList<>();
        for (ModelChat chat : FailedSubmissionsStore.getInstance().getFailedSubmissions(group)) {
            names.add(chat.getFormName());
        }
        assertEquals(Arrays.asList("newer failure", "older failure"), names);
    }
}
