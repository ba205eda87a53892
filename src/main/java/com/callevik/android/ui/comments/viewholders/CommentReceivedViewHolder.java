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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.adapters.ChatOptionAdapter;
import com.callevik.android.models.ChatBubbleOption;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.viewholders.ContainerModelChatViewHolder2;
import com.callevik.android.ui.comments.CommentsFragment;
import com.callevik.android.ui.comments.CommentsDataSource;
import com.callevik.policeERP.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import app.util.ChatMessageHelper;
import app.util.DateUtils2;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;

import dates.DateFormatUtils;

import validation.ValidationUtils;

import schedulers.SchedulerProvider;

import dialogs.ContactPickerDialog;

import app.navigation.ActivityNavigator;

import app.api.ItemSelectionListener;

import io.reactivex.Observable;

import holders.BaseViewHolder;

/**
 * Row for a comment received from another user. The views come from ButterKnife, and the row's
 * appearance depends on its neighbours in dataSource (same sender above, first unread).
 */
public class CommentReceivedViewHolder extends BaseViewHolder<ModelComment> {

    private final CommentsDataSource dataSource;
    private final View itemView;
    private final Context context;

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @BindView(R.id.userNameTextView)
    TextView commentUserNameTxt;

    @BindView(R.id.commentMessageTxt)
    TextView commentMessageTxt;

    @BindView(R.id.receivedTimeTextView)
    TextView commentTimeTxt;

    @BindView(R.id.replied_comment_relative_layout)
    RelativeLayout repliedCommentRelativeLayout;

    @BindView(R.id.repliedUserNameText)
    TextView repliedUserNameText;

