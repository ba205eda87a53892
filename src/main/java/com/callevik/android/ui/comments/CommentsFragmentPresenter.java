/*
 * Backs the comments screen. It reads comments from the local comment DAO on the io scheduler,
 * diffs them with DiffUtil against the list the view already holds, and hands the diff and new
 * list to the view on the ui scheduler through showDiff. For chat comments, a list of two or fewer
 * entries triggers one server fetch, whose comments are marked SENT and stored before the local
 * load runs again. It also reads comment timestamps for the view, marks unseen comments as seen,
 * and opens user profiles, fetching and saving a missing contact first.
 */
package com.callevik.android.ui.comments;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import app.api.ApiClient;
import app.api.InviteApi;
import app.api.SocialCallback;
import app.api.SocialService;
import app.util.AppUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.forwardMessage.ValueHolder;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import schedulers.SchedulerProvider;
import rx.tasks.RxTaskRunner;
import validation.ValidationUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import androidx.core.util.Pair;

public class CommentsFragmentPresenter<V extends CommentsFragmentView> extends BasePresenter<V> {

    /**
     * Starts false and becomes true once a server fetch completes; after that, loadChatComments
     * shows short lists instead of fetching again.
     */
    private boolean commentsFetched = false;
    /**
     * Written by the profile callback in loadCompanyContact and read after that call to get the
     * user id.
     */
    private ModelContact contact;
    public CommentsFragmentPresenter(ToastPresenterView toastPresenterView, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(toastPresenterView, schedulerProvider, compositeDisposable);
    }

