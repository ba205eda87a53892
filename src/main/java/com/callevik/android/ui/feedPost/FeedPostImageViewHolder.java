/*
 * Shows one image feed post: the author's avatar, name, time and message, the like and comment
 * counts, the post's media with a download progress view, and the send state. For each bind or
 * rebind the adapter calls clearView and then bindContent. bindContent draws everything through
 * bindModel and then wires the click handlers through bindActions, depending on the interactive
 * flag. Helpers such as resetViews, showLikeCount and updateSendStatus are inherited from
 * FeedPostViewHolder.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;

import app.ui.outline.RoundedOutlineProvider;
import app.util.ChatTextUtils;
import app.util.ChatUtils;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class FeedPostImageViewHolder extends FeedPostViewHolder {

    private LinearLayout profileContainer;
    private ImageView profileImage;
    private TextView profileInitials;
    private ImageView statusImage;
    private DownloadProgressView downloadProgressView;
    private TextView userNameText, likeText, likeCountText;
    private TextView userStatusText, dateTimeText, commentsText;
    private RelativeLayout textParentLayout;
    private ImageView likeImage, optionMenuImage, retryImage, commentsImage;
    private LinearLayout likeUnlikeLayout;
    private Context itemContext;
    private ProgressBar progressBar;
    /**
     * Fixed for the holder's lifetime; read only by bindActions.
     */
    private boolean interactive;


    /**
     * Looks up every child view once so that later binds reuse the references. On Lollipop and
     * later the card and the media image are clipped to rounded outlines, while
     * applyRoundedOutline is called for the avatar container at any API level.
     */
    public FeedPostImageViewHolder(View itemView, FeedPostHost host, boolean interactive) {
        super(itemView, host);
        this.interactive = interactive;
        profileContainer = itemView.findViewById(R.id.user_profile_circular_image_view);
        profileImage = itemView.findViewById(R.id.imgView);
        profileInitials = itemView.findViewById(R.id.textView);
        downloadProgressView = itemView.findViewById(R.id.downloadProgressView);
        itemContext = itemView.getContext();
        userNameText = itemView.findViewById(R.id.user_name_text_view);
        userStatusText = itemView.findViewById(R.id.user_status_text_view);
        dateTimeText = itemView.findViewById(R.id.date_time_text_view);
        optionMenuImage = itemView.findViewById(R.id.option_menu_image_view);
        statusImage = itemView.findViewById(R.id.user_status_image_view);
        likeText = itemView.findViewById(R.id.action_like_text_view);
        commentsText = itemView.findViewById(R.id.action_view_comments_text_view);
        textParentLayout = itemView.findViewById(R.id.text_type_feed_post_parent_relative_layout);
        likeCountText = itemView.findViewById(R.id.like_count_text_view);
        likeImage = itemView.findViewById(R.id.action_like_image_view);
        likeUnlikeLayout = itemView.findViewById(R.id.like_unlike_linear_Layout);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryImage = itemView.findViewById(R.id.retry_image_button);
        commentsImage = itemView.findViewById(R.id.action_view_comments_image_view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textParentLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4, 3));
            textParentLayout.setClipToOutline(true);
            statusImage.setOutlineProvider(new RoundedOutlineProvider(0, 2, 0));
            statusImage.setClipToOutline(true);
        }
        applyRoundedOutline(profileContainer);
    }

    /**
     * Removes the previous post's image and stops the download indicator, so a recycled holder
     * does not show stale media while the new post loads.
     */
    private void clearMediaViews() {
        statusImage.setImageDrawable(null);
        downloadProgressView.setDownloading(false);
    }

    /**
     * The status text is hidden here because bindMessage only ever makes it visible; without this,
     * a recycled holder would keep a blank but visible status row for a post with no message.
     */
    private void clearTextViews() {
        likeText.setTextColor(itemContext.getResources().getColor(R.color.light_black));
        likeCountText.setText("");
        commentsText.setText("");
        userStatusText.setText("");
        userStatusText.setVisibility(View.GONE);
    }

    /**
     * The avatar URL is built from the creator id. When the message has text, it is also set as
     * the caption on the MediaAnswer returned by getMediaInfo before that answer goes to
     * ChatUtils.loadMedia, along with a one-item list holding just this post.
     */
    private void bindMedia(SPNewsFeedModel model) {
        String imageURL = "https://static.feedapp.example/" + model.getCreatedBy() + "/profile";
        ChatTextUtils.bindAvatar(profileImage, profileInitials, model.getCreatedByName(),
                imageURL, itemContext, false);

        MediaAnswer answer = model.getMediaInfo();
        if (ValidationUtils.hasText(model.getMessage())) {
            answer.setCaption(model.getMessage());
        }

        ArrayList<BaseMediaInterface> mediaList = new ArrayList<>();
        mediaList.add(model);

        ChatUtils.getInstance().loadMedia(model, answer, downloadProgressView, statusImage,
                null, null, mediaList, null, null);
    }


    private void bindActions(SPNewsFeedModel model) {
        // Click handlers are attached only when interactive is false.
        if (ValidationUtils.isFalse(interactive)) {
            openCommentsOnClick(itemContext, commentsText, commentsImage, model.getPostId(), model.getNodeId());
            onLikeClick(model, likeText, likeImage, likeCountText, likeUnlikeLayout, host);
            setLikeCountClick(model, host, likeCountText);
            setRetryOnClick(retryImage, model, host);
            setProfileImageClick(profileImage, model);
            setAuthorClick(userNameText, model, host);
            setOptionsOnClick(model, optionMenuImage);
        }
    }


    /**
     * A null creation time leaves the date text untouched, and a null creator name leaves the name
     * text untouched. When createdBy is set, it is parsed as a UUID and compared with the
     * logged-in user's id to choose the "you" string; a createdBy that is not a UUID makes
     * UUID.fromString throw IllegalArgumentException.
     */
    private void bindHeader(SPNewsFeedModel model) {

        if (ValidationUtils.isNotNull(model.getCreatedOn())) {
            dateTimeText.setText(formatTime(model.getCreatedOn()));
        }

        if (ValidationUtils.isNotNull(model.getCreatedByName())) {
            if (ValidationUtils.isNotNull(model.getCreatedBy())) {
                if (UUID.fromString(model.getCreatedBy()).equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                    userNameText.setText(R.string.you);
                } else {
                    userNameText.setText(model.getCreatedByName());
                }
            } else {
                userNameText.setText(model.getCreatedByName());
            }
        }

        bindMessage(userStatusText, model);

        showLikeCount(likeCountText, model);
        showCommentCount(commentsText, model);
    }

    /**
     * Does nothing when the message has no text, relying on clearTextViews having already hidden
     * the view.
     */
    private void bindMessage(TextView userStatusText, SPNewsFeedModel model) {
        if (ValidationUtils.hasText(model.getMessage())) {
            userStatusText.setVisibility(View.VISIBLE);
            userStatusText.setText(model.getMessage());
        }
    }

    /**
     * Entry point that the adapter calls for view type 2 after clearView.
     */
    void bindContent(SPNewsFeedModel model) {
        bindModel(model);
        bindActions(model);
    }


    /**
     * Draws the post without attaching any click handlers, in this order: header, media, like
     * styling, then the progress bar and retry button taken from the post state.
     */
    void bindModel(SPNewsFeedModel model) {
        bindHeader(model);
        bindMedia(model);
        applySelfLikeStyle(model.getLikeInfo(), likeText, likeImage, itemContext);
        updateSendStatus(progressBar, retryImage, model.getPostState());
    }


    /**
     * Resets the shared header views through resetViews, then the media views and the text fields
     * that only this holder clears.
     */
    void clearView() {
        resetViews(userNameText, dateTimeText, profileImage, likeImage, progressBar, retryImage, optionMenuImage, itemContext);
        clearMediaViews();
        clearTextViews();
    }


}
