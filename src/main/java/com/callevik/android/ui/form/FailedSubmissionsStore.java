package com.callevik.android.ui.form;

import com.callevik.android.models.ModelChat;
import com.j256.ormlite.stmt.SelectArg;

import di.AppComponent;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

/**
 * The form submissions of a group that failed to send: its chats stored with the
 * SUBMISSION_FAILED status, newest first.
 */
public class FailedSubmissionsStore {

    private static final FailedSubmissionsStore INSTANCE = new FailedSubmissionsStore();

    public static FailedSubmissionsStore getInstance() {
        return INSTANCE;
    }

    public List<ModelChat> getFailedSubmissions(UUID groupId) throws SQLException {
        return AppComponent.Companion.getInstance().getChatDao().getDao().queryBuilder()
                .orderBy("localTimestamp", false)
                .where()
                .eq("groupId", new SelectArg(groupId))
                .and()
                .eq("status", new SelectArg(ModelChat.STATUS_SUBMISSION_FAILED))
                .query();
    }
}
