package com.callevik.android.ui.comments.viewholders;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jobs.SendCommentJob;
import com.callevik.android.adapters.ChatOptionAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.ui.comments.CommentsDataSource;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;
import app.util.DateUtils2;

import dates.DateFormatUtils;

import validation.ValidationUtils;

import dialogs.ContactPickerDialog;

import app.navigation.ActivityNavigator;

import app.api.ItemSelectionListener;

import io.reactivex.Observable;

import holders.BaseViewHolder;
import io.reactivex.schedulers.Schedulers;

public class CommentSentViewHolder extends BaseViewHolder<ModelComment> {

    @BindView(R.id.parent_layout) RelativeLayout parentLayout;
    @BindView(R.id.commentMessageTxt) TextView commentMessageTxt;
    @BindView(R.id.receivedTimeTextView) TextView commentTimeTxt;
    @BindView(R.id.retryImageView) ImageView retryImageView;
    @BindView(R.id.imgVwStatus) ImageView imgVwStatus;
    @BindView(R.id.progressImageView) ImageView progressImageView;
    @BindView(R.id.replied_comment_relative_layout) RelativeLayout repliedCommentRelativeLayout;
    @BindView(R.id.repliedUserNameText) TextView repliedUserNameText;
    @BindView(R.id.repliedCommentMessageTxt) TextView repliedCommentMessageTxt;
    @BindView(R.id.comment_bubble_background)
    FrameLayout commentBubbleBackground;
    @BindView(R.id.outer_bubbles)
    LinearLayout outerBubbleBackground;
    @BindView(R.id.unread_divider_container)
    LinearLayout mUnreadDividerContainerLinearLayout;
    @BindView(R.id.unreadText)
    TextView mUnreadTextView;

    private final View rootView;
    private final Context context;
    private final CommentsDataSource dataSource;

    public CommentSentViewHolder(View rootView, Context context,
                                 CommentsDataSource dataSource) {
        super(rootView);
        this.rootView = rootView;
        this.context = context;
        this.dataSource = dataSource;
        // This fills every @BindView field from rootView. Binding throws if any id is missing or
        // has the wrong view type.
        ButterKnife.bind(this, rootView);
    }


