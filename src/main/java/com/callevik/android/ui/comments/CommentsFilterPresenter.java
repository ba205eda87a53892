/*
 * Turns a filter map into a list of chats for one group. The comment DAO returns the group's
 * comments that match the view's filters, their chat ids are collected, and the chat DAO returns
 * the group's chats with those ids. getGroup reads the public group field, which the filter
 * fragment sets in onCreate.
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

public class CommentsFilterPresenter<V extends SearchResultsView> extends ChatListPresenter<V> {
    public ModelGroup group;
    public CommentsFilterPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    // Chats of the group that own the comments matching the view's filters.
    @Override
    public List<ModelChat> queryLocalChats(int offset) {
        List<ModelComment> list = new ArrayList<>();
        list =  repository.getCommentDao()
                .getFilteredComments(getGroup().getGroupId(),((SearchResultsView)getView()).getFilters());
        // The DAO's list must be an ArrayList at runtime for this cast; any other List
        // implementation throws ClassCastException.
        ArrayList<UUID> ids = extractChatIds((ArrayList<ModelComment>) list);

        List<ModelChat> chatEntries =  repository.getChatDao()
                .getChats(getGroup().getGroupId(),ids);

        return (ArrayList<ModelChat>) chatEntries;
    }

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        // Returns no call, so this presenter supplies no server history.
        return null;
    }

    @Override
    public ModelGroup getGroup() {
        return this.group;
    }
        /**
         * Keeps comment order and duplicates; two comments on chat X and one on chat Y give [X, X,
         * Y].
         */
        public ArrayList<UUID> extractChatIds(ArrayList<ModelComment> commentEntryList) {
            ArrayList<UUID> list = new ArrayList<>();

            for (ModelComment comment : commentEntryList) {
                list.add(comment.getChatId());
            }
            return list;
        }

}