    /**
     * The flatMap defers the DAO read until subscription, so it runs on the caller's subscribeOn
     * scheduler rather than when the Observable is built.
     */
    private Observable<Long> observeServerTimeStamp(UUID chatId) {
        return Observable.just(chatId).flatMap(new Function<UUID, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(UUID chatId) {
                // RxJava rejects null items, so a null timestamp from the DAO ends the stream with
                // an error instead of reaching onNext.
                return Observable.just(repository.getCommentDao()
                        .getServerTimeStamp(chatId)
                );
            }
        });
    }

    /**
     * Same deferred read as observeServerTimeStamp, against the local timestamp.
     */
    private Observable<Long> observeLocalTimeStamp(UUID chatId) {
        return Observable.just(chatId).flatMap(new Function<UUID, ObservableSource<Long>>() {
            @Override
            public ObservableSource<Long> apply(UUID chatId) {
                return Observable.just(repository.getCommentDao()
                        .getLocalTimeStamp(chatId)
                );
            }
        });
    }

    /**
     * Each comment is given status SENT and written back one by one; an empty list writes nothing.
     */
    private void markCommentsSent(List<ModelComment> comments) {
        for (ModelComment modelComment : comments) {
            modelComment.setStatus("SENT");
            ModelComment.upsert(modelComment, true, false);
        }
    }

    private void showUserProfileInView(UUID userId) {
        getView().showUserProfile(userId);
    }

    /**
     * Blocking request for the comments of one entity id under the post entity type, so it must
     * run off the main thread, as fetchCommentsFromServer does on io. fetchCommentsFromServer
     * passes the chat id text here.
     */
    private Boolean  fetchPostComments(String postId) {
        return ApiClient.executeSyncWithCallback(ApiClient.getInstance().createService(SocialService.class).getComments(postId, ModelComment.ENTITY_TYPE_POST),new SocialCallback() {
            @Override
            public void onComplete(SPResult result) {
                final Object response = result.getResponse();
                // The shared Jackson mapper converts the raw response into a list of comments
                // before they are marked and stored.
                List<ModelComment> modelComments = ApplicationFile.getInstance().getObjectMapper()
                        .convertValue(response, new TypeReference<ArrayList<ModelComment>>() {
                        });
                markCommentsSent(modelComments);
            }

            @Override
            public void onSuccess(SPResult result) {

            }

            @Override
            public void onError(Throwable exception) {

            }
        });

    }
    /**
     * Runs loadCompanyContact as an RxTaskRunner task tracked by the composite disposable, with a
     * progress dialog shown from onStart until a result or an error arrives.
     */
    private void fetchUserDetails(UUID userId) {
        getCompositeDisposable().add(
                new RxTaskRunner<UUID, UUID>()
                        .executeFunction(new RxTaskRunner.Task<UUID, UUID>(userId) {
                            @Override
                            public void onStart() {
                                super.onStart();
                                AppUtils.showProgressOnUiThread(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.fetching_details));
                            }

                            @Override
                            public UUID compute(UUID value) {
                                // The user id returned here is what onResult passes to
                                // openUserProfile.
                                return loadCompanyContact(value);
                            }

                            @Override
                            public void onResult(UUID result) {
                                super.onResult(result);
                                AppUtils.dismissProgressOnUiThread();
                                // openUserProfile checks the contact store again and opens the
                                // profile if the save succeeded.
                                openUserProfile(result);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                AppUtils.dismissProgressOnUiThread();
                                // Any failure in the lookup, including a missing profile, ends
                                // with a no-user-found toast.
                                getView().showShortToast(R.string.no_user_found);
                            }
                        }));

    }

    // Loads the user's company profile synchronously and stores it as a colleague contact.
    private UUID loadCompanyContact(UUID value) {

        final ValueHolder valueHolder = new ValueHolder();

        final retrofit2.Call<SPResult> call = ApiClient.getInstance().createService(InviteApi.class).getUserProfile(value);
        final ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();

        // contact is assigned inside onComplete, so the return below depends on that callback
        // having run before this call returns.
        ApiClient.executeSyncWithCallback(call, new SocialCallback() {
            @Override
            public void onComplete(SPResult result) {
                final Object response = result.getResponse();
                final Map responseMap = objectMapper.convertValue(response, HashMap.class);
                final ArrayList<HashMap<String, Object>> companyDetails = (ArrayList<HashMap<String, Object>>) responseMap.get("companyDetails");
                // Only the first company entry is used; its officialEmail becomes the contact's
                // email, and String.valueOf turns a missing value into the text "null".
                if (ValidationUtils.isNotEmpty(companyDetails)) {
                    String email = String.valueOf(companyDetails.get(0).get("officialEmail"));
                    contact = ApplicationFile.getInstance().getObjectMapper()
                            .convertValue(companyDetails.get(0), ModelContact.class);
                    contact.setEmail(email);

                }
                contact.setType("COLLEAGUE");
                try {
                    // A failed save is only logged; the method still returns the user id, and the
                    // profile opens only if openUserProfile then finds the contact stored.
                    repository.getContactDao().saveContact(contact);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                valueHolder.setFlag(true);

            }

            @Override
            public void onSuccess(SPResult result) {
                valueHolder.setValue(result);
                valueHolder.setFlag(false);
            }

            @Override
            public void onError(Throwable exception) {
                valueHolder.setValue(new SPResult());
                valueHolder.setFlag(false);
            }
        })
        ;


        return contact.getUserId();
    }


    /**
     * Reads the local timestamp on io and gives it to the view through setLastServerTimeStamp, the
     * same setter that loadServerTimeStamp uses.
     */
    public void loadLocalTimeStamp(UUID chatId){
        getCompositeDisposable().add(
                observeLocalTimeStamp(chatId)
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long lastTimeStamp) {
                                if(lastTimeStamp!=null) {
                                    getView().setLastServerTimeStamp(lastTimeStamp);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Server-side counterpart of loadLocalTimeStamp; errors from the read are only printed.
     */
    public void loadServerTimeStamp(UUID chatId){
        getCompositeDisposable().add(
                observeServerTimeStamp(chatId)
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long lastTimeStamp) {
                                if(lastTimeStamp!=null) {
                                    getView().setLastServerTimeStamp(lastTimeStamp);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        })
        );
    }

    /**
     * Loads a post's unseen comments, clears each one's unseen flag and upserts it, all on the io
     * scheduler. The emitted list is ignored, so the view is not refreshed from here.
     */
    public void markUnseenByPost(UUID postId){
        try {
            // The try only covers building and subscribing; errors raised later, while reading or
            // upserting, reach the throwable consumer instead.
            Observable.just(postId)
                    .flatMap (new Function<UUID, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(UUID chatId) {
                            return Observable.just(repository.getCommentDao()
                                    .getUnseenPostComments(chatId));
                        }
                    })
                    .flatMap (new Function<List<ModelComment>, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(List<ModelComment> comments) {
                            return Observable.fromIterable(comments)
                                    .flatMap (new Function<ModelComment, ObservableSource<ModelComment>>() {
                                        @Override
                                        public ObservableSource<ModelComment> apply(ModelComment modelComment) {
                                            // The flag is cleared on the object before the upsert,
                                            // so the stored row is written as seen.
                                            modelComment.setUnseen(false);
                                            ModelComment.upsert(modelComment, false, true);
                                            return Observable.just(modelComment);
                                        }
                                    })
                                    .toList()
                                    .toObservable();
                        }
                    })
                    .subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().ui())
                    .subscribe(new Consumer<List<ModelComment>>() {
                        @Override
                        public void accept(List<ModelComment> modelComments) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    })
            ;
        }catch(Exception ex){
          ex.printStackTrace();
        }
    }



    /**
     * Same sequence as markUnseenByPost, using the chat's unseen comments.
     */
    public void markUnseenByChat(UUID chatId){
        try {
            Observable.just(chatId)
                    .flatMap (new Function<UUID, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(UUID chatId) {
                            return Observable.just(repository.getCommentDao()
                                    .getUnseenComments(chatId));
                        }
                    })
                    .flatMap (new Function<List<ModelComment>, ObservableSource<List<ModelComment>>>() {
                        @Override
                        public ObservableSource<List<ModelComment>> apply(List<ModelComment> comments) {
                            return Observable.fromIterable(comments)
                                    .flatMap (new Function<ModelComment, ObservableSource<ModelComment>>() {
                                        @Override
                                        public ObservableSource<ModelComment> apply(ModelComment modelComment) {
                                            modelComment.setUnseen(false);
                                            ModelComment.upsert(modelComment,false,true);
                                            return Observable.just(modelComment);
                                        }
                                    })
                                    .toList()
                                    .toObservable();
                        }
                    })
                    .subscribeOn(getScheduler().io())
                    .observeOn(getScheduler().ui())
                    .subscribe(new Consumer<List<ModelComment>>() {
                        @Override
                        public void accept(List<ModelComment> modelComments) {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    })
            ;
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void showDiff(Pair<DiffUtil.DiffResult, List<ModelComment>> holistic) {
        getView().showDiffedComments(holistic);
    }
    /**
     * The user id is looked up as a contact. A stored contact's profile opens at once; otherwise
     * the profile is fetched when online, and a no-connection toast is shown when not.
     */
    public void openUserProfile(UUID userId) {

        if(repository.getContactDao().hasContact(userId)) {
            showUserProfileInView(userId);
        } else {
             if(AppUtils.isNetworkConnected()) {
                 fetchUserDetails(userId);
             } else {
                 getView().showShortToast(R.string.no_internet_connection);
             }

        }
    }

    /**
     * The selected comment id is read from the view when this method is called, on the caller's
     * thread; the DAO read and the diff then happen on io.
     */
    public void loadComments() {
        getCompositeDisposable().add(Observable.just(getView().getSelectedCommentId())
                .flatMap(new Function<UUID, ObservableSource<Pair<DiffUtil.DiffResult,List<ModelComment>>>>() {
                    @Override
                    public ObservableSource<Pair<DiffUtil.DiffResult,List<ModelComment>>> apply(UUID uuid) {
                        // Copied into a new list so the view receives its own list, independent of
                        // the one the DAO returned.
                        List<ModelComment> comments = new ArrayList<>(repository.getCommentDao().getComments(uuid, true));

                        // The diff is measured against the list the view holds at this moment; the
                        // view must not change that list before showDiff applies the result, or
                        // the update positions no longer match.
                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommentsDiffCallback(getView().getComments(), comments));
                        Pair<DiffUtil.DiffResult, List<ModelComment>> holistic = new Pair<>(diffResult, comments);
                        return Observable.just(holistic);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new Consumer<Pair<DiffUtil.DiffResult, List<ModelComment>>>() {
                    @Override
                    public void accept(Pair<DiffUtil.DiffResult, List<ModelComment>> modelComments) {
                        showDiff(modelComments);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors are dropped here, and the view keeps its current list.
                        Log.d("", "");
                    }
                }));
    }

    /**
     * Loads a chat's comments the same way as loadComments, but with the chat id passed in; unlike
     * loadComments, a short result may be replaced by a server fetch.
     */
    public void loadChatComments(final UUID chatId) {
        getCompositeDisposable().add(Observable.just(chatId)
                .flatMap(new Function<UUID, ObservableSource<Pair<DiffUtil.DiffResult,List<ModelComment>>>>() {
                    @Override
                    public ObservableSource<Pair<DiffUtil.DiffResult,List<ModelComment>>> apply(UUID uuid) {
                        List<ModelComment> comments = new ArrayList<>(repository.getCommentDao().getComments(uuid,true));

                        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CommentsDiffCallback(getView().getComments(), comments));
                        Pair<DiffUtil.DiffResult, List<ModelComment>> holistic = new Pair<>(diffResult, comments);
                        return Observable.just(holistic);
                    }
                })
                .subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new Consumer<Pair<DiffUtil.DiffResult, List<ModelComment>>>() {
                    @Override
                    public void accept(Pair<DiffUtil.DiffResult, List<ModelComment>> modelComments) {
                        // With few local comments, fetch from the server once before showing them.
                        if(modelComments.second.size()>2){
                            showDiff(modelComments);
                        } else {
                            // Example: two local comments with commentsFetched false start
                            // fetchCommentsFromServer, which sets the flag and calls this method
                            // again, and that second pass shows its diff whatever the count. With
                            // three local comments the diff shows at once.
                            if(ValidationUtils.isFalse(commentsFetched)) {

                                // The diff computed in this pass is discarded; the reload after
                                // the fetch computes a fresh one against the view's list.
                                fetchCommentsFromServer(String.valueOf(chatId));
                            } else {
                                showDiff(modelComments);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Wraps the blocking fetchPostComments in an Observable. subscribeOn still moves the fetch to
     * io although it is listed after observeOn, and the consumer runs on the ui scheduler.
     */
    public void fetchCommentsFromServer(final String postId) {
        getCompositeDisposable().add(Observable.just(Boolean.TRUE)
                .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Boolean boo) {
                        return Observable.just(fetchPostComments(postId));
                    }
                })
                .observeOn(getScheduler().ui())
                .subscribeOn(getScheduler().io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean boo) {
                        // Set before the reload so the reload shows the list instead of fetching
                        // again.
                        commentsFetched = true;
                        // The id text is parsed back into a UUID, so callers must pass the text of
                        // a UUID; UUID.fromString throws otherwise.
                        loadChatComments(UUID.fromString(postId));
                    }
                })
        );
    }
}
