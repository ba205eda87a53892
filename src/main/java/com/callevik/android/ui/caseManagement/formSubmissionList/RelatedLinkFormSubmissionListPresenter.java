package com.callevik.android.ui.caseManagement.formSubmissionList;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;
import schedulers.SchedulerProvider;

/**
 * Lists the submissions of one child form that are linked to a case: the chats of the given child
 * answers (a form answer's chat has the answer's id), read from the local database only.
 */
public class RelatedLinkFormSubmissionListPresenter<V extends ChatListView> extends ChatListPresenter<V> {

    /** Ids of the child answers to list; set by the fragment before the list loads. */
    public List<UUID> answerIds = new ArrayList<>();

    public RelatedLinkFormSubmissionListPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    @Override
    public List<ModelChat> queryLocalChats(int pageSize) {
        if (group == null || answerIds.isEmpty())
            return new ArrayList<>();
        return repository.getChatDao().getChats(group.getGroupId(), answerIds);
    }

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        // The list reads only local data.
        return null;
    }
}
