/*
 * Chat list presenter for the chats of one created task, filtered by one status within a group. It
 * reads chats from the local chat DAO, builds a paged server search call, and parses the first
 * entry of the search result into ModelChat objects. The caller must set the public task and
 * status fields, and the group inherited from ChatListPresenter, before either query runs.
 */
package com.callevik.android.ui.chat;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.dto.ModelTask;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.ToastPresenterView;

import app.api.ApiClient;
import app.api.ChatApi;
import retrofit2.Call;
import schedulers.SchedulerProvider;
import validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import io.reactivex.disposables.CompositeDisposable;

public class CreatedTaskInstancesPresenter extends ChatListPresenter {

    public ModelTask task;
    public StatusModel status;

    //region CONSTRUCTOR
    public CreatedTaskInstancesPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }
    //endregion


    //region OVERRIDE METHODS

    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        List<ModelChat> chatList = new ArrayList<>();
        try {
            // An empty list means a first load, so the first page is read. Otherwise only chats
            // older than lastTimestamp are read, so paging continues from the oldest chat shown.
            if (ValidationUtils.isEmpty(getChats())) {
                getChats().clear();
                // The task id is turned into a string and parsed again, so its string form must be
                // a valid UUID. SQL failures are printed and the empty list is returned.
                chatList = (ArrayList<ModelChat>) repository.getChatDao().getTaskChats(group.getGroupId(), UUID.fromString(task.getTaskId().toString()), status.getTitle(), offset);
            } else {
                chatList = (ArrayList<ModelChat>) repository.getChatDao().getTaskChatsBefore(group.getGroupId(), UUID.fromString(task.getTaskId().toString()), status.getTitle(), lastTimestamp, offset);

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return chatList;
    }

    //endregion

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        List<String> list = new ArrayList<>();
        List<Object> taskIds = new ArrayList<>();

        taskIds.add(task.getTaskId());
        HashMap<String, Object> map = new HashMap<>();
        // Combined statuses expand into their parts. For example, "In Progress/Pending" sends [In
        // Progress, Not Started] plus showPendingItems=true, and "Declined/Aborted" sends
        // [Declined, Aborted]. Any other title is sent as it is.
        if (status.getTitle().equals("In Progress/Pending")) {
            list.add("In Progress");
            list.add("Not Started");
            map.put("showPendingItems", Boolean.TRUE);
        } else if (status.getTitle().equals("Declined/Aborted")) {
            list.add("Declined");
            list.add("Aborted");

        } else {
            list.add(status.getTitle());
        }
        map.put("direction", "DESC");
        map.put("orderBy", "updatedOn");
        map.put("taskStatuses", list);
        map.put("taskIds", taskIds);
        map.put("chatsRequired", "true");
        map.put("groupId", group.getGroupId());
        // The page index is the number of chats held divided by the page size. For example, 40
        // chats with a page size of 20 requests page 2. Both values use a size chosen by whether
        // the list is empty.
        return ApiClient.getInstance().createService(ChatApi.class).searchCreatorTasks(group.getCompanyId(), map, getChats().size()
                / resolvePageSize(ValidationUtils.isEmpty(getChats())), resolvePageSize(ValidationUtils.isEmpty(getChats())));
    }

    @Override
    public ArrayList<ModelChat> parseChats(SPResult spResult) {
        Log.d("abc", "??????????");
        // The response must be a non-empty list of maps. Only the first entry's groupChats list is
        // converted, and an empty response throws IndexOutOfBoundsException.
        ArrayList<LinkedHashMap> result = (ArrayList<LinkedHashMap>) spResult.getResponse();
        ArrayList<LinkedHashMap> content = (ArrayList<LinkedHashMap>) (result).get(0).get("groupChats");
        return ApplicationFile.getInstance().getObjectMapper().convertValue(content
                , new TypeReference<ArrayList<ModelChat>>() {
                });
    }

}
