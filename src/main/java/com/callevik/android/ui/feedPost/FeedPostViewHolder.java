/*
 * Base for feed rows: subclasses call its helpers while binding to wire clicks and to render a
 * post's likes, comments, send state and time from an SPNewsFeedModel. Likes, unlikes, like lists
 * and text-post retries run blocking API calls on the host's io scheduler inside the host's
 * CompositeDisposable. Results are then applied on the ui scheduler, except retries, which stay on
 * io, and the changed post is persisted with upsertPost. Like state lives in the model's likeInfo
 * map under "likeCount" and "selfLike", and the canInteract field keeps a second like toggle from
 * starting while one is in flight. Deletion is offered only to company admins.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.NavigationNode;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.api.ApiClient;
import app.api.ItemSelectionListener;
import app.api.ResultCallback;
import app.api.SocialCallback;
import app.api.SocialService;
import app.holders.FeedHolder;
import de.greenrobot.event.EventBus;

import dialogs.ContactPickerDialog;

import app.util.AppUtils;

import io.reactivex.ObservableSource;

import validation.ValidationUtils;

import app.ui.outline.RoundedOutlineProvider2;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import com.jakewharton.rxbinding.view.RxView;
import com.fasterxml.jackson.core.type.TypeReference;

/**
 * Subclasses own their view lookups and choose which helpers to call; this class keeps only the
 * context, the host, the delete label and the like gate.
 */
