/*
 * Fetches form-answer search results for the group held in searchGroup. It reads them either from
 * the local chat DAO using the view's filters, or from the server using the view's full search
 * query. getGroup is overridden so the base presenter's logic works on searchGroup, which the
 * fragment copies in during onCreate.
 */
package com.callevik.android.ui.search;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ChatListPresenter;
import app.api.ApiClient;
import app.api.ChatApi;
import validation.ValidationUtils;
import schedulers.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class SubmissionSearchResultPresenter<V extends SearchResultsView>
        extends ChatListPresenter<V> {

    /**
     * Public so the fragment can assign it directly in onCreate. getGroup returns it in place of
     * the base presenter's group.
     */
    public ModelGroup searchGroup;

    public SubmissionSearchResultPresenter(ToastPresenterView view,
                                           SchedulerProvider provider,
                                           CompositeDisposable subscriptions) {
        super(view, provider, subscriptions);
    }

    @Override
    public ModelGroup getGroup() {
        return this.searchGroup;
    }

    /**
     * Ignores page and returns every local match at once. Any exception, including a DAO result
     * that is not an ArrayList, is printed, and an empty list is returned.
     */
    @Override
    public List<ModelChat> queryLocalChats(int page) {
        ArrayList<ModelChat> chats = new ArrayList<>();
        try {
            chats = (ArrayList<ModelChat>) repository.getChatDao()
                    .searchChats(getGroup().getGroupId(), getView().getFilters());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return chats;
    }

    @Override
    public Call<SPResult> buildChatHistoryCall() {
        // The offset is the number of chats already loaded. For example, with 40 loaded, the
        // request starts at 40 and asks for resolvePageSize(40) items.
        FullSearchQueryDto fullSearchQueryDto = getView().buildSearchQuery();
        return ApiClient.getInstance().createService(ChatApi.class)
                .searchGroupChats(fullSearchQueryDto,
                        getChats().size(),
                        resolvePageSize(ValidationUtils.size(getChats())));
    }
}
