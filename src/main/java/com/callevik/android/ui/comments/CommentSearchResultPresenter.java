/*
 * Finds the chats in one group whose comments match the view's filters. It asks the comment DAO
 * for the filtered comments, collects their chat ids, and asks the chat DAO for those chats in the
 * same group. The group comes from the public group field, which the search fragment fills in its
 * onCreate.
 */
package com.callevik.android.ui.comments;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.search.SearchResultsView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public class CommentSearchResultPresenter<V extends SearchResultsView> extends ChatListPresenter<V> {
    public ModelGroup group;
    public CommentSearchResultPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    // Chats of the group that own the comments matching the view's filters.
    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        List<ModelComment> list = new ArrayList<>();
        list =  repository.getCommentDao()
                .getFilteredComments(getGroup().getGroupId(),((SearchResultsView)getView()).getFilters());
        // The cast requires the DAO to return an ArrayList; any other List type would throw
        // ClassCastException.
        ArrayList<UUID> ids = extractChatIds((ArrayList<ModelComment>) list);

        List<ModelChat> chatEntries =  repository.getChatDao()
                .getChats(getGroup().getGroupId(),ids);

        return (ArrayList<ModelChat>) chatEntries;
    }

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        // No server history is requested; results come from the local query only.
        return null;
    }

    @Override
    public ModelGroup getGroup() {
        return this.group;
    }
        /**
         * Gives one id per comment, in comment order, with repeats kept: comments on chats A, A, B
         * give [A, A, B].
         */
        public ArrayList<UUID> extractChatIds(ArrayList<ModelComment> commentEntryList) {
            ArrayList<UUID> list = new ArrayList<>();

            for (ModelComment comment : commentEntryList) {
                list.add(comment.getChatId());
            }
            return list;
        }

}
