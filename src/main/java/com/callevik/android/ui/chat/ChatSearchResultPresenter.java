/*
 * Narrows chat list loading to a search. Local chats come from a DAO search by group and the
 * view's filters, and remote history comes from a search API call built from the view's query.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.search.FullSearchQueryDto;
import com.callevik.android.ui.search.SearchResultsView;

import app.api.ApiClient;
import app.api.ChatApi;

import io.reactivex.disposables.CompositeDisposable;

import retrofit2.Call;

import validation.ValidationUtils;
import schedulers.SchedulerProvider;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchResultPresenter<V extends SearchResultsView> extends ChatListPresenter<V> {

    public ModelGroup searchGroup;

    public ChatSearchResultPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    @Override
    public List<ModelChat> queryLocalChats(int chatsCount) {
        List<ModelChat> chats = new ArrayList<>();
        try {
            // Any exception, including a failed cast of the DAO result to ArrayList, is printed
            // and an empty list returned.
            return (ArrayList<ModelChat>) repository.getChatDao()
                    .searchChats(getGroup().getGroupId(), ((SearchResultsView) getView()).getFilters());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chats;
    }

    @Override
    public ModelGroup getGroup() {
        // searchGroup is set in ChatSearchResultFragment.onCreate and is null before that.
        return searchGroup;
    }

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        FullSearchQueryDto queryDto = ((SearchResultsView) getView()).buildSearchQuery();
        ChatApi chatApi = ApiClient
                .getInstance()
                .createService(ChatApi.class);
        // The offset is the number of chats already loaded; for example, with 40 loaded the next
        // page starts at 40. resolvePageSize is told whether the list is still empty.
        return chatApi.searchGroupChats(queryDto, getChats().size(), resolvePageSize(ValidationUtils.isEmpty(getChats())));

    }
}