public abstract class FeedPostViewHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view at construction; used for strings, resources, toasts and starting
     * the comments screen.
     */
    public Context context;
    /**
     * Supplies schedulers, the disposable container, DAOs and profile navigation to the helpers
     * below.
     */
    public FeedPostHost host;

    /**
     * Set false when a like or unlike starts and back to true when its result is handled;
     * onLikeClick ignores taps while it is false, so each row has at most one toggle request in
     * flight.
     */
    private boolean canInteract = true;

    /* delete post related */
    @BindString(R.string.delete)
    String DELETE;
    /* END delete post related */

    public FeedPostViewHolder(View itemView, FeedPostHost host) {
        super(itemView);
        // Binding fills DELETE from the string resource, and showDeleteMenu depends on that value
        // for both the menu label and the selection check.
        ButterKnife.bind(this, itemView);
        this.host = host;
        this.context = itemView.getContext();

    }

    /**
     * The count label and the icon both open the same comments screen for this post and node.
     */
    protected void openCommentsOnClick(final Context context, TextView feedCommentsText, ImageView feedCommentsIcon,
                                       final String postId, final String nodeId) {
        feedCommentsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsActivity.startPostComments(context, postId, nodeId);
            }
        });

        feedCommentsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentsActivity.startPostComments(context, postId, nodeId);
            }
        });
    }

    /**
     * Reads the count from the local comment DAO, not the server. A SQLException is printed and
     * the count stays 0, so only the plain label shows; a count of 3 gives "3 " followed by the
     * comments string.
     */
    protected void showCommentCount(TextView feedCommentText, SPNewsFeedModel model) {

        Integer countData = 0;
        try {
            countData = host.getRepository().getCommentDao().getCommentCount(model.getPostId());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isGreaterThan(countData,0)) {
            feedCommentText.setText(countData.toString() + " " + context.getString(R.string.comments));
        } else {
            feedCommentText.setText(context.getString(R.string.comments));
        }

    }

    /**
     * Reads likeCount from likeInfo and defaults to 0 when the map or the key is missing. 0 shows
     * the no-likes string, 1 shows the singular label, and any other number uses the plural: 5
     * gives "5 " followed by the likes string.
     */
    protected void showLikeCount(TextView likeCountText, SPNewsFeedModel model) {

        Integer likeCount = 0;
        if (ValidationUtils.isNotNull(model.getLikeInfo()) &&
            ValidationUtils.isNotNull(model.getLikeInfo().get("likeCount"))) {
            // The cast expects an Integer; like stores a parsed int, unlike stores the count minus
            // one, and loadLikes stores the list size, all boxed as Integer.
            likeCount = (Integer) model.getLikeInfo().get("likeCount");
        }

        if (ValidationUtils.isEqualTo(likeCount,0)) {
            likeCountText.setText(context.getString(R.string.no_likes));
        } else if (ValidationUtils.isEqualTo(likeCount,1)) {
            likeCountText.setText("1 " + context.getString(R.string.like));
        } else {
            likeCountText.setText(likeCount.toString() + " " + context.getString(R.string.likes));
        }

    }

    /**
     * Each tap re-runs the admin check in showDeleteMenu, so the current cached role decides
     * whether the menu appears.
     */
    protected void setOptionsOnClick(final SPNewsFeedModel model, ImageView postOptionsIcon) {

        postOptionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteMenu(model);
            }
        });
    }

    /**
     * An offline tap only shows a toast. Online, a MEDIA post is marked QUEUED, saved and handed
     * to the media upload job, a TEXT post is resent through submitPost, and any other post type
     * does nothing.
     */
    protected void setRetryOnClick(ImageView postRetryIcon, final SPNewsFeedModel model, final FeedPostHost host) {
        postRetryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkConnected()) {
                    if (ValidationUtils.isSameText(model.getPostType(),"MEDIA")) {
                        // QUEUED is stored before the job starts, so a rebind shows the progress
                        // bar rather than the retry icon (see updateSendStatus).
                        model.setPostState("QUEUED");
                        SPNewsFeedModel.upsertPost(model);
                        JobUploadMedia.startMediaUploadJob(model,model.getMediaInfo());
                    } else if (ValidationUtils.isSameText(model.getPostType(),"TEXT")) {
                        submitPost(host, model);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only posts by other users get a listener that opens the author's profile; for the user's own
     * posts the author view's background is removed. A null createdBy leaves the view untouched,
     * and a createdBy that is not a UUID string makes UUID.fromString throw.
     */
    protected void setAuthorClick(TextView postAuthorText, final SPNewsFeedModel model, final FeedPostHost host) {

        if (ValidationUtils.isNotNull(model.getCreatedBy())) {

            if (!UUID.fromString(model.getCreatedBy()).equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                postAuthorText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked again because the listener reads the model when tapped, not when
                        // bound.
                        if (ValidationUtils.isNotNull(model.getCreatedBy())) {
                            host.openUserProfile(UUID.fromString(model.getCreatedBy()));
                        }
                    }
                });
            } else {
                postAuthorText.setBackground(null);
            }



        }

    }

    protected void setProfileImageClick(ImageView profileImagePost, final SPNewsFeedModel model) {

        profileImagePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String imageUrl = "https://static.media-host.example/" + model.getCreatedBy() + "/profile";
                ArrayList<MediaAnswer> images = new ArrayList<>();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(imageUrl);
                mediaAnswer.setContentType("image");
                images.add(mediaAnswer);
            }
        });
    }

    /**
     * Returns silently when the post has no nodeId, when the node has no company, or when the
     * user's profile for that company is missing or not ADMIN. Otherwise it shows a picker with
     * the single DELETE item.
     */
    protected void showDeleteMenu(final SPNewsFeedModel model) {


        if (model.getNodeId() == null) {
            return;
        }

        // The node and the company profile both come from local DAOs, so the admin check uses
        // cached data.
        NavigationNode node = host.getRepository().getNavigationNodeDao().findByNodeId(UUID.fromString(model.getNodeId()));

        if (node.getCompanyId() == null) {
            return;
        }

        ModelCompanyUserProfile user = host.getRepository().getCompanyUserProfileDao().getProfile(node.getCompanyId());

        boolean isAdmin = false;

        // A missing profile counts as non-admin.
        if ((ValidationUtils.isNotNull(user)) && ValidationUtils.isSameText(user.getRole(), "ADMIN")) {
            isAdmin = true;
        }

        final ArrayList<String> items = new ArrayList<>();

        if (!isAdmin) {
            return;
        }
        items.add(DELETE);

        ContactPickerDialog.showOptions(items, "", null, true, new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l, ContactPickerDialog contactPickerDialog, Object o) {

                // The list holds only DELETE, so the label is compared rather than the index. The
                // local post is removed, and the open feed told, only after the server delete
                // succeeds.
                if (items.get(i).equals(DELETE)) {

                    ApiClient.enqueueWithSuccessOnly(ApiClient.getInstance().createService(SocialService.class).deleteFeedPost(model.getNodeId(), model.getPostId()), context.getString(R.string.deleting_post), new ResultCallback() {
                        @Override
                        public void execute(SPResult result) {
                            // The stored post is deleted before the FeedHolder event goes to the
                            // default EventBus, so a subscriber that reads storage no longer finds
                            // it.
                            SPNewsFeedModel.deletePost(model);
                            EventBus.getDefault().post(new FeedHolder(model));
                        }
                    });

                }

            }
        });

    }

    /**
     * Applies the unliked style and label at once, then runs the delete request on io. On success,
     * likeInfo gets a decremented count (only if a count exists) and selfLike set to false, and
     * the ui-side subscriber saves the post. On failure nothing is saved. canInteract is reset in
     * both cases.
     */
    protected void unlike(final SPNewsFeedModel model, final FeedPostHost host, final TextView likeCount, final ImageView likeIcon, final TextView likeText) {

        // Blocks further toggles until the subscriber below runs.
        canInteract = false;
        applyUnlikedStyle(likeCount, likeIcon,context);
        updateLikeText(likeText, model, false);

        // unlike
        host.getCompositeDisposable().add(
                Observable.just(Boolean.TRUE)
                        .flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
                            @Override
                            public ObservableSource<Boolean> apply(Boolean aBoolean) {

                                // Blocking network call, run on the io scheduler chosen by
                                // subscribeOn below; only a true result counts as success.
                                Boolean removedLike = removeLike(model.getPostId(), "POST");

                                if (ValidationUtils.isTrue(removedLike)) {

                                    // A missing map is created so the selfLike flag can be stored.
                                    if (ValidationUtils.isNull(model.getLikeInfo())) {
                                        HashMap<String, Object> likeInfo = new HashMap<>();
                                        model.setLikeInfo(likeInfo);
                                    }

                                    // For example, a likeCount of 4 becomes 3; with no count
                                    // stored there is nothing to decrement.
                                    if (ValidationUtils.isNotNull(model.getLikeInfo().get("likeCount"))) {
                                        int likeCount = (int) model.getLikeInfo().get("likeCount");
                                        model.getLikeInfo().put("likeCount", likeCount - 1);
                                    }

                                    model.getLikeInfo().put("selfLike", false);
                                }


                                return Observable.just(removedLike);
                            }
                        })
                        .subscribeOn(host.getSchedulers().io())
                        .observeOn(host.getSchedulers().ui())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean removedLike) {

                                // The model was changed on io; it is persisted here on the ui
                                // scheduler, and only when the removal succeeded.
                                if (ValidationUtils.isTrue(removedLike)) {
                                    SPNewsFeedModel.upsertPost(model);
                                }
                                canInteract = true;
                            }
                        })
        );

    }

    /**
     * Blue icon and text colour mark a post the current user has liked.
     */
    protected void applyLikedStyle(TextView likeCount, ImageView likeIcon, Context context) {

        likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_blue_like));
        likeCount.setTextColor(context.getResources().getColor(R.color.ic_blue_like_color));
    }

    /**
     * Default like icon with a neutral text colour; resetViews uses the same icon.
     */
    protected void applyUnlikedStyle(TextView likeCount, ImageView likeIcon, Context context) {

        likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_like));
        likeCount.setTextColor(context.getResources().getColor(R.color.light_black));
    }

    /**
     * Blanks author and time, restores the unliked icon, drops the options image and hides both
     * send-state views, so a recycled holder shows nothing of its previous post before it is
     * rebound.
     */
    protected void resetViews(TextView postAuthorText, TextView postTimeDate, ImageView postOptions, ImageView likeIcon, ProgressBar sendMessageIcon, ImageView postRetryIcon, ImageView feedCommentsIcon, Context context) {

        postAuthorText.setText("");
        postTimeDate.setText("");
        likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.hot_like));
        postOptions.setImageDrawable(null);
        sendMessageIcon.setVisibility(View.GONE);
        postRetryIcon.setVisibility(View.GONE);

    }

    /**
     * createdOn is epoch milliseconds, and a null value fails on unboxing. The pattern comes from
     * a string resource and is formatted in the device's default locale and time zone.
     */
    protected String formatTime(Long createdOn) {

        Date messageDate = new Date(createdOn);

        SimpleDateFormat df = new SimpleDateFormat(this.context.getString(R.string.time_feed_post));
        return df.format(messageDate);
    }

    /**
     * Below API 21 outline clipping is unavailable, so the container keeps its plain rectangular
     * bounds.
     */
    protected void applyRoundedOutline(LinearLayout chatButton) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            chatButton.setOutlineProvider(new RoundedOutlineProvider2());
            chatButton.setClipToOutline(true);
        }
    }

    /**
     * The likes list opens only when the label shows something other than the no-likes string,
     * meaning at least one like is displayed.
     */
    protected void setLikeCountClick(final SPNewsFeedModel model, final FeedPostHost host, final TextView likeCount) {

        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ValidationUtils.isNotNull(likeCount.getText()) &&
                    ValidationUtils.isDifferentText(likeCount.getText().toString(), context.getString(R.string.no_likes))
                ) {
                    FeedPostViewHolder.this.loadLikes(model,host);
                }

            }
        });
    }

    /**
     * With no likeInfo, or no selfLike entry, the style is left as it was; after resetViews that
     * is the unliked icon.
     */
    protected void applySelfLikeStyle(HashMap<String, Object> likeInfo, TextView likeCount, ImageView likeIcon, Context context) {

        if (ValidationUtils.isNotNull(likeInfo) &&
            ValidationUtils.isNotNull(likeInfo.get("selfLike"))
        ) {
            if (ValidationUtils.isTrue((Boolean) likeInfo.get("selfLike"))) {
                applyLikedStyle(likeCount,likeIcon,context);
            } else {
                applyUnlikedStyle(likeCount,likeIcon,context);
            }
        }
    }

    /**
     * A null or empty state counts as SENT. QUEUED shows the progress bar, RETRY shows the retry
     * icon, and SENT or any unknown state hides both.
     */
    protected void updateSendStatus(ProgressBar sendMessageIcon, ImageView postRetryIcon, String postState) {

        if (ValidationUtils.isNullOrEmpty(postState)) {
            postState = "SENT";
        }

        switch (postState) {

            case "SENT":
                sendMessageIcon.setVisibility(View.GONE);
                postRetryIcon.setVisibility(View.GONE);
                break;
            case "QUEUED":
                sendMessageIcon.setVisibility(View.VISIBLE);
                postRetryIcon.setVisibility(View.GONE);
                break;
            case "RETRY":
                sendMessageIcon.setVisibility(View.GONE);
                postRetryIcon.setVisibility(View.VISIBLE);
                break;
            default:
                sendMessageIcon.setVisibility(View.GONE);
                postRetryIcon.setVisibility(View.GONE);

        }

    }

    /**
     * Applies the liked style and label at once, then sends a like object for the post on io. On
     * success, the stored count is replaced with the server's total and selfLike is set to true.
     * The ui-side subscriber then saves the post and turns interaction back on.
     */
    protected void like(final SPNewsFeedModel model, final FeedPostHost host, final TextView likeCount, final ImageView likeIcon, final TextView likeText) {

        canInteract = false;
        applyLikedStyle(likeCount, likeIcon,context);
        updateLikeText(likeText, model, true);

        // Like
        host.getCompositeDisposable().add(
                Observable.just(Boolean.TRUE)
                        .flatMap(new Function<Boolean, ObservableSource<Pair<ModelLike, Boolean>>>() {
                            @Override
                            public ObservableSource<Pair<ModelLike, Boolean>> apply(Boolean aBoolean) {

                                // Create like object
                                LikePostObject likeObj = new LikePostObject();
                                likeObj.setEntityType("POST");
                                likeObj.setEntityId(model.getPostId());
                                likeObj.setLikeType("LIKE");
                                // Needs a logged-in session; the user id is sent in its string
                                // form.
                                likeObj.setUserId(ApplicationFile.getInstance().getSession().getLoggedInUserId().toString());
                                likeObj.setNodeId(model.getNodeId());

                                Pair<ModelLike, Boolean> likeResult = sendLike(likeObj);

                                ModelLike like = likeResult.first;

                                if (ValidationUtils.isTrue(likeResult.second)) {

                                    if (ValidationUtils.isNull(model.getLikeInfo())) {
                                        HashMap<String, Object> likeInfo = new HashMap<>();
                                        model.setLikeInfo(likeInfo);

                                    }
                                    // Reached only on success, when sendLike returned the parsed
                                    // ModelLike; the total arrives as text and is parsed, so "7"
                                    // stores 7, and non-numeric text makes parseInt throw.
                                    model.getLikeInfo().put("likeCount",Integer.parseInt(like.getTotalLikesCount()));
                                    model.getLikeInfo().put("selfLike",true);
                                }

                                return Observable.just(likeResult);
                            }
                        })
                        .subscribeOn(host.getSchedulers().io())
                        .observeOn(host.getSchedulers().ui())
                        .subscribe(new Consumer<Pair<ModelLike, Boolean>>() {
                            @Override
                            public void accept(Pair<ModelLike, Boolean> likeResult) {

                                if (ValidationUtils.isTrue(likeResult.second)) {
                                    SPNewsFeedModel.upsertPost(model);
                                }
                                canInteract = true;
                            }
                        })
        );

    }

    /**
     * Clicks pass through a 400 ms debounce on the main thread, so a burst of taps yields one
     * event 400 ms after the last tap. That event is dropped while canInteract is false. Otherwise
     * selfLike decides whether to unlike or like.
     */
    protected void onLikeClick(final SPNewsFeedModel model, final TextView likeText, final ImageView likeIcon, final TextView likeCount, LinearLayout likeContainer, final FeedPostHost host) {

        RxView.clicks(likeContainer)
                .debounce(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {


                        if (ValidationUtils.isTrue(canInteract)) {

                            // Guarantees likeInfo and its selfLike entry exist, because the cast
                            // below and updateLikeText in like and unlike both read the map
                            // without null checks.
                            if (ValidationUtils.isNotNull(model.getLikeInfo())) {

                                if (ValidationUtils.isNull(model.getLikeInfo().get("selfLike"))) {
                                    model.getLikeInfo().put("selfLike",false);
                                }

                            } else {
                                HashMap<String, Object> likeInfo = new HashMap<>();
                                likeInfo.put("selfLike",false);
                                model.setLikeInfo(likeInfo);
                            }

                            if (ValidationUtils.isTrue((Boolean) model.getLikeInfo().get("selfLike"))) {
                                FeedPostViewHolder.this.unlike(model, host, likeText, likeIcon, likeCount);
                            } else {
                                FeedPostViewHolder.this.like(model, host, likeText, likeIcon, likeCount);
                            }
                        }
                    }
                });

    }

    // Updates the like text
    private void updateLikeText(TextView likeTextView, SPNewsFeedModel model, boolean isLiked) {

        // Requires a non-null likeInfo, which onLikeClick creates. The shown count is the cached
        // likeCount (0 if absent) plus one for a like or minus one for an unlike, before the
        // server answers: liking at 1 shows "2 " followed by the likes string, and unliking at 1
        // shows the no-likes string.
        String likeText = "";
        Integer likeCountInt = (Integer) model.getLikeInfo().get("likeCount");

        if (ValidationUtils.isNull(likeCountInt)) {
            likeCountInt = 0;
        }

        // Calc like count considering the pressed state
        if (ValidationUtils.isTrue(isLiked)) {
            likeCountInt += 1;
        } else {
            likeCountInt -= 1;
        }

        if (ValidationUtils.isEqualTo(likeCountInt,0)) {
            likeText = context.getString(R.string.no_likes);
        } else if (ValidationUtils.isEqualTo(likeCountInt,1)) {
            likeText += "1 " + context.getString(R.string.like);
        } else {
            likeText += likeCountInt.toString() + " " + context.getString(R.string.likes);
        }

        likeTextView.setText(likeText);
    }

    /**
     * Resends a text post on io, and observeOn io keeps the result handling there too, so the
     * database writes run off the main thread. Success deletes the local copy and stores the
     * server's returned post as SENT. Failure marks the local post RETRY, which makes its retry
     * icon show.
     */
    private void submitPost(final FeedPostHost host, final SPNewsFeedModel model) {

        host.getCompositeDisposable().add(
                Observable.just(Boolean.TRUE)
                        .flatMap(new Function<Boolean, ObservableSource<Pair<Boolean, SPNewsFeedModel>>>() {
                            @Override
                            public ObservableSource<Pair<Boolean, SPNewsFeedModel>> apply(Boolean aBoolean) {

                                return Observable.just(pushPost(model));
                            }
                        })
                        .subscribeOn(host.getSchedulers().io())
                        .observeOn(host.getSchedulers().io())
                        .subscribe(new Consumer<Pair<Boolean, SPNewsFeedModel>>() {
                            @Override
                            public void accept(Pair<Boolean, SPNewsFeedModel> booleanModelPair) {

                                if (ValidationUtils.isTrue(booleanModelPair.first.booleanValue())) {

                                    // The local row is removed before the server's version is
                                    // stored, so the two are not kept side by side.
                                    SPNewsFeedModel.deletePost(model);
                                    booleanModelPair.second.setPostState("SENT");
                                    SPNewsFeedModel.upsertPost(booleanModelPair.second);

                                } else {
                                    model.setPostState("RETRY");
                                    SPNewsFeedModel.upsertPost(model);
                                }

                            }
                        })
        );

    }

    /**
     * Runs the add-like call synchronously and collects its outcome through the callback into
     * one-element lists, which the anonymous class can fill because it only holds final references
     * to them. Only onComplete counts as success and supplies the parsed ModelLike; onError and
     * onSuccess both record null and false.
     */
    private Pair<ModelLike, Boolean> sendLike(LikePostObject likeObj) {

        final ArrayList<Boolean> callSucceded = new ArrayList<>();
        final ArrayList<ModelLike> resultArr = new ArrayList<>();

        SocialCallback callback = new SocialCallback() {
            @Override
            public void onError(Throwable error) {
                resultArr.add(null);
                callSucceded.add(false);
            }

            @Override
            public void onSuccess(SPResult response) {
                resultArr.add(null);
                callSucceded.add(false);
            }

            @Override
            public void onComplete(SPResult result) {

                ModelLike like = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(),ModelLike.class);
                resultArr.add(like);
                callSucceded.add(true);

            }
        };

        SocialService service = ApiClient.getInstance().createService(SocialService.class);
        ApiClient.executeSyncWithCallback(service.addLike(likeObj), callback);

        // If no callback ran, a failure entry is added so get(0) below always has a value;
        // otherwise the first recorded outcome is returned.
        if (callSucceded.size() == 0) {
            resultArr.add(null);
            callSucceded.add(false);
        }

        return new Pair<>(resultArr.get(0),callSucceded.get(0));

    }

    /**
     * Same collection pattern as sendLike, creating the post under its own post id; here the pair
     * holds the success flag first and the server's SPNewsFeedModel second.
     */
    private Pair<Boolean, SPNewsFeedModel> pushPost(SPNewsFeedModel model) {

        final ArrayList<Boolean> callSucceded = new ArrayList<>();
        final ArrayList<SPNewsFeedModel> resultArr = new ArrayList<>();

        SocialCallback callback = new SocialCallback() {
            @Override
            public void onError(Throwable error) {
                resultArr.add(null);
                callSucceded.add(false);
            }

            @Override
            public void onSuccess(SPResult response) {
                resultArr.add(null);
                callSucceded.add(false);
            }

            @Override
            public void onComplete(SPResult result) {

                SPNewsFeedModel updatedPost = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(),SPNewsFeedModel.class);
                resultArr.add(updatedPost);
                callSucceded.add(true);

            }
        };

        SocialService service = ApiClient.getInstance().createService(SocialService.class);

        ApiClient.executeSyncWithCallback(service.createFeedPost(model.getPostId(), model), callback);

        if (callSucceded.size() == 0) {
            callSucceded.add(false);
            resultArr.add(null);
        }

        return new Pair<>(callSucceded.get(0), resultArr.get(0));

    }

    /**
     * Deletes the like for this entity id and type through a synchronous call with no callback,
     * and returns whatever executeSyncWithCallback reports; unlike treats only true as success.
     */
    private Boolean removeLike(String entityId, String entityType) {

        SocialService socialService = ApiClient.getInstance().createService(SocialService.class);

        return ApiClient.executeSyncWithCallback(socialService.deleteLike(entityId, entityType), null);
    }

    /**
     * Same pattern again, fetching every like on the post. The Jackson TypeReference makes the
     * converted elements ModelLike objects rather than maps.
     */
    private Pair<List<ModelLike>, Boolean> fetchLikes(SPNewsFeedModel model) {

        final ArrayList<Boolean> callSucceded = new ArrayList<>();
        final List<List<ModelLike>> resultArr = new ArrayList<>();

        SocialCallback callback = new SocialCallback() {
            @Override
            public void onError(Throwable error) {
                callSucceded.add(false);
                resultArr.add(null);
            }

            @Override
            public void onSuccess(SPResult response) {
                callSucceded.add(false);
                resultArr.add(null);
            }

            @Override
            public void onComplete(SPResult result) {

                List<ModelLike> likes = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), new TypeReference<ArrayList<ModelLike>>() {
                });
                resultArr.add(likes);
                callSucceded.add(true);
            }
        };

        SocialService service = ApiClient.getInstance().createService(SocialService.class);

        ApiClient.executeSyncWithCallback(service.getLikes(model.getPostId(), "POST"), callback);

        if (callSucceded.size() == 0) {
            callSucceded.add(false);
            resultArr.add(null);
        }

        return new Pair<>(resultArr.get(0), callSucceded.get(0));
    }

    /**
     * When offline, shows a toast and returns. Otherwise it shows a progress message, fetches the
     * likes on io and updates likeInfo there. On the ui scheduler it dismisses the progress and,
     * if the fetch succeeded with at least one like, shows the list dialog and saves the post.
     */
    private void loadLikes(final SPNewsFeedModel model, final FeedPostHost host) {

        if (ValidationUtils.isFalse(AppUtils.isNetworkConnected())) {
            Toast.makeText(context, R.string.internet_is_not_available, Toast.LENGTH_SHORT).show();
            return;
        }

        ApiClient.showMessage(context.getString(R.string.fetching_likes));


        host.getCompositeDisposable().add(
                Observable.just(Boolean.TRUE)
                        .flatMap(new Function<Boolean, ObservableSource<Pair<List<ModelLike>, Boolean>>>() {
                            @Override
                            public ObservableSource<Pair<List<ModelLike>, Boolean>> apply(Boolean aBoolean) {

                                Pair<List<ModelLike>, Boolean> likeResult = fetchLikes(model);

                                List<ModelLike> likes = likeResult.first;

                                // Update the post like info
                                if (ValidationUtils.isTrue(hasSelfLike(likes))) {

                                    // In this method selfLike is only ever set to true, when the
                                    // current user's id is found; a list without it leaves the
                                    // flag as it was.
                                    if (ValidationUtils.isNull(model.getLikeInfo())) {
                                        HashMap<String, Object> likeInfo = new HashMap<>();
                                        model.setLikeInfo(likeInfo);
                                        model.getLikeInfo().put("selfLike",true);
                                    } else {
                                        model.getLikeInfo().put("selfLike",true);
                                    }
                                }

                                // The count becomes the list size only for a non-empty list, so
                                // three likes store 3; an empty or failed fetch keeps the old
                                // count.
                                if (ValidationUtils.isNotEmpty(likes)) {

                                    if (ValidationUtils.isNotNull(model.getLikeInfo())) {
                                        model.getLikeInfo().put("likeCount",likes.size());
                                    } else {
                                        HashMap<String, Object> likeInfo = new HashMap<>();
                                        likeInfo.put("likeCount",likes.size());
                                        model.setLikeInfo(likeInfo);
                                    }
                                }

                                return Observable.just(likeResult);
                            }
                        })
                        .observeOn(host.getSchedulers().ui())
                        .subscribeOn(host.getSchedulers().io())
                        .subscribe(new Consumer<Pair<List<ModelLike>, Boolean>>() {
                            @Override
                            public void accept(Pair<List<ModelLike>, Boolean> likeResult) {

                                // Dismissed before the checks, so the progress ends even when no
                                // dialog is shown.
                                AppUtils.dismissProgressOnUiThread();

                                if (ValidationUtils.isTrue(likeResult.second.booleanValue()) && ValidationUtils.isNotEmpty(likeResult.first)) {
                                    // The cast relies on fetchLikes converting through a
                                    // TypeReference for ArrayList.
                                    ContactPickerDialog.showLikes((ArrayList<ModelLike>) likeResult.first, "", "", true);
                                    SPNewsFeedModel.upsertPost(model);
                                }
                            }
                        })
        );
    }

    /**
     * Compares each like's userId text with the logged-in user's id string; a null or empty list
     * gives false.
     */
    private Boolean hasSelfLike(List<ModelLike> likes) {

        if (ValidationUtils.isEmpty(likes)) {
            return false;
        }

        for (ModelLike like : likes) {

            if (ValidationUtils.isSameText(like.getUserId(), ApplicationFile.getInstance().getSession().getLoggedInUserId().toString())) {
                return true;
            }
        }

        return false;
    }
}
