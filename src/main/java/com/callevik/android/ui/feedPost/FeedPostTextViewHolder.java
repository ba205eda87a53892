/*
 * Shows one text-only feed post with no media: avatar, author name, time, message, like and
 * comment counts, and send state. It follows the same clearView-then-bindContent cycle as the
 * image holder. It draws through bindModel and wires click handlers through bindActions, depending
 * on the interactive flag. The shared drawing and click helpers come from FeedPostViewHolder.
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

import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.policeERP.R;

import app.ui.outline.RoundedOutlineProvider;
import app.util.ChatTextUtils;
import validation.ValidationUtils;

import java.util.UUID;

public class FeedPostTextViewHolder extends FeedPostViewHolder {

    private LinearLayout profileContainer;
    private ImageView profileImage;
    private TextView profileInitials;
    private TextView userNameText, likeText, likeCountText;
    private TextView userStatusText, dateTimeText, commentsText;
    private RelativeLayout textParentLayout;
    private ImageView likeImage, optionMenuImage, retryImage, commentsImage;
    private LinearLayout likeUnlikeLayout;
    private Context itemContext;
    private ProgressBar progressBar;
    private boolean interactive;


    /**
     * Child views are looked up once. Only the card gets a rounded outline on Lollipop and later,
     * and applyRoundedOutline is called for the avatar container at any API level.
     */
    public FeedPostTextViewHolder(View itemView, FeedPostHost host, boolean interactive) {
        super(itemView, host);
        this.interactive = interactive;
        itemContext = itemView.getContext();
        profileContainer = itemView.findViewById(R.id.user_profile_circular_image_view);
        profileImage = itemView.findViewById(R.id.imgView);
        profileInitials = itemView.findViewById(R.id.textView);
        userNameText = itemView.findViewById(R.id.user_name_text_view);
        dateTimeText = itemView.findViewById(R.id.date_time_text_view);
        optionMenuImage = itemView.findViewById(R.id.option_menu_image_view);
        userStatusText = itemView.findViewById(R.id.user_status_text_view);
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
        }
        applyRoundedOutline(profileContainer);
    }

    /**
     * The status text's visibility is left alone here, since bindHeader in this holder never
     * changes it.
     */
    private void clearTextViews() {
        commentsText.setText("");
        userStatusText.setText("");
        likeText.setTextColor(itemContext.getResources().getColor(R.color.light_black));
        likeCountText.setText("");
    }

    /**
     * Builds the avatar URL from the creator id and lets ChatTextUtils.bindAvatar draw it, with
     * the creator name passed alongside.
     */
    private void bindAvatar(SPNewsFeedModel model) {
        String imageURL = "https://static.feedapp.example/" + model.getCreatedBy() + "/profile";
        ChatTextUtils.bindAvatar(profileImage, profileInitials, model.getCreatedByName(),
                imageURL, itemContext, false);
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
     * The message is set whenever it is non-null, including an empty string, and a null message
     * leaves whatever clearTextViews set. A createdBy equal to the logged-in user's UUID shows the
     * "you" string, and one that does not parse as a UUID makes UUID.fromString throw
     * IllegalArgumentException.
     */
    private void bindHeader(SPNewsFeedModel model) {

        if (ValidationUtils.isNotNull(model.getCreatedOn())) {
            dateTimeText.setText(formatTime(model.getCreatedOn()));
        }
        if (ValidationUtils.isNotNull(model.getMessage())) {
            userStatusText.setText(model.getMessage());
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

        showLikeCount(likeCountText, model);
        showCommentCount(commentsText, model);
    }

    /**
     * Entry point that the adapter calls for view type 1 after clearView.
     */
    void bindContent(SPNewsFeedModel model) {
        bindModel(model);
        bindActions(model);
    }


    /**
     * Draws the header, avatar, like styling and send state without wiring any clicks.
     */
    void bindModel(SPNewsFeedModel model) {
        bindHeader(model);
        bindAvatar(model);
        applySelfLikeStyle(model.getLikeInfo(), likeText, likeImage, itemContext);
        updateSendStatus(progressBar, retryImage, model.getPostState());
    }


    /**
     * The shared header views go through resetViews first, then the text fields that only this
     * holder clears.
     */
    void clearView() {
        resetViews(userNameText, dateTimeText, profileImage, likeImage, progressBar, retryImage, optionMenuImage, itemContext);
        clearTextViews();
    }


}
