/*
 * Chat-list presenter restricted to tasks in one group with one status. The fragment sets
 * taskGroup, statusModel and the pending flag before use. queryLocalChats reads cached assigned
 * chats from the local database, and buildChatHistoryCall builds a server search for user tasks
 * filtered by those values. The page size is fixed at PAGE_SIZE, and chats are compared by server
 * timestamp.
 */
package com.callevik.android.ui.form.assignedTask;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatListPresenter;

import app.api.ApiClient;
import app.api.ChatApi;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import validation.ValidationUtils;

import schedulers.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public class AssignedTaskListPresenter extends ChatListPresenter {

    /**
     * This is a public, mutable static, so a change here affects the local query limit and page
     * size of every instance.
     */
    public static int PAGE_SIZE = 100;
    public StatusModel statusModel;
    public ModelGroup taskGroup;

    private boolean showPendingItems = false;

    public AssignedTaskListPresenter(ToastPresenterView view, SchedulerProvider provider, CompositeDisposable disposables) {
        super(view, provider, disposables);
    }




    /**
     * The fragment sets this from its highlight flag. When true, buildChatHistoryCall adds
     * showPendingItems for any status title.
     */
    public void setShowPendingItems(boolean showPendingItems) {
        this.showPendingItems = showPendingItems;
    }

    /**
     * Ignores the offset and always reads up to PAGE_SIZE assigned chats for the group and status
     * title. A database error yields an empty list. Needs taskGroup and statusModel to be set.
     */
    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        ArrayList<ModelChat> localChats = new ArrayList<>();
        try {
            localChats = (ArrayList<ModelChat>) repository.getChatDao().queryAssignedChats(taskGroup.getGroupId(), statusModel.getTitle(), PAGE_SIZE);
        }catch (SQLException exception) {
            exception.printStackTrace();
        }
        return localChats;
    }

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        List<String> carriers = new ArrayList<>();
        List<String> taskStatus = new ArrayList<>();
        HashMap<String, Object> filterMap = new HashMap<>();

        // A combined title expands to two server statuses, and "In Progress/Pending" also asks
        // for pending items, as does any title once setShowPendingItems(true) has been called.
        // Any other title is sent as one status.
        if (statusModel.getTitle().equals("In Progress/Pending")) {
            taskStatus.add("In Progress");
            taskStatus.add("Not Started");
            filterMap.put("showPendingItems", true);
        } else if (statusModel.getTitle().equals("Declined/Aborted")) {
            taskStatus.add("Declined");
            taskStatus.add("Aborted");
        } else {
            taskStatus.add(statusModel.getTitle());
        }
        if (showPendingItems) {
            filterMap.put("showPendingItems", true);
        }
        // Results are requested newest first by creation time, and taskIds and chatsRequired are
        // sent as explicit null entries.
        filterMap.put("direction", "DESC");
        filterMap.put("orderBy", "createdOn");
        filterMap.put("taskStatuses", taskStatus);
        filterMap.put("taskIds", null);
        filterMap.put("chatsRequired", null);
        filterMap.put("groupId", taskGroup.getGroupId());
        // The page index is the number of chats already loaded divided by the size resolvePageSize
        // gives. If that size is 100 and 200 chats are loaded, page 2 is requested with size 100.
        return ApiClient.getInstance().createService(ChatApi.class)
                .searchUserTasks(taskGroup.getCompanyId(), filterMap, getChats().size() / resolvePageSize(ValidationUtils.isValidList(getChats())),
                        resolvePageSize(ValidationUtils.isValidList(getChats())));
    }

    @Override
    public int getPageSize(boolean recommendedSize) {
        return PAGE_SIZE;
    }

    /**
     * Supplies the task group to base-class code that asks for the current group.
     */
    @Override
    public ModelGroup getGroup() {
        return taskGroup;
    }

    /**
     * Orders by server timestamp, with a missing timestamp sorting before any present one. For
     * example, null against 5 gives -1, and two nulls give 0.
     */
    @Override
    public int compareChatTimestamps(ModelChat chat, ModelChat another) {
        Long thisValue = chat.getServerTimestamp();
        Long anotherValue = another.getServerTimestamp();
        if (thisValue == null && anotherValue == null) {
            return 0;
        } else if (thisValue != null && anotherValue == null) {
            return 1;
        } else if (thisValue == null && anotherValue != null) {
            return -1;
        }
        return thisValue.compareTo(anotherValue);
    }
}
