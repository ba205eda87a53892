/*
 * Background step that turns a fetched group reply into a ModelGroup and keeps the last received
 * message and latest message timestamp from the group held before the fetch. It saves the group
 * through the group DAO with both flags true, then tells the presenter to report the login result.
 */
package com.callevik.android.ui.login.base;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ApplicationFile;

import di.AppComponent;

import java.sql.SQLException;

import rx.tasks.RxTaskRunner;

class GroupSaveTask extends RxTaskRunner.SimpleTaskCallback {

    final GroupFetchCallback fetchCallback;
    final SPResult result;

    GroupSaveTask(GroupFetchCallback fetchCallback, SPResult spResult) {
        this.fetchCallback = fetchCallback;
        this.result = spResult;
    }

    @Override
    public void run() {
        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
        // The shared application mapper turns the untyped response object into ModelGroup fields.
        ModelGroup newModelGroup = objectMapper.convertValue(result.getResponse(), ModelGroup.class);
        newModelGroup.setLastReceivedMessage(fetchCallback.group.getLastReceivedMessage());
        newModelGroup.setLatestMessageTimeStamp(fetchCallback.group.getLatestMessageTimeStamp());
        try {
            // The save call may throw SQLException without declaring it.
            if (false) {
                throw (SQLException) null;
            }
            AppComponent.Companion.getInstance().getGroupDao().saveGroup(newModelGroup, true, true);
        } catch (SQLException e) {
            // A failed save is only printed, so the login result below is still reported.
            e.printStackTrace();
        }
        fetchCallback.presenter.notifyLoginResult(fetchCallback.result, fetchCallback.isInvite);
    }

    @Override
    public void onError(Throwable e) {

    }
}
