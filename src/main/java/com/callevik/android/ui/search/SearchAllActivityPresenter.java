/*
 * Deletes a saved quick filter on the server and tells the view on success. deleteFilter builds a
 * ChatApi call from the filter's company id, ownership type, owner id and filter id. It enqueues
 * the call through ApiClient, and on success calls onSearchReset on the view. SearchAllActivity
 * uses that callback to reload its pills and confirm the delete.
 */
package com.callevik.android.ui.search;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelQuickFilter;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.ResultCallback;
import io.reactivex.disposables.CompositeDisposable;
import retrofit2.Call;
import schedulers.SchedulerProvider;

public class SearchAllActivityPresenter<V extends SearchAllView> extends BasePresenter<V> {


    public SearchAllActivityPresenter(ToastPresenterView baseActivity,
                                      SchedulerProvider schedulerProvider,
                                      CompositeDisposable compositeDisposable) {
        super(baseActivity, schedulerProvider, compositeDisposable);
    }

    public void deleteFilter(ModelQuickFilter filter) {

        ChatApi chatApi = ApiClient.getInstance().createService(ChatApi.class);

        Call<SPResult> call = chatApi.deleteFilter(filter.getCompanyId(),filter.getOwnershipType(),
                filter.getOwnerId(), filter.getQuickFilterId());

        // Only the success path is handled here, so a failed delete produces no view callback. The
        // string is a label passed along with the call.
        ApiClient.enqueueWithSuccessOnly(call, "Deleting quick filter", new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                getView().onSearchReset();
            }
        });
    }

}
