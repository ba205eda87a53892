/*
 * Binds the form message holder to its layout. Each view field is looked up by id in the item
 * view, and label strings and two color-code arrays are read from that view's context, so they
 * follow its locale and configuration. With no parent binding, it alone fills and clears every
 * field it knows. unbind releases only the view references and leaves the loaded strings and
 * arrays in place. It can run once, after which the binding is spent.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.flexbox.FlexboxLayout;
import com.callevik.policeERP.R;

import butterknife.internal.Utils;

/**
 * Implements Unbinder directly, so neither the constructor nor unbind has a super call to order
 * against.
 */
public class FormModelChatViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; its null value marks a finished binding.
   */
  private FormModelChatViewHolder target;

  public FormModelChatViewHolder_ViewBinding(FormModelChatViewHolder target, View source) {
    this.target = target;

    // Lookups typed with a class fail with an error naming the field when the id is missing or the
    // view is not of that class, so layout and field types must match.
    target.mUnreadTextView = Utils.findRequiredViewAsType(source, R.id.unreadText, "field 'mUnreadTextView'", TextView.class);
    target.mUnreadDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.unread_divider_container, "field 'mUnreadDividerContainerLinearLayout'", LinearLayout.class);
    target.mediaProgressCountTextView = Utils.findRequiredViewAsType(source, R.id.media_progress_count_text_view, "field 'mediaProgressCountTextView'", TextView.class);
    // Fields declared as plain View use findRequiredView, which checks only that the id exists.
    target.mediaFormProgressConstraintLayout2 = Utils.findRequiredView(source, R.id.media_form_progress_constraint_layout2, "field 'mediaFormProgressConstraintLayout2'");
    target.formDetailsLayout = Utils.findRequiredViewAsType(source, R.id.form_details_layout, "field 'formDetailsLayout'", RelativeLayout.class);
    target.formDivider = Utils.findRequiredView(source, R.id.formDivider, "field 'formDivider'");
    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'mDateTextView'", TextView.class);
    target.mDateDividerContainerLinearLayout = Utils.findRequiredViewAsType(source, R.id.date_divider_container, "field 'mDateDividerContainerLinearLayout'", LinearLayout.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parentLayout'", FrameLayout.class);
    // Field names and ids do not always match: this field reads formTitleTextView2, and
    // optionImageView below reads optionsImageView2.
    target.formTitleTextView = Utils.findRequiredViewAsType(source, R.id.formTitleTextView2, "field 'formTitleTextView'", TextView.class);
    target.submittedByTextView = Utils.findRequiredViewAsType(source, R.id.submittedByTextView, "field 'submittedByTextView'", TextView.class);
    // Despite its name, this field is bound as a LinearLayout, so the view at container_layout
    // must be one.
    target.mContainerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'mContainerConstraintLayout'", LinearLayout.class);
    target.retryImageView = Utils.findRequiredViewAsType(source, R.id.retryImageView, "field 'retryImageView'", ImageView.class);
    target.imgVwStatus = Utils.findRequiredViewAsType(source, R.id.imgVwStatusForm, "field 'imgVwStatus'", ImageView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageViewForm, "field 'progressImageView'", ImageView.class);
    target.optionImageView = Utils.findRequiredViewAsType(source, R.id.optionsImageView2, "field 'optionImageView'", ImageView.class);
    // This and the comment views below are separate required lookups; removing any of them from
    // the layout makes binding fail for every form message.
    target.layoutFormComment = Utils.findRequiredViewAsType(source, R.id.layout_form_comment, "field 'layoutFormComment'", RelativeLayout.class);
    target.statusButton = Utils.findRequiredViewAsType(source, R.id.common_btn_status, "field 'statusButton'", TextView.class);
    target.priorityButton = Utils.findRequiredViewAsType(source, R.id.common_btn_priority, "field 'priorityButton'", TextView.class);
    target.draftView = Utils.findRequiredView(source, R.id.draft_view, "field 'draftView'");
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    target.formAnswerLinearLayout = Utils.findRequiredViewAsType(source, R.id.formAnswerLinearLayout, "field 'formAnswerLinearLayout'", LinearLayout.class);
    target.formDetailsDivider = Utils.findRequiredView(source, R.id.formDetailsDivider, "field 'formDetailsDivider'");
    target.actionButtonHorizontalView = Utils.findRequiredViewAsType(source, R.id.action_button_horizontal_view, "field 'actionButtonHorizontalView'", LinearLayout.class);
    target.flexboxLayoutFormActionButtons = Utils.findRequiredViewAsType(source, R.id.flex_layout_form_action_buttons, "field 'flexboxLayoutFormActionButtons'", FlexboxLayout.class);
    // The seven action buttons are bound one by one to fixed ids, and the layout must provide all
    // seven.
    target.actionButton1 = Utils.findRequiredViewAsType(source, R.id.action_button_1, "field 'actionButton1'", TextView.class);
    target.actionButton2 = Utils.findRequiredViewAsType(source, R.id.action_button_2, "field 'actionButton2'", TextView.class);
    target.actionButton3 = Utils.findRequiredViewAsType(source, R.id.action_button_3, "field 'actionButton3'", TextView.class);
    target.actionButton4 = Utils.findRequiredViewAsType(source, R.id.action_button_4, "field 'actionButton4'", TextView.class);
    target.actionButton5 = Utils.findRequiredViewAsType(source, R.id.action_button_5, "field 'actionButton5'", TextView.class);
    target.actionButton6 = Utils.findRequiredViewAsType(source, R.id.action_button_6, "field 'actionButton6'", TextView.class);
    target.actionButton7 = Utils.findRequiredViewAsType(source, R.id.action_button_7, "field 'actionButton7'", TextView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.comment_text_view, "field 'commentTextView'", TextView.class);
    target.noCommentsArrowImageView = Utils.findRequiredViewAsType(source, R.id.no_comments_arrow, "field 'noCommentsArrowImageView'", ImageView.class);
    target.commentsCountLayout = Utils.findRequiredViewAsType(source, R.id.comments_count_layout, "field 'commentsCountLayout'", LinearLayout.class);
    target.bubbleBackgroundRelativeLayout = Utils.findRequiredViewAsType(source, R.id.bubble_background, "field 'bubbleBackgroundRelativeLayout'", RelativeLayout.class);
    target.errorIconImageView = Utils.findRequiredViewAsType(source, R.id.errorIconImageViewForm, "field 'errorIconImageView'", ImageView.class);
    target.performingTextView = Utils.findRequiredViewAsType(source, R.id.performingTextView, "field 'performingTextView'", TextView.class);
    // The loader is a LottieAnimationView, so the layout must declare that view class at this id.
    target.performingLoaderAnimation = Utils.findRequiredViewAsType(source, R.id.performingLoaderAnimation, "field 'performingLoaderAnimation'", LottieAnimationView.class);
    target.performingActionLayout = Utils.findRequiredViewAsType(source, R.id.performingActionLayout, "field 'performingActionLayout'", RelativeLayout.class);
    target.errorDraftLayout = Utils.findRequiredViewAsType(source, R.id.errorDraftLayout, "field 'errorDraftLayout'", FrameLayout.class);
    target.actionButtonDivider = Utils.findRequiredView(source, R.id.actionButtonDivider, "field 'actionButtonDivider'");
    target.commentsDivider = Utils.findRequiredView(source, R.id.commentsDivider, "field 'commentsDivider'");
    target.totalComments = Utils.findRequiredViewAsType(source, R.id.total_comments, "field 'totalComments'", TextView.class);
    target.unreadMessageCount = Utils.findRequiredViewAsType(source, R.id.unread_message_count, "field 'unreadMessageCount'", TextView.class);
    target.draftIconImageView = Utils.findRequiredViewAsType(source, R.id.draftIconImageViewForm, "field 'draftIconImageView'", ImageView.class);
    target.relativeLayoutConatiner = Utils.findRequiredViewAsType(source, R.id.relative_layout_container, "field 'relativeLayoutConatiner'", RelativeLayout.class);
    target.pendingPaymentView = Utils.findRequiredView(source, R.id.pendingPayment, "field 'pendingPaymentView'");
    // Holds the ViewStub itself. Once the stub is inflated it leaves the hierarchy, and this field
    // still points at the stub rather than the inflated view.
    target.viewStub = Utils.findRequiredViewAsType(source, R.id.newFormBubble, "field 'viewStub'", ViewStub.class);
    target.middleBubbleLayout = Utils.findRequiredViewAsType(source, R.id.middleBubbleLayout, "field 'middleBubbleLayout'", LinearLayout.class);

    // Resources come from the item view's context, so strings resolve for that context's current
    // configuration.
    Resources res = source.getContext().getResources();
    // Status pill colors arrive as two string arrays read from resources rather than as color
    // ints.
    target.formStatusPillColorCodes = res.getStringArray(R.array.form_status_pill_colors_array);
    target.formStatusPillBackgroundColorCodes = res.getStringArray(R.array.form_status_pill_background_colors_array);
    // Menu and action labels are copied into fields once per binding. A locale change after
    // binding shows up only when a new binding is made.
    target.COPY_ANSWER = res.getString(R.string.copy_answer);
    target.COPY_ANSWER_TO_CLIPBOARD = res.getString(R.string.copy_answer_to_clipboard);
    target.VIEW_SUBMISSION_DETAILS = res.getString(R.string.view_submission_details);
    target.RETRY = res.getString(R.string.retry);
    target.FORWARD = res.getString(R.string.forward);
    target.ADD_PEOPLE = res.getString(R.string.add_people);
    target.COMMENT = res.getString(R.string.comment);
    target.REPLY = res.getString(R.string.reply);
    target.STOP = res.getString(R.string.stop);
    target.CALL = res.getString(R.string.call);
    target.COPY = res.getString(R.string.copy);
    target.SHOW_ALL_RECIPIENTS = res.getString(R.string.show_all_recipients);
    target.SEND_VERSION_HISTORY = res.getString(R.string.send_version_history);
    target.SHOW_ALL_VOTES = res.getString(R.string.show_all_votes);
    // Field and resource names do not always match: ENTITY_STATUS reads chat_status and ADD_LEDGER
    // reads add_to_ledger.
    target.ENTITY_STATUS = res.getString(R.string.chat_status);
    target.REPORT = res.getString(R.string.report);
    target.CHOOSE_PREVIEW_FIELDS = res.getString(R.string.choose_preview_fields);
    target.ADD_LEDGER = res.getString(R.string.add_to_ledger);
    target.VIEW_AS_PDF = res.getString(R.string.view_as_pdf);
    target.DELETE = res.getString(R.string.delete);
    target.CURRENT_ASSIGNEES = res.getString(R.string.current_assignees);
    target.FORM_DETAILS = res.getString(R.string.form_details);
  }

  /**
   * Clears only the view fields; the strings and arrays hold no view references and stay set.
   */
  @Override
  public void unbind() {
    FormModelChatViewHolder target = this.target;
    // A second call throws rather than clearing an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is dropped before the fields, so the binding keeps no link to the holder afterward.
    this.target = null;

    target.mUnreadTextView = null;
    target.mUnreadDividerContainerLinearLayout = null;
    target.mediaProgressCountTextView = null;
    target.mediaFormProgressConstraintLayout2 = null;
    target.formDetailsLayout = null;
    target.formDivider = null;
    target.mDateTextView = null;
    target.mDateDividerContainerLinearLayout = null;
    target.parentLayout = null;
    target.formTitleTextView = null;
    target.submittedByTextView = null;
    target.mContainerConstraintLayout = null;
    target.retryImageView = null;
    target.imgVwStatus = null;
    target.progressImageView = null;
    target.optionImageView = null;
    target.layoutFormComment = null;
    target.statusButton = null;
    target.priorityButton = null;
    target.draftView = null;
    target.errorTextView = null;
    target.formAnswerLinearLayout = null;
    target.formDetailsDivider = null;
    target.actionButtonHorizontalView = null;
    target.flexboxLayoutFormActionButtons = null;
    // Each action button is released separately, matching the constructor's lookups.
    target.actionButton1 = null;
    target.actionButton2 = null;
    target.actionButton3 = null;
    target.actionButton4 = null;
    target.actionButton5 = null;
    target.actionButton6 = null;
    target.actionButton7 = null;
    target.commentTextView = null;
    target.noCommentsArrowImageView = null;
    target.commentsCountLayout = null;
    target.bubbleBackgroundRelativeLayout = null;
    target.errorIconImageView = null;
    target.performingTextView = null;
    target.performingLoaderAnimation = null;
    target.performingActionLayout = null;
    target.errorDraftLayout = null;
    target.actionButtonDivider = null;
    target.commentsDivider = null;
    target.totalComments = null;
    target.unreadMessageCount = null;
    target.draftIconImageView = null;
    target.relativeLayoutConatiner = null;
    target.pendingPaymentView = null;
    // Releasing the stub field does not affect a view it has already inflated, which stays in the
    // hierarchy.
    target.viewStub = null;
    target.middleBubbleLayout = null;
  }
}
