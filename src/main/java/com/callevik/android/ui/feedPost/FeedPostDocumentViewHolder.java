/*
 * Shows a feed post whose attachment is a document: the author header, message, like and comment
 * counts, file title and size, a preview, and the download state. bindPost runs bindContent, which
 * binds the header, document info, self-like style and send status, and then bindActions, which
 * adds click handlers only when the holder is interactive. ButterKnife.bind in the constructor
 * fills the annotated view fields, so no bind method may run before construction ends. The holder
 * is reused across posts, so clearView must run before binding a new post: several bind steps only
 * set a view when data is present and otherwise leave the previous value in place.
 */
package com.callevik.android.ui.feedPost;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cache.PdfThumbnailCache;
import app.ui.outline.RoundedOutlineProvider;
import app.util.ChatTextUtils;
import app.util.ChatUtils;
import app.util.FileUtils;
import validation.ValidationUtils;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.utils.FileHelpers;
import com.callevik.policeERP.R;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class FeedPostDocumentViewHolder extends FeedPostViewHolder {
    Context itemContext;
    @BindView(R.id.user_profile_circular_image_view)
    LinearLayout profilePictureLinearLayout;
    @BindView(R.id.imgView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.user_name_text_view)
    TextView userNameTextView;
    @BindView(R.id.date_time_text_view)
    TextView dateTimeTextView;
    @BindView(R.id.option_menu_image_view)
    ImageView optionMenuImageView;
    @BindView(R.id.user_status_text_view)
    TextView userStatusTextView;
    @BindView(R.id.action_like_text_view)
    TextView actionLikeTextView;
    @BindView(R.id.action_view_comments_text_view)
    TextView actionViewCommentsTextView;
    @BindView(R.id.like_count_text_view)
    TextView likeCountTextView;
    @BindView(R.id.action_like_image_view)
    ImageView actionLikeImageView;
    @BindView(R.id.like_unlike_linear_Layout)
    LinearLayout likeUnlikeLinearLayout;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.retry_image_button)
    ImageView retryImageView;
    @BindView(R.id.action_view_comments_image_view)
    ImageView actionViewCommentsImageView;
    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressView;
    @BindView(R.id.image_view)
    ImageView smallDocumentIconView;
    @BindView(R.id.document_image_view)
    ImageView largeDocumentIconView;
    @BindView(R.id.text_view_file_info)
    TextView fileInfoTextView;
    @BindView(R.id.topicTitleTextView)
    TextView topicTitleTextView;
    @BindView(R.id.text_type_feed_post_parent_relative_layout)
    RelativeLayout documentTypeFeedPostParentRelativeLayout;
    /**
     * When false, bindActions attaches none of its handlers; the click on the large document view
     * is still set in bindDocumentInfo.
     */
    private boolean interactive;

    public FeedPostDocumentViewHolder(View itemView, FeedPostHost host, boolean interactive) {
        super(itemView, host);
        ButterKnife.bind(this, itemView);
        this.interactive = interactive;
        this.itemContext = itemView.getContext();

        // setOutlineProvider and setClipToOutline exist only from API 21, hence the version check;
        // older devices keep square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            documentTypeFeedPostParentRelativeLayout.setOutlineProvider(new RoundedOutlineProvider(0, 4,3));
            documentTypeFeedPostParentRelativeLayout.setClipToOutline(true);
        }
        applyRoundedOutline(profilePictureLinearLayout);
    }

    /**
     * Clears this holder's own views; the overload called first in clearView takes the views
     * shared with the base class.
     */
    private void resetViews() {
        this.actionLikeTextView.setTextColor(itemContext.getResources().getColor(R.color.light_black));
        this.likeCountTextView.setText("");
        this.actionViewCommentsTextView.setText("");
        this.userStatusTextView.setText("");
        // bindMessage only ever makes this view visible, so hiding it here is what keeps an empty
        // message from showing the previous post's text.
        this.userStatusTextView.setVisibility(View.GONE);
        this.imageView.setImageDrawable(null);
        // Stops a recycled row from showing the download state of the post it showed before.
        this.downloadProgressView.setDownloading(false);
    }

    /**
     * Fills the title, size line, avatar and preview for the post's media. For a local PDF on API
     * 21+, the preview is the rendered first page. Otherwise it is an icon picked from the content
     * type. Download progress is then handed to ChatUtils.
     */
    private void bindDocumentInfo(SPNewsFeedModel postItem) {
        MediaAnswer mediaInfo = postItem.getMediaInfo();

        String fileTitle = mediaInfo.getName();
        topicTitleTextView.setText(fileTitle);

        fileInfoTextView.setVisibility(View.VISIBLE);

        // The size line appears only when both the name and the display size are present. It reads
        // as the display size, a bullet, then the upper-cased extension that FileUtils derives
        // from the name. Otherwise the line is hidden.
        if (ValidationUtils.isPresent(mediaInfo.getName()) &&
                ValidationUtils.isPresent(mediaInfo.getDisplaySize())) {

            String fileInfo = "";

            fileInfo += mediaInfo.getDisplaySize() + " • " + FileUtils.getFileExtension(mediaInfo.getName()).toUpperCase();
            fileInfoTextView.setText(fileInfo);
        } else {
            fileInfoTextView.setVisibility(View.GONE);
        }

        // The avatar URL is built from the creator id, and the creator name is passed alongside
        // both the image and text views.
        String imageUrl = "https://static.media.example/" + postItem.getCreatedBy() + "/profile";
        ChatTextUtils.bindAvatar(imageView, textView, postItem.getCreatedByName(), imageUrl, itemContext, false);

        // The caption is overwritten only when the message has text, so an empty message leaves
        // any caption already on mediaInfo.
        if(ValidationUtils.hasText(postItem.getMessage())) {
            mediaInfo.setCaption(postItem.getMessage());
        }
        // bindMedia takes a list, so the single post is wrapped in a one-item list.
        ArrayList<BaseMediaInterface> messageList = new ArrayList<>();
        messageList.add(postItem);
        // All three conditions are needed: PdfRenderer requires API 21, it reads a file on the
        // device, and only PDF content can be rendered. The content type is matched by substring,
        // so a value with parameters such as "application/pdf; charset=binary" still qualifies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && mediaInfo.getLocalUri() != null
                && mediaInfo.getContentType().contains("application/pdf")
        ) {
            // These settings undo the padding and centering the icon branch applies, since the
            // view may be reused from a non-PDF post.
            largeDocumentIconView.setPadding(0, 0, 0, 0);
            largeDocumentIconView.setScaleType(ImageView.ScaleType.FIT_XY);
            largeDocumentIconView.setVisibility(View.VISIBLE);
            File pdfFile = new File(mediaInfo.getLocalUri());
            Bitmap bitmap = null;

            // Render the first page of the local PDF as the preview image
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer pdfRenderer = new PdfRenderer(fd);
                 PdfRenderer.Page page = pdfRenderer.openPage(0)) {
                // Page size is in points, so the bitmap matches it one-to-one. For example, a 595
                // x 842 page gives a 595 x 842 ARGB_8888 bitmap of 595*842*4 = 2,003,960 bytes,
                // about 2 MB per preview.
                int width = page.getWidth();
                int height = page.getHeight();
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setImageCorner(largeDocumentIconView);

            // The cache key is the post's node id as a string, so posts with the same node share
            // one entry.
            PdfThumbnailCache.getInstance().put(postItem.getNodeId().toString(), bitmap);
            largeDocumentIconView.setImageBitmap(bitmap);
            // Padding and scale type have changed, so the view is redrawn and laid out again.
            largeDocumentIconView.invalidate();
            largeDocumentIconView.requestLayout();
        } else {
            // A fixed padding with FIT_CENTER keeps the type icon small and centered rather than
            // stretched like a page preview.
            largeDocumentIconView.setPadding(35, 35, 35, 35);
            largeDocumentIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            largeDocumentIconView.invalidate();
            largeDocumentIconView.requestLayout();
            setDocumentIcon(mediaInfo, largeDocumentIconView);

        }
        // The local URI is checked when the click happens, not at bind time, so the captured
        // mediaInfo decides whether anything opens. With no local file, the click does nothing.
        largeDocumentIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mediaInfo.getLocalUri() != null){
                    FileHelpers.openFile(itemContext, mediaInfo.getLocalUri());
                }
            }
        });

        ChatUtils.getInstance().bindMedia(postItem, mediaInfo, downloadProgressView, smallDocumentIconView, null, null, messageList, null, null);
    }

    private void bindActions(SPNewsFeedModel model) {
        // All handlers are skipped for a non-interactive holder, leaving those views without
        // listeners set here.
        if (ValidationUtils.isTrue(this.interactive)) {
            openCommentsOnClick(itemContext, actionViewCommentsTextView, actionViewCommentsImageView, model.getPostId(), model.getNodeId());
            onLikeClick(model, actionLikeTextView, actionLikeImageView, likeCountTextView, likeUnlikeLinearLayout, host);
            setLikeCountClick(model, host, likeCountTextView);
            setRetryOnClick(retryImageView, model, host);
            setProfileImageClick(imageView, model);
            setAuthorClick(userNameTextView, model, host);
            setOptionsOnClick(model, optionMenuImageView);
        }
    }

    /**
     * The date and author name are set only when present; when absent, the views keep whatever
     * they showed before.
     */
    private void bindHeader(SPNewsFeedModel model) {
        if (ValidationUtils.isPresent(model.getCreatedOn())) {
            dateTimeTextView.setText(formatTime(model.getCreatedOn()));
        }

        if (ValidationUtils.isPresent(model.getCreatedByName())) {
            if (ValidationUtils.isPresent(model.getCreatedBy())) {
                // The "you" label replaces the name when the creator id equals the logged-in
                // user's id. UUID.fromString throws IllegalArgumentException if createdBy is not
                // in UUID form.
                if (UUID
                        .fromString(model.getCreatedBy())
                        .equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                    userNameTextView.setText(R.string.you);
                } else {
                    userNameTextView.setText(model.getCreatedByName());
                }
            } else {
                // Without a creator id, there is nothing to compare, so the plain name is shown.
                userNameTextView.setText(model.getCreatedByName());
            }
        }
        bindMessage(userStatusTextView, model);
        showLikeCount(likeCountTextView, model);
        showCommentCount(actionViewCommentsTextView, model);

    }

    /**
     * Picks an icon by substring match on the content type, checking Word, PDF, PowerPoint and
     * Excel in that order. Both the legacy and the OpenXML types map to the same icon. APK files
     * and any unmatched type both get the generic file icon.
     */
    private void setDocumentIcon(MediaAnswer mediaInfo, ImageView view) {
        if (mediaInfo.getContentType().contains("application/msword") || mediaInfo.getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
            view.setImageResource(R.drawable.ic_word);
        } else if (mediaInfo.getContentType().contains("application/pdf")) {
            view.setImageResource(R.drawable.ic_pdf);
        } else if (mediaInfo.getContentType().contains("application/vnd.ms-powerpoint") || mediaInfo.getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
            view.setImageResource(R.drawable.ic_ppt);
        } else if (mediaInfo.getContentType().contains("application/vnd.ms-excel") || mediaInfo.getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
            view.setImageResource(R.drawable.ic_excel);
        } else if (mediaInfo.getContentType().contains("application/vnd.android.package-archive")) {
            view.setImageResource(R.drawable.ic_file);
        } else {
            view.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Only shows the view when there is text; hiding it is left to resetViews.
     */
    private void bindMessage(TextView textView, SPNewsFeedModel postItem) {
        if (ValidationUtils.hasText(postItem.getMessage())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(postItem.getMessage());
        }
    }
    private void setImageCorner(ImageView view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This outline is applied only to the PDF preview, which rounds the rendered page on
            // API 21+.
            view.setOutlineProvider(new RoundedOutlineProvider(1, 4, 0));
            view.setClipToOutline(true);
        }

    }

    /**
     * Content is bound before actions, so handlers attach to views already showing this post.
     */
    void bindPost(SPNewsFeedModel postItem) {
        bindContent(postItem);
        bindActions(postItem);
    }

    void bindContent(SPNewsFeedModel postItem) {
        bindHeader(postItem);
        bindDocumentInfo(postItem);
        applySelfLikeStyle(postItem.getLikeInfo(), actionLikeTextView, actionLikeImageView, itemContext);
        updateSendStatus(progressBar, retryImageView, postItem.getPostState());

    }

    void clearView() {
        // Resets the views shared with the base class first, then this holder's own views.
        resetViews(this.userNameTextView, this.dateTimeTextView, this.imageView, this.actionLikeImageView, this.progressBar, this.retryImageView, this.optionMenuImageView,itemContext);
        resetViews();
    }
}
