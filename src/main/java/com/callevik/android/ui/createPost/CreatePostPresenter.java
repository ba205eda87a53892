/*
 * Sends a caption-only post to the server off the main thread and records the outcome in local
 * storage. sendPost runs the blocking request on the io scheduler, then moves to the ui scheduler.
 * There it either swaps the local queued copy for the server's copy marked SENT or marks the local
 * copy RETRY, and it closes the view in every case. sendPostToServer turns the callback-style
 * request into a (success, server post) pair.
 */
package com.callevik.android.ui.createPost;

import android.util.Log;
import android.util.Pair;

import app.api.ApiClient;
import app.api.SocialCallback;
import app.api.SocialService;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import schedulers.SchedulerProvider;
import validation.ValidationUtils;

public class CreatePostPresenter<V extends CreatePostView> extends BasePresenter<V> {

    public CreatePostPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    /**
     * The two lists are effectively final holders that the anonymous callback can write into, and
     * the first entry of each is the result. Only onComplete produces true, with the response
     * converted to SPNewsFeedModel through the app's ObjectMapper. If no callback has added
     * anything by the time the call returns, the pair defaults to (false, null).
     */
    private Pair<Boolean, SPNewsFeedModel> sendPostToServer(final SPNewsFeedModel pendingPost) {
        final List<Boolean> success = new ArrayList<>();
        final List<SPNewsFeedModel> remotePostList = new ArrayList<>();
        ApiClient.executeSyncWithCallback(ApiClient.getInstance().createService(SocialService.class).createFeedPost(pendingPost.getPostId(), pendingPost), new SocialCallback() {
            @Override
            public void onError(Throwable throwable) {
                Log.d("","");
                remotePostList.add(null);
                success.add(false);
            }

            @Override
            public void onSuccess(SPResult result) {
                Log.d("","");
                remotePostList.add(null);
                success.add(false);
            }

            @Override
            public void onComplete(SPResult response) {
                SPNewsFeedModel remotePost = ApplicationFile.getInstance().getObjectMapper().convertValue(response.getResponse(), SPNewsFeedModel.class);
                remotePostList.add(remotePost);
                success.add(true);
            }
        });

        if (success.size() == 0) {
            success.add(false);
            remotePostList.add(null);
        }

        return new Pair<>(success.get(0), remotePostList.get(0));
    }

    /**
     * flatMap puts off sendPostToServer until subscription, so with subscribeOn the request runs
     * on the io thread rather than the caller's. The disposable joins the presenter's composite so
     * it can be disposed with the others.
     */
    protected synchronized void sendPost(final SPNewsFeedModel pendingPost) {

        getCompositeDisposable().add(Observable.just(true)
                .flatMap(new Function<Boolean, ObservableSource<Pair<Boolean, SPNewsFeedModel>>>() {
                    @Override
                    public ObservableSource<Pair<Boolean, SPNewsFeedModel>> apply(Boolean aBoolean) {
                        return Observable.just(sendPostToServer(pendingPost));
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new Consumer<Pair<Boolean, SPNewsFeedModel>>() {
                    @Override
                    public void accept(Pair<Boolean, SPNewsFeedModel> sendResult) {
                        // On success the local queued copy is deleted and the server's version is
                        // stored as SENT; otherwise the same local post is kept with state RETRY.
                        // Either way the screen closes.
                        if (ValidationUtils.isTrue(sendResult.first.booleanValue())) {
                            SPNewsFeedModel.deletePost(pendingPost);
                            sendResult.second.setPostState("SENT");
                            SPNewsFeedModel.upsertPost(sendResult.second);
                        } else {
                            pendingPost.setPostState("RETRY");
                            SPNewsFeedModel.upsertPost(pendingPost);
                        }
                        getView().close();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        pendingPost.setPostState("RETRY");
                        SPNewsFeedModel.upsertPost(pendingPost);
                        getView().close();
                    }
                }));
    }
}
