/*
 * Binds one feed post that has text and media into a list row. bind() fills the header, message,
 * avatar, media, like style and send status, then wires click handlers only when the holder was
 * built as interactive. clearView() prepares the row for reuse: the inherited reset handles the
 * shared views, and a local reset handles this layout's extra views. All views are looked up once
 * in the constructor and reused on every bind.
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

import androidx.annotation.NonNull;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;
import app.util.ChatTextUtils;
import app.util.ChatUtils;
import app.ui.outline.RoundedOutlineProvider;
import validation.ValidationUtils;

import java.util.ArrayList;
import java.util.UUID;

public class TextFeedPostViewHolder extends FeedPostViewHolder {
    /**
     * Fixed at construction. When false, the row shows data but bindActions attaches no click
     * listeners.
     */
    private boolean interactive;
    private FeedPostHost host;

    private ImageView profileImage, fullscreenIcon ,mediaImage;
    private TextView userNameText;
    private TextView dateTimeText;
    private TextView userStatusText;
    private ImageView optionMenuImage;
    private TextView likeText;
    private TextView viewCommentsText;
    private RelativeLayout textTypeLayout;
    private TextView likeCountText;
    private ImageView likeImage;
    private LinearLayout likeUnlikeLayout;
    private ProgressBar progressBar;
    private ImageView retryButton;
    private LinearLayout profileImageContainer;
    private TextView profileInitials;
    private ImageView viewCommentsImage;
    private DownloadProgressView downloadProgress;

    Context context;

    public TextFeedPostViewHolder(@NonNull View itemView, @NonNull FeedPostHost host, boolean interactive) {
        super(itemView, host);
        this.interactive = interactive;
        this.host = host;
        profileImageContainer = itemView.findViewById(R.id.user_profile_circular_image_view);
        profileImage = itemView.findViewById(R.id.imgView);
        profileInitials = itemView.findViewById(R.id.textView);
        mediaImage = itemView.findViewById(R.id.image_view);
        fullscreenIcon = itemView.findViewById(R.id.fullscreen_icon);
        context = itemView.getContext();
        userNameText = itemView.findViewById(R.id.user_name_text_view);
        dateTimeText = itemView.findViewById(R.id.date_time_text_view);
        userStatusText = itemView.findViewById(R.id.user_status_text_view);
        optionMenuImage = itemView.findViewById(R.id.option_menu_image_view);
        likeText = itemView.findViewById(R.id.action_like_text_view);
        viewCommentsText = itemView.findViewById(R.id.action_view_comments_text_view);
        textTypeLayout = itemView.findViewById(R.id.text_type_feed_post_parent_relative_layout);
        likeCountText = itemView.findViewById(R.id.like_count_text_view);
        likeImage = itemView.findViewById(R.id.action_like_image_view);
        likeUnlikeLayout = itemView.findViewById(R.id.like_unlike_linear_Layout);
        progressBar = itemView.findViewById(R.id.progress_bar);
        retryButton = itemView.findViewById(R.id.retry_image_button);
        viewCommentsImage = itemView.findViewById(R.id.action_view_comments_image_view);
        downloadProgress = itemView.findViewById(R.id.downloadProgressView);

        // Clips the post card to a rounded outline. Outline providers need API 21, so older
        // devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textTypeLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4, 3));
            textTypeLayout.setClipToOutline(true);
        }

        applyRoundedOutline(profileImageContainer);
    }

    private void resetViews() {
        // Each recycled holder starts from these defaults so values from the previous post do not
        // show: the like color goes back to the neutral one, the counts and message are blank, the
        // status is hidden, the avatar is cleared and the download indicator is off.
        likeText.setTextColor(context.getResources().getColor(R.color.light_black));
        likeCountText.setText("");
        viewCommentsText.setText("");
        userStatusText.setText("");
        userStatusText.setVisibility(View.GONE);
        profileImage.setImageDrawable(null);
        downloadProgress.setDownloading(Boolean.FALSE);
    }


    private void bindMedia(SPNewsFeedModel spNewsFeedModel) {
        // The avatar image is fetched from a path built from the author id, and the author's name
        // is passed for the initials view.
        String thumbnailUrl = "https://static.example/" + spNewsFeedModel.getCreatedBy() + "/profile";

        ChatTextUtils.bindAvatar(profileImage, profileInitials, spNewsFeedModel.getCreatedByName(), thumbnailUrl, context, false);

        MediaAnswer mediaAnswer = spNewsFeedModel.getMediaInfo();

        // A non-empty post message becomes the media caption, which changes the MediaAnswer
        // returned by getMediaInfo. An empty message leaves any existing caption as it is.
        if (ValidationUtils.isNotEmpty(spNewsFeedModel.getMessage())) {
            mediaAnswer.setCaption(spNewsFeedModel.getMessage());
        }

        // The post itself is the only item passed as the media list.
        ArrayList<BaseMediaInterface> media = new ArrayList<>();
        media.add(spNewsFeedModel);

        ChatUtils.getInstance().displayMedia(
                spNewsFeedModel,
                mediaAnswer,
                downloadProgress,
                mediaImage,
                fullscreenIcon,
                null,
                null,
                media,
                null
        );
    }

    private void bindActions(SPNewsFeedModel spNewsFeedModel) {
        // No listeners are set here for non-interactive rows.
        if (ValidationUtils.isTrue(interactive)) {
            openCommentsOnClick(context, viewCommentsText, viewCommentsImage, spNewsFeedModel.getPostId(), spNewsFeedModel.getNodeId());
            onLikeClick(spNewsFeedModel, likeText, likeImage, likeCountText, likeUnlikeLayout,host);
            setLikeCountClick(spNewsFeedModel, host, likeCountText);
            setRetryOnClick(retryButton, spNewsFeedModel,host);
            setProfileImageClick(profileImage, spNewsFeedModel);
            setAuthorClick(userNameText, spNewsFeedModel, host);
            setOptionsOnClick(spNewsFeedModel, optionMenuImage);
        }
    }

    private void bindHeader(SPNewsFeedModel spNewsFeedModel) {
        // The date, name and message are written only when present, so an absent value leaves
        // whatever text the view already shows.
        if (ValidationUtils.isPresent(spNewsFeedModel.getCreatedOn())) {
            dateTimeText.setText(formatTime(spNewsFeedModel.getCreatedOn()));
        }

        if (ValidationUtils.isPresent(spNewsFeedModel.getCreatedByName())) {
            if (ValidationUtils.isPresent(spNewsFeedModel.getCreatedBy())) {
                // createdBy must be a UUID string, because UUID.fromString throws
                // IllegalArgumentException otherwise. When it equals the logged-in user's id, the
                // name is replaced by the localized "you" string.
                UUID senderId = UUID.fromString(spNewsFeedModel.getCreatedBy());
                if (senderId.equals(ApplicationFile.getInstance().getSession().getLoggedInUserId()))
                {
                    userNameText.setText(R.string.you);
                }
                else{
                    userNameText.setText(spNewsFeedModel.getCreatedByName());
                }
            }
            else {
                userNameText.setText(spNewsFeedModel.getCreatedByName());
            }
        }

        bindMessage(userStatusText,spNewsFeedModel);
        showLikeCount(likeCountText, spNewsFeedModel);

        showCommentCount(viewCommentsText, spNewsFeedModel);
    }

    private void bindMessage(TextView userStatusText, SPNewsFeedModel spNewsFeedModel) {
        // This method only ever shows the status view and never hides it. It relies on resetViews
        // having hidden it for posts without a message.
        if (ValidationUtils.isNotEmpty(spNewsFeedModel.getMessage())) {
            userStatusText.setVisibility(View.VISIBLE);
            userStatusText.setText(spNewsFeedModel.getMessage());

        }
    }

    void bind(SPNewsFeedModel spNewsFeedModel) {
        bindContent(spNewsFeedModel);
        bindActions(spNewsFeedModel);
    }

    /**
     * The header comes first, then the media. The like style and send state come last and are
     * taken from the post's like info and post state.
     */
    void bindContent(SPNewsFeedModel spNewsFeedModel) {
        bindHeader(spNewsFeedModel);
        bindMedia(spNewsFeedModel);

        applySelfLikeStyle(spNewsFeedModel.getLikeInfo(), likeText, likeImage,context);
        updateSendStatus(progressBar, retryButton, spNewsFeedModel.getPostState());
    }

    void clearView() {
        // The inherited reset handles the views that this row shares with its base class, and the
        // local reset then clears this layout's own views.
        resetViews(
                userNameText,
                dateTimeText,
                profileImage,
                likeImage,
                progressBar,
                retryButton,
                optionMenuImage,
                context
        );
        resetViews();
    }
}