    private void updateStatusIcons(final ModelComment comment, final ImageView imgVwStatusSent,
                                   final ImageView retryImage, final ImageView progressImage) {
        // getStatus() must be non-null here. SENT is checked before the retry flag, so a sent
        // comment never shows the retry icon, whatever getRetry() returns.
        if (comment.getStatus().equals("SENT")) {
            imgVwStatusSent.setVisibility(View.VISIBLE);
            progressImage.setVisibility(View.GONE);
            retryImage.setVisibility(View.GONE);
            retryImage.setOnClickListener(null);
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_sent));
            // View.setForeground exists only from API 23, and outerBubbleBackground is a
            // LinearLayout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                outerBubbleBackground.setForeground(ContextCompat
                        .getDrawable(context, R.drawable.light_ripple_purple));
            }
        } else if (comment.getRetry()) {
            imgVwStatusSent.setVisibility(View.GONE);
            progressImage.setVisibility(View.GONE);
            retryImage.setVisibility(View.VISIBLE);
            // After the flag is set to false and stored, the next bind of this comment falls
            // through to the progress branch instead of retry.
            retryImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment.setRetry(false);
                    ModelComment.upsert(comment, false, false);
                    ApplicationFile.getInstance().getJobQueue().addJobInBackground(new SendCommentJob(comment, true));

                }
            });
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_error));
        } else {
            // Each branch sets all three icons and the retry listener, so a recycled view keeps no
            // state from the previous comment.
            imgVwStatusSent.setVisibility(View.GONE);
            progressImage.setVisibility(View.VISIBLE);
            retryImage.setVisibility(View.GONE);
            retryImage.setOnClickListener(null);
            commentBubbleBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.background_sent));
        }
    }


    @Override
    public void clearView() {
        // bindView shows the reply box again only when the comment has a parentId.
        repliedCommentRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindView(final ModelComment comment, int position) {
        updateUnreadDivider(comment, position);

        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning false leaves the long click unconsumed.
                showOptionsMenu(comment);
                return false;
            }
        });

        // append non-breaking spaces after the text
        int padding = 41;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < padding; i++) {
            builder.append("&#160;");
        }
        // Formatted text takes precedence, and the raw comment text is used only when no formatted
        // text is present.
        if (ValidationUtils.hasValue(comment.getFormattedText())) {
            builder.insert(0, ChatTextUtils.formatCommentMentions(comment));
        } else {
            builder.insert(0, comment.getCommentText());
        }
        // "\r\n" must be replaced before "\n". In the reverse order each CRLF would become
        // "\r<br/>" and leave a stray carriage return.
        String padded = builder.toString()
                .replace("\r\n", "<br/>")
                .replace("\n", "<br/>"); // respect newlines
        // The string is parsed as HTML, so raw newlines would collapse. That is why they were
        // converted to <br/> above.
        commentMessageTxt.setText(Html.fromHtml(padded));

        // A long press on link-handled text opens the same options menu as the bubble itself.
        ChatTextUtils.setupLinkHandling(context, commentMessageTxt, new ContainerModelChatViewHolder2.BubbleLongPressListener() {
            @Override
            public void onLongPress() {
                showOptionsMenu(comment);
            }
        });

        String dateFormat = "";
        // When a local timestamp exists, it is shown only if the current user sent the comment.
        // Otherwise the server time is used. If neither timestamp has a value, dateFormat stays
        // "".
        if (ValidationUtils.hasValue(comment.getLocalTimeStamp())) {
            // NOTE: should only show local time if sent by self
            dateFormat = dataSource.getCurrentUserId().equals(comment.getFromUserId()) ?
                    new DateUtils2().formatDateTime(new Date(comment.getLocalTimeStamp())) :
                    new DateUtils2().formatDateTime(new Date(comment.getServerTimeStamp()));

        } else if (ValidationUtils.hasValue(comment.getServerTimeStamp())) {
            dateFormat = new DateUtils2().formatDateTime(new Date(comment.getServerTimeStamp()));
        }

        String labelText = new DateUtils2().convertDateFormat(
                DateFormatUtils.convertTimestamp(comment.getServerTimeStamp(), 1f), dateFormat);
        // An empty or missing label clears the field, so a recycled view does not show the
        // previous comment's time.
        if (ValidationUtils.isNotEmpty(labelText)) {
            commentTimeTxt.setText(labelText);
        } else {
            commentTimeTxt.setText("");
        }

        updateStatusIcons(comment, imgVwStatus, retryImageView, progressImageView);

        // The box is shown whenever parentId is set. The name and text are filled only when the
        // parent comment is found through dataSource.
        if (ValidationUtils.hasValue(comment.getParentId())) {
            repliedCommentRelativeLayout.setVisibility(View.VISIBLE);
            ModelComment parentcomment = dataSource.getCommentById(comment.getParentId());
            if (ValidationUtils.hasValue(parentcomment)) {
                String userName = getUserName(parentcomment.getFromUserId(), parentcomment.getFromPhone(),
                        parentcomment.getName(), context);
                repliedUserNameText.setText(userName);
                applyNameColor(comment.getGroupId(), userName, repliedUserNameText);
                // The parent text must be non-null. It is trimmed before parsing so leading or
                // trailing whitespace does not shift the preview.
                repliedCommentMessageTxt.setText(Html.fromHtml(parentcomment.getCommentText().trim()));
            }
        }

        scheduleHighlight(comment);

        repliedCommentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataSource.scrollToComment(comment.getParentId());
            }
        });
    }

    /**
     * This sums the character codes and picks a palette entry by modulo, so the same string always
     * gets the same colour. For example, "ab" gives 97+98=195, and with 8 codes the index is
     * 195%8=3. An empty string gives index 0. The palette must be non-empty, or the modulo throws.
     */
    private String getColorCodeForString(String namelength) {
        int length = namelength.length();
        int Counter = 0;
        for (int i = 0; i < length; i++) {
            Counter = Counter + Character.valueOf(namelength.charAt(i));
        }
        int index = Counter % dataSource.getNameColors().length;
        return dataSource.getNameColors()[index];
    }

    private String getUserName(UUID userId, String userMsisdn, String userName, Context context) {
        return ChatMessageHelper.getSenderDisplayNameWithContext(userId, userMsisdn, userName, context);
    }

    private void applyNameColor(UUID toGroup, String name, TextView mtvName) {

        int displayedColor;
        // Adding the group id lets the same name get different colours in different groups.
        // Color.parseColor throws on a code it cannot parse.
        if (ValidationUtils.hasValue(toGroup)) {
            displayedColor = Color.parseColor(getColorCodeForString(name + toGroup.toString()));
        } else {
            displayedColor = Color.parseColor(getColorCodeForString(name));
        }

        mtvName.setTextColor(displayedColor);
    }

    /**
     * launchChatId is static and shared by every holder. Once it is set, only the comment with
     * that id reports as first unread.
     */
    private boolean isFirstUnreadComment(int position, ModelComment comment) {
        if (CommentsFragment.launchChatId != null
                && CommentsFragment.launchChatId.equals(comment.getCommentId())) {
            // this is the first unread comment
            return true;
        }
        // Position 0 has no predecessor, so it gets the divider only through launchChatId.
        if (position == 0) {
            return false;
        }

        if (position < 0) {
            return false;
        }

        ModelComment previousComment = dataSource.getCommentAt(position - 1);
        if (previousComment == null) {
            return false;
        }

        // The divider goes on the first unseen comment that follows a seen one, and only when no
        // launch id has been chosen yet. Choosing it here pins the divider to this comment.
        boolean isCurrentUnseen = comment.isUnseen() && ValidationUtils.isFalse(previousComment.isUnseen());
        if (isCurrentUnseen && CommentsFragment.launchChatId == null) {
            CommentsFragment.launchChatId = comment.getCommentId();
            return true;
        }

        return false;
    }

    private void updateUnreadDivider(ModelComment comment, int position) {
        if (isFirstUnreadComment(position, comment)) {
            showUnreadDividerView();
        } else {
            hideUnreadDividerView();
        }
    }

    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        // This generic label stays when the unread count is not positive. Otherwise
        // updateUnreadCount replaces it.
        mUnreadTextView.setText(context.getString(R.string.text_unread_comment));
        updateUnreadCount();
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }

    private void scheduleHighlight(ModelComment comment) {

        if (comment.isHighlight()) {
            // The 3 s fade starts 500 ms after binding, on a Handler created on the binding
            // thread.
            new Handler().postDelayed(() -> CommentSentViewHolder.this.animateHighlight(comment), 500);
        }

    }

    private void animateHighlight(final ModelComment comment) {
        int colorFrom = context.getResources().getColor(R.color.transparent_blue);
        int colorTo = context.getResources().getColor(R.color.transparent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(3000L);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ArgbEvaluator yields boxed Integer colours, hence the cast.
                parentLayout.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();

        colorAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                Observable.just(comment)
                        .map(comment -> {
                            // Once the flag is false, scheduleHighlight skips this object on later
                            // binds, so the fade is not replayed.
                            comment.setHighlight(false);
                            return comment;
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                comment -> {
                                    onHighlightCleared(comment);
                                },
                                Throwable::printStackTrace
                        );
            }

            private void onHighlightCleared(ModelComment comment) {
            }

        });
    }

    private void showOptionsMenu(ModelComment comment) {
        ArrayList<Object> chatOptionsList = new ArrayList<>();
        // Copy is always offered. Call is added only when the sender is known and is not the
        // session user.
        chatOptionsList.add(new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.copy)));

        // don't allow calling self
        if (comment.getFromUserId() != null) {
            if (!comment.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
                chatOptionsList.add(new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.call)));
            }
        }

        ChatOptionAdapter chatOptionAdapter = new ChatOptionAdapter(context, R.layout.tab_longpress_chatlist,
                chatOptionsList);
        ContactPickerDialog.showListDialog(chatOptionAdapter, "Option list", null,
                new ItemSelectionListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, ContactPickerDialog dialog, Object object) {
                        ListView listView = (ListView) adapterView;
                        ChatBubbleOption chatBubbleOption = (ChatBubbleOption) listView.getAdapter().getItem(position);
                        // Options are told apart by title, because both carry the same comment id.
                        // The copy and call strings must therefore differ.
                        if (context.getString(R.string.call).equals(chatBubbleOption.getOptionTitle())) {
                            ActivityNavigator.callPhoneNumber(context, comment.getFromPhone());
                        } else if (context.getString(R.string.copy).equals(chatBubbleOption.getOptionTitle())) {
                            ChatTextUtils.copyToClipboard(context, comment.getCommentText());
                        }
                    }
                });
    }

    private void updateUnreadCount() {
        Long count = dataSource.getUnreadCount();
        // count is unboxed here, so getUnreadCount() must not return null. For example, 1 uses the
        // singular string and 3 uses the plural.
        if (context != null && count > 0) {
            if (count == 1) {
                mUnreadTextView.setText(count + " " + context.getString(R.string.text_unread_comment));
            } else {
                mUnreadTextView.setText(count + " " + context.getString(R.string.text_unread_comments));
            }
        }
    }
}