    @BindView(R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;

    @BindView(R.id.outer_bubbles)
    LinearLayout outerBubbleBackground;

    @BindView(R.id.comment_bubble_background)
    FrameLayout commentBubbleBackground;

    @BindView(R.id.unread_divider_container)
    LinearLayout mUnreadDividerContainerLinearLayout;
    @BindView(R.id.unreadText)
    TextView mUnreadTextView;

    public CommentReceivedViewHolder(View itemView, Context context, CommentsDataSource dataSource) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        this.dataSource = dataSource;

        // Must run before the version checks below, which use the bound bubble views.
        ButterKnife.bind(this, itemView);

        // View.setElevation exists only from API 21, so older devices get a flat bubble.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // Lollipop
            this.commentBubbleBackground.setElevation(ViewUtilities.convertDpToPx(2.0F, context));
        }
        // View.setForeground exists only from API 23, so older devices get no ripple.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Marshmallow
            this.outerBubbleBackground.setForeground(ContextCompat.getDrawable(context, R.drawable.light_ripple_green));
        }
    }





    /**
     * False for the first row, when there is no comment above, or when either sender id is null.
     * Only two non-null, equal ids count as the same sender.
     */
    private boolean checkIfSameSenderAbove(int adapterPos) {
        if (adapterPos <= 0) return false;
        ModelComment model = dataSource.getCommentAt(adapterPos);
        ModelComment aboveComment = dataSource.getCommentAt(adapterPos - 1);
        if (aboveComment == null) return false;
        return ValidationUtils.isTrue((aboveComment.getFromUserId() != null && model.getFromUserId() != null
                && model.getFromUserId().equals(aboveComment.getFromUserId())));
    }

    /**
     * Sums the character codes and takes the result modulo the palette size, so the same string
     * always gets the same colour. Example: "ab" gives 97+98=195; with 8 colours, 195%8=3. An
     * empty string maps to index 0. The palette must not be empty, or the modulo throws
     * ArithmeticException.
     */
    private String getColorCodeForString(String userName) {
        int modulusColorCode = 0;

        for (int i = 0, n = userName.length(); i < n; i++) {
            modulusColorCode += Character.valueOf(userName.charAt(i));
        }

        modulusColorCode = modulusColorCode % dataSource.getNameColors().length;

        return dataSource.getNameColors()[modulusColorCode];
    }

    private String getUserName(UUID userId, String fromPhone, String name, Context context) {
        return ChatMessageHelper.getSenderDisplayNameWithContext(userId, fromPhone, name, context);
    }


    /**
     * Handler() uses the calling thread's Looper. The 500 ms delay lets the row lay out before the
     * fade starts.
     */
    private void scheduleHighlight(ModelComment model) {
        if (model.isHighlight()) {
            new Handler().postDelayed(() -> animateHighlight(model), 500);
        }
    }

    private void hideUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.GONE);
    }
    private void updateUnreadCount() {
        // Only positive values change the text: 1 uses the singular string and more than 1 the
        // plural. Otherwise the default set in showUnreadDividerView stays.
        Long unreadCount = dataSource.getLastServerTimeStamp();
        if (context != null && unreadCount > 0) {
            if (unreadCount == 1) {
                mUnreadTextView.setText((unreadCount + " " + context.getString(R.string.text_unread_comment)));
            } else if (unreadCount > 1) {
                mUnreadTextView.setText(unreadCount + " " + context.getString(R.string.text_unread_comments));
            }
        }
    }
    private void applyUserNameColor(UUID groupId, String userName, TextView textView) {
        // A non-null groupId is mixed into the key, so the same name can get a different colour in
        // each group.
        int color = Color.parseColor(ValidationUtils.isNotNull(groupId) ? getColorCodeForString(userName + groupId.toString()) : getColorCodeForString(userName));
        textView.setTextColor(color);
    }

    /**
     * CommentsFragment.launchChatId is static and shared by every holder. The first row that
     * claims it keeps the divider on later rebinds through the first check.
     */
    private boolean isFirstUnreadComment(int adapterPos, ModelComment model) {
        if (CommentsFragment.launchChatId != null && CommentsFragment.launchChatId.equals(model.getCommentId())) {
            return true;
        }
        // Row 0 never gets the divider unless it is the claimed comment.
        if (adapterPos == 0) return false;
        if (adapterPos < 0) return false;
        ModelComment aboveComment = dataSource.getCommentAt(adapterPos - 1);
        if (aboveComment == null) return false;
        boolean currentUnseen = model.isUnseen() && ValidationUtils.isFlagSet(aboveComment.isUnseen());
        // Claims the slot, so only one row shows the divider while launchChatId stays set.
        if (currentUnseen && CommentsFragment.launchChatId == null) {
            CommentsFragment.launchChatId = model.getCommentId();
            return true;
        }
        return false;
    }

    //Show Unread Comments LinearLayout
    private void showUnreadDividerView() {
        mUnreadDividerContainerLinearLayout.setVisibility(View.VISIBLE);
        // Singular text is set first; updateUnreadCount may replace it.
        mUnreadTextView.setText(context.getString(R.string.text_unread_comment));
        updateUnreadCount();
    }

    @Override
    public void clearView() {
        // bindView only makes the reply preview visible and never hides it. Recycled rows rely on
        // this reset.
        repliedCommentRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    public void bindView(ModelComment model, int adapterPos) {
        this.updateUnreadDivider(model, adapterPos);
        final UUID fromUserId = model.getFromUserId();

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showLongPressMenu(model);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Rows from the same sender stack with no gap and no name. A new sender gets a 4 dp top
        // gap.
        boolean isSameSender = checkIfSameSenderAbove(adapterPos);
        if (isSameSender) {
            ViewUtilities.setMargins(itemView, 0, 0, 0, 0);
        } else {
            ViewUtilities.setMargins(itemView, 0, ViewUtilities.convertDpToPx(4.0F, context), 0, 0);
        }

        final String userName = getUserName(fromUserId, model.getFromPhone(), model.getName(),this.context);
        if (userName != null) {
            commentUserNameTxt.setText(userName.trim());
            commentUserNameTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ValidationUtils.isNotNull(fromUserId)) {
                        // A null sender id does nothing on tap.
                        dataSource.openSenderProfile(fromUserId);
                    }
                }
            });

        } else {
            commentUserNameTxt.setText(context.getResources().getString(R.string.unknown));
        }
        this.applyUserNameColor(model.getGroupId(), userName, commentUserNameTxt);
        if (isSameSender) {
            commentUserNameTxt.setVisibility(View.GONE);
        } else {
            commentUserNameTxt.setVisibility(View.VISIBLE);
        }

        StringBuilder finalText = new StringBuilder();

        // Non-breaking spaces leave room for the time stamp after the text
        int maxLen = 38;
        // The padding is built first and the text inserted at index 0, so the non-breaking spaces
        // always trail the message.
        for (int idx = 0; idx < maxLen; idx++) {
            finalText.append("&#160;");
        }
        finalText.insert(0, ValidationUtils.isNotNull(model.getFormattedText()) ? ChatTextUtils.formatCommentMentions(model) : model.getCommentText());


        // CRLF is replaced before a bare LF. The reverse order would leave a stray '\r' before
        // each break.
        String cleaned = finalText.toString().replace("\r\n", "<br/>");
        cleaned = cleaned.replace("\n", "<br/>");

        // Parsing as HTML turns the &#160; entities and <br/> tags into real spacing and line
        // breaks.
        commentMessageTxt.setText(Html.fromHtml(cleaned));

        ChatTextUtils.setupLinkHandling(context, commentMessageTxt, new ContainerModelChatViewHolder2.BubbleLongPressListener() {
            @Override
            public void onLongPress() {
                showLongPressMenu(model);
            }
        });


        // Prefers the local timestamp, then the server timestamp. With neither set, an empty
        // string is passed on.
        String longDate = ValidationUtils.isNotNull(model.getLocalTimeStamp()) ? new DateUtils2().formatDateTime(new Date(model.getLocalTimeStamp())) : ValidationUtils.isNotNull(model.getServerTimeStamp()) ? new DateUtils2().formatDateTime(new Date(model.getServerTimeStamp())) : "";
        // The within-one-day check always uses the server timestamp, even when the local one was
        // shown.
        String convertedTime = new DateUtils2().convertDateFormat(DateFormatUtils.isWithinDays(model.getServerTimeStamp(), 1.0F), longDate);

        if (ValidationUtils.isNotEmpty(convertedTime)) {
            commentTimeTxt.setText(convertedTime);
        } else {
            commentTimeTxt.setText("");
        }


        // The preview is shown whenever parentId is set. Its name and text are filled only when
        // the parent is found in dataSource.
        if (ValidationUtils.isNotNull(model.getParentId())) {
            repliedCommentRelativeLayout.setVisibility(View.VISIBLE);
            ModelComment parentComment = dataSource.getCommentById(model.getParentId());
            if (ValidationUtils.isNotNull(parentComment)) {
                String parentCommentName = getUserName(parentComment.getFromUserId(), parentComment.getFromPhone(), parentComment.getName(),this.context);
                repliedUserNameText.setText(parentCommentName);
                this.applyUserNameColor(model.getGroupId(), parentCommentName, repliedUserNameText);
                repliedCommentMessageTxt.setText(Html.fromHtml(parentComment.getCommentText().trim()));
            }
        }
        scheduleHighlight(model);

        // Attached on every bind, whether or not the comment has a parent.
        repliedCommentRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataSource.scrollToComment(model.getParentId());
            }
        });
    }

    /**
     * Copy is always offered. Call is offered only when the sender id is non-null and differs from
     * the session user.
     */
    private void showLongPressMenu(ModelComment comment) {
        ArrayList<Object> chatOptions = new ArrayList<>();
        ChatBubbleOption optionCopy = new ChatBubbleOption(comment.getCommentId(), context.getString((R.string.copy)));
        chatOptions.add(optionCopy);

        if (comment.getFromUserId() != null && !comment.getFromUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())) {
            ChatBubbleOption optionCall = new ChatBubbleOption(comment.getCommentId(), context.getString(R.string.call));
            chatOptions.add(optionCall);
        }


        ContactPickerDialog.show(new ChatOptionAdapter(context, R.layout.tab_longpress_chatlist, chatOptions), "Option list", null, new ItemSelectionListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id, ContactPickerDialog dialog, Object receiver) {
                ListView listView = (ListView) parent;
                ChatBubbleOption model = (ChatBubbleOption) listView.getAdapter().getItem(position);
                // The choice is matched by option title, not by position, so the list order can
                // change freely.
                if (context.getString(R.string.call).equals(model.getOptionTitle())) {
                    ActivityNavigator.callPhoneNumber(context, comment.getFromPhone());
                } else if (context.getString(R.string.copy).equals(model.getOptionTitle())) {
                    ChatTextUtils.copyToClipboard(context, comment.getCommentText());
                }
            }
        });
    }

    private void updateUnreadDivider(ModelComment model, int adapterPos) {
        if (isFirstUnreadComment(adapterPos, model)) {
            showUnreadDividerView();
        } else {
            hideUnreadDividerView();
        }
    }

    /**
     * Fades the row background from transparent_blue to transparent over 3000 ms. When it ends,
     * the model's highlight flag is cleared.
     */
    private void animateHighlight(ModelComment model) {
        ViewGroup layout = parentLayout;
        int colorFrom = context.getResources().getColor(R.color.transparent_blue);
        int colorTo = context.getResources().getColor(R.color.transparent);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(3000); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                layout.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
        colorAnimation.addListener(new AnimatorListenerAdapter() {

            private static ModelComment clearHighlight(ModelComment comment) {
                comment.setHighlight(false);
                return comment;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the flag stops later rebinds from scheduling the fade again. Errors are
                // only printed.
                Observable.just(model).map(highlighted -> clearHighlight(highlighted)).observeOn(SchedulerProvider.mainThread()).subscribe(saved -> onHighlightSaved(saved), Throwable::printStackTrace);
            }

            private static void onHighlightSaved(ModelComment comment) {
            }
        });
    }
}
