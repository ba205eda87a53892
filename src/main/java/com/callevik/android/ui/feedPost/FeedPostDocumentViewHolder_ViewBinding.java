/*
 * Links a document view holder to its item view. The parent binder is created first with the
 * view's context. Each annotated holder field is then filled by id from the item view. unbind
 * nulls these fields and then lets the parent clear its own. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.callevik.android.ui.feedPost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.policeERP.R;

public class FeedPostDocumentViewHolder_ViewBinding extends FeedPostViewHolder_ViewBinding {
  /**
   * Kept apart from the parent binder's own reference so each level can clear and check its own
   * state.
   */
  private FeedPostDocumentViewHolder target;

  public FeedPostDocumentViewHolder_ViewBinding(FeedPostDocumentViewHolder target, View source) {
    // The parent binder receives only a Context, not the item view.
    super(target, source.getContext());

    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
    // view is not of the given class. A layout that lacks any of these ids therefore fails when
    // the holder is bound.
    target.profilePictureLinearLayout =
        Utils.findRequiredViewAsType(
            source, R.id.user_profile_circular_image_view, "field 'profilePictureLinearLayout'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.userNameTextView =
        Utils.findRequiredViewAsType(
            source, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
    target.dateTimeTextView =
        Utils.findRequiredViewAsType(
            source, R.id.date_time_text_view, "field 'dateTimeTextView'", TextView.class);
    target.optionMenuImageView =
        Utils.findRequiredViewAsType(
            source, R.id.option_menu_image_view, "field 'optionMenuImageView'", ImageView.class);
    target.userStatusTextView =
        Utils.findRequiredViewAsType(
            source, R.id.user_status_text_view, "field 'userStatusTextView'", TextView.class);
    target.actionLikeTextView =
        Utils.findRequiredViewAsType(
            source, R.id.action_like_text_view, "field 'actionLikeTextView'", TextView.class);
    target.actionViewCommentsTextView =
        Utils.findRequiredViewAsType(
            source, R.id.action_view_comments_text_view, "field 'actionViewCommentsTextView'", TextView.class);
    target.likeCountTextView =
        Utils.findRequiredViewAsType(
            source, R.id.like_count_text_view, "field 'likeCountTextView'", TextView.class);
    target.actionLikeImageView =
        Utils.findRequiredViewAsType(
            source, R.id.action_like_image_view, "field 'actionLikeImageView'", ImageView.class);
    target.likeUnlikeLinearLayout =
        Utils.findRequiredViewAsType(
            source, R.id.like_unlike_linear_Layout, "field 'likeUnlikeLinearLayout'", LinearLayout.class);
    target.progressBar =
        Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.retryImageView =
        Utils.findRequiredViewAsType(
            source, R.id.retry_image_button, "field 'retryImageView'", ImageView.class);
    target.actionViewCommentsImageView =
        Utils.findRequiredViewAsType(
            source, R.id.action_view_comments_image_view, "field 'actionViewCommentsImageView'", ImageView.class);
    target.downloadProgressView =
        Utils.findRequiredViewAsType(
            source, R.id.downloadProgressView, "field 'downloadProgressView'", DownloadProgressView.class);
    // The generic image_view id fills the small icon, and document_image_view fills the large
    // preview; swapping them would put the PDF render into the small view.
    target.smallDocumentIconView =
        Utils.findRequiredViewAsType(
            source, R.id.image_view, "field 'smallDocumentIconView'", ImageView.class);
    target.largeDocumentIconView =
        Utils.findRequiredViewAsType(
            source, R.id.document_image_view, "field 'largeDocumentIconView'", ImageView.class);
    target.fileInfoTextView =
        Utils.findRequiredViewAsType(
            source, R.id.text_view_file_info, "field 'fileInfoTextView'", TextView.class);
    target.topicTitleTextView =
        Utils.findRequiredViewAsType(
            source, R.id.topicTitleTextView, "field 'topicTitleTextView'", TextView.class);
    target.documentTypeFeedPostParentRelativeLayout =
        Utils.findRequiredViewAsType(
            source, R.id.text_type_feed_post_parent_relative_layout, "field 'documentTypeFeedPostParentRelativeLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FeedPostDocumentViewHolder target = this.target;
    // The target is nulled before the fields are cleared, so a repeated call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profilePictureLinearLayout = null;
    target.imageView = null;
    target.textView = null;
    target.userNameTextView = null;
    target.dateTimeTextView = null;
    target.optionMenuImageView = null;
    target.userStatusTextView = null;
    target.actionLikeTextView = null;
    target.actionViewCommentsTextView = null;
    target.likeCountTextView = null;
    target.actionLikeImageView = null;
    target.likeUnlikeLinearLayout = null;
    target.progressBar = null;
    target.retryImageView = null;
    target.actionViewCommentsImageView = null;
    target.downloadProgressView = null;
    target.smallDocumentIconView = null;
    target.largeDocumentIconView = null;
    target.fileInfoTextView = null;
    target.topicTitleTextView = null;
    target.documentTypeFeedPostParentRelativeLayout = null;

    // The parent is unbound last, after this class's fields are cleared, so its own once-only
    // check runs on the same call.
    super.unbind();
  }
}
