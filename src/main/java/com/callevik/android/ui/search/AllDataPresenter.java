/*
 * Narrows the inherited chat list to search results for one group. Local chats are read from the
 * DAO for searchGroup, leaving out ids already received. Remote history comes from a search query
 * built by the view. parseChats adds each incoming id to seenChatIds, which the next local query
 * then leaves out, so searchGroup must be set before queries run.
 */
package com.callevik.android.ui.search;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.api.ApiClient;
import app.api.ChatApi;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;
import schedulers.SchedulerProvider;
import validation.ValidationUtils;

public class AllDataPresenter<V extends SearchResultsView> extends ChatListPresenter<V> {

    public  ModelGroup searchGroup;

    public ArrayList<UUID> seenChatIds = new ArrayList<>();

    public AllDataPresenter(ToastPresenterView baseActivity, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(baseActivity, schedulerProvider, compositeDisposable);
    }

    @Override
    public List<ModelChat> queryLocalChats(int skip) {
        ArrayList<ModelChat> chats = new ArrayList<>();
        try {
            // If searchGroup is null, getGroupId throws here. A DAO list that is not an ArrayList
            // fails the cast. Either way the exception is caught and the empty list is returned.
            chats = (ArrayList<ModelChat>) repository.getChatDao().getChats(getGroup().getGroupId(), seenChatIds, skip, lastTimestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chats;
    }


    @Override
    public Call<SPResult> buildChatHistoryCall() {
        FullSearchQueryDto queryDto = ((SearchResultsView) getView()).buildSearchQuery();
        int size = 0;
        if(ValidationUtils.isNotEmpty(getChats())){
            size = getChats().size();
        }
        Call<SPResult> call ;
        // The view's search text picks the endpoint: "CHATS" searches group chats, and any other
        // text searches chats. Both calls pass the same fixed 0 and 50 arguments.
        if(((SearchResultsView) getView()).getSearchText().equals("CHATS")){
            call = ApiClient.getInstance().createService(ChatApi.class).
                    searchGroupChats(queryDto, 0, 50);
        }else{
            call = ApiClient.getInstance().createService(ChatApi.class).
                    searchChats(queryDto, 0, 50);
        }
        return call;
    }

    @Override
    public ArrayList<ModelChat> parseChats(SPResult result) {
        ArrayList<ModelChat> chats = super.parseChats(result);
        // Remember the ids of every chat received so far
        for (ModelChat chat : chats) {
            // The contains check keeps each id once. On an ArrayList this is a linear scan per
            // chat.
            if(!seenChatIds.contains(chat.getChatId())){
                seenChatIds.add(chat.getChatId());
            }
        }
        return chats;
    }

    @Override
    public ModelGroup getGroup() {
        return searchGroup;
    }

}
