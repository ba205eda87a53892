/*
 * Shows and sends the comments of one conversation: either a chat or a news-feed post, chosen by
 * the isChatComments argument. onCreateView reads the chat, group and members or the post from the
 * repository, puts a one-row preview of that chat or post above the comment list, wires the send
 * button and then asks the presenter for the comments, which come back through showDiffedComments.
 * Live changes arrive on two buses registered in onResume and dropped in onPause: greenrobot
 * EventBus delivers single comments to onEventMainThread, and AppEventBus delivers chat changes.
 * The comments list, the repliedComment chosen by swiping, and the keyboardVisible flag kept by
 * the layout listener are shared by the adapters, the send listeners and the scrolling helpers.
 */
package com.callevik.android.ui.comments;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import app.actions.MessageSendClickListener;
import eventbus.AppEventBus;
import chat.list.adapter.ChatListAdapter;
import di.AppComponent;
import de.greenrobot.event.EventBus;
import dialogs.ContactPickerDialog;
import app.holders.ChatCarrierAlt;
import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;
import app.util.ViewUtilities;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.mention.SelectableMemberList;
import notifications.NotificationRouter;
import schedulers.SchedulerProvider;
import spans.CustomTypefaceSpan;
import spans.SpannableBuilder;
import swipe.ItemSelectListener;
import swipe.RecyclerItemClickHandler;
import validation.ValidationUtils;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.SPNewsFeedModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.caseManagement.CaseListener;
import com.callevik.android.ui.chat.ChatFragmentPresenter;
import com.callevik.android.ui.chat.ChatView;
import com.callevik.android.ui.feedPost.FeedPostAdapter;
import com.callevik.android.ui.feedPost.FeedPostHost;
import com.callevik.android.ui.media.ItemSpacingDecoration;
import com.callevik.android.ui.profile.GroupMemberSearchView;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.CustomLinearLayoutManager;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Acts as host for the feed-post adapter, as the chat view the chat list adapter calls back, and
 * as the view driven by CommentsFragmentPresenter; the ChatView methods with empty bodies or null
 * results do nothing in this screen.
 */
public class CommentsFragment extends CommentsFragmentBase implements FeedPostHost, ChatView, CommentsFragmentView {
    /**
     * Static, so every instance shares it; onCreateView sets it back to null each time a view is
     * built.
     */
    public static UUID launchChatId;

    @BindView(R.id.back_image_view)
    ImageView backImageView;
    @BindView(R.id.image_view_notification)
    ImageView notificationImageView;
    @BindView(R.id.chat_background)
    ImageView chatBackground;
    @BindView(R.id.bottom_layout)
    public RelativeLayout bottomLayout;
    @BindView(R.id.emptyTextView)
    TextView emptyTextView;
    @BindView(R.id.repliedUserNameText)
    TextView userNameTextView;
    @BindView(R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;
    @BindView(R.id.conversation_text_view)
    TextView conversationTextView;
    @BindView(R.id.conversation_card_view)
    CardView conversationCardView;
    @BindView(R.id.comments_recycler_view)
    EmptyRecyclerView commentsRecyclerView;
    @BindView(R.id.chat_message_recycler_view)
    EmptyRecyclerView messageViewRecyclerView;
    @BindView(R.id.cancel_reply_image)
    ImageView cancelReplyImageView;
    @BindView(R.id.replied_comment_linear_layout)
    LinearLayout repliedCommentLinearLayout;
    @BindView(R.id.bottom_bar_parent_relative_layout)
    LinearLayout bottomBarParentRelativeLayout;
    @BindView(R.id.model_background)
    RelativeLayout modelBackgroundRelativeLayout;
    @BindView(R.id.send_comment_Image_Button)
    LinearLayout sendCommentImageButton;
    @BindView(R.id.send_button_progress_bar)
    LinearLayout sendButtonProgressBar;
    @BindView(R.id.popup_ed_comment)
    ChatEditText commentEditText;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.comment_loading_progress_bar)
    ProgressBar commentLoadingProgressBar;
    @BindView(R.id.fab_down_down)
    FrameLayout downFabFrameLayout;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;

    /**
     * The same list object is handed to the adapter and read by the data source; it is replaced
     * once in onCreateView before setupCommentsAdapter, and after that setComments only changes
     * its contents.
     */
    private List<ModelComment> comments = new ArrayList<>();
    /**
     * Filled by loadGroupMembers during loadConversation, and read afterwards by the header
     * picker, the mention search view and the conversation title's member count.
     */
    public ArrayList<ModelGroupMember> groupMembers = new ArrayList<>();
    /**
     * Read from the name_colors_array resource in onCreateView and only returned by
     * getFilterOptions; name coloring uses the adapter's own array instead.
     */
    private String[] nameColors;
    public CommentsFragmentPresenter<CommentsFragmentView> presenter;
    private SPNewsFeedModel post;
    private boolean isChatComments;
    private CaseListener caseListener;

    /**
     * The comment a reply will quote: set by a swipe, read by the send listeners through
     * getReplyComment, and cleared by the cancel button or onSendCleared.
     */
    private ModelComment repliedComment;
    private UUID chatId;
    private ModelChat chat;
    private SpannableBuilder conversationTitle = null;
    private ModelGroup group;
    private ModelGroupMember groupMember;

    /**
     * Updated by the global layout listener on every layout pass; isKeyboardVisible, the swipe
     * handler and hideSendingState read it.
     */
    private boolean keyboardVisible;
    /**
     * Set on the first layout pass where a preview is shown, so the background image is requested
     * once per view.
     */
    private boolean backgroundLoaded;
    private String postId;
    private String nodeId;
    /**
     * Latest server time stamp reported by the presenter, starting at 0 until
     * setLastServerTimeStamp is called; the data source hands it to the adapter.
     */
    private Long lastMessageTime = Long.valueOf(0);
    /**
     * When true, the back button, the preview list and the background image are all hidden,
     * leaving just the comment thread.
     */
    private boolean hidePreview = false;

    // emoji
    private EmojiPopup emojiPopup = null;

    private CommentsAdapter commentAdapter;
    private FeedPostAdapter postMessageAdapter;
    private ChatListAdapter chatMessageAdapter;
    private List<SPNewsFeedModel> postMessages;
    private List<ModelChat> chatMessages;

    private BackPressedListener backListener;

    // Chat Mentions
    private SelectableMemberList<ModelGroupMember> memberAdapter;
    /**
     * Final because this one list is passed both to the mention input and to the chat send
     * listener; its contents change, the reference never does.
     */
    private final List<ModelGroupMember> mentionedMembers = new ArrayList<>();

    /**
     * Implemented by the host activity; onAttach stores it only when the context implements it.
     */
    public interface BackPressedListener {
        void onFragmentBackPressed();
    }

    /**
     * Callbacks a MessageSendClickListener uses to read the quoted comment and to switch the input
     * between its sending and idle states.
     */
    public interface SendListener {
        ModelComment getReplyComment();

        void onSendStarted();

        void onSendCleared();

        void onSendCompleted();
    }

    /**
     * Measures how far the bottom of the scroll view's last child is below the visible bottom.
     * With child bottom 3000, padding 0, height 1200 and scrollY 1500 the gap is 300 px, under the
     * 800 px threshold, so this returns true. Any exception, such as a missing child, makes it
     * return false.
     */
    private boolean isNearBottom() {
        try {
            int threshold = 800;
            View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

            int diff = (view.getBottom() + nestedScrollView.getPaddingBottom()) - (nestedScrollView.getHeight() + nestedScrollView.getScrollY());
            return diff < threshold;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Same gap as isNearBottom with a tighter 400 px threshold; the FAB logic uses it to decide
     * whether the list is already at the end. It also returns false on any exception.
     */
    private boolean isAtBottom() {
        try {
            int threshold = 400;
            View view = nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1);

            int diff = (view.getBottom() + nestedScrollView.getPaddingBottom()) - (nestedScrollView.getHeight() + nestedScrollView.getScrollY());
            return diff < threshold;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Chat mode matches only on the chat id. Post mode needs the entity id, the node id and the
     * post entity type to all match, so a comment on another node's post with the same id is
     * ignored.
     */
    private boolean belongsToConversation(ModelComment modelComment) {
        if (ValidationUtils.isTrue(isChatComments)) {
            return ValidationUtils.isSameId(modelComment.getChatId(), getSelectedCommentId());
        } else {
            return ValidationUtils.isEqual(modelComment.getEntityId(), postId) && ValidationUtils.isEqual(modelComment.getNodeId(), nodeId) && ValidationUtils.isEqual(modelComment.getEntityType(), ModelComment.ENTITY_TYPE_POST);
        }
    }

    /**
     * AppEventBus events of any other type are dropped; only chat carriers update the preview row.
     */
    private void dispatchEvent(Object event) {
        if (event instanceof ChatCarrierAlt) {
            updateChatFromEvent((ChatCarrierAlt) event);
        }
    }

    /**
     * Animates scrollY of the outer NestedScrollView to the bottom of its last child, using
     * ObjectAnimator's default duration.
     */
    private void scrollToBottom() {
        ObjectAnimator.ofInt(nestedScrollView, "scrollY", nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom()).start();
    }

    /**
     * The click forwards to backListener, which is set only when the attached context implements
     * BackPressedListener.
     */
    private void setupBackButton() {
        if (ValidationUtils.isFalse(hidePreview)) {
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    backListener.onFragmentBackPressed();
                }
            });
        } else {
            backImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before the adapters and send button are set up, because it fills chat, group,
     * groupMember, groupMembers or post, and conversationTitle, which those steps read.
     */
    private void loadConversation() {
        if (ValidationUtils.isTrue(isChatComments)) {
            loadChatConversation();
        } else {
            loadPostConversation();
        }
    }

    /**
     * With a chat that belongs to a group, it loads the group first, then the current member and
     * the member list, since both later lookups use the group.
     */
    private void loadChatConversation() {
        setChat(repository.getChatDao().getChat(chatId));
        if (chatId != null && this.chat == null) {
            this.chat = repository.getChatDao().getChat(chatId);
        }
        // A chat without a group id leaves group, groupMember and groupMembers untouched, so
        // setupSendButton then takes the no-longer-a-member branch.
        if (ValidationUtils.isNotNull(chat) && ValidationUtils.isNotNull(chat.getGroupId())) {
            setGroup(repository.getGroupDao().getGroup(chat.getGroupId()));
            loadCurrentMember();
            loadGroupMembers(chat.getGroupId());
        }
    }

    /**
     * A SQLException from the post lookup is printed and post stays as it was, null on first load;
     * the title is built either way.
     */
    private void loadPostConversation() {
        try {
            setPost(repository.getNewsFeedDao().findPost(nodeId, postId));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A post conversation always gets this fixed title, so its header card is always shown.
        conversationTitle = new SpannableBuilder()
                .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                .append(getResources().getString(R.string.conversation_with_all_company_employees))
                .popSpan();
    }

    /**
     * Swiping a comment row picks it as the reply target. The chosen comment is drawn from the
     * live comments list at the swiped adapter position.
     */
    private void setupSwipeToReply() {
        ItemSelectListener itemClickListener = new ItemSelectListener() {
            @Override
            public void onItemSwiped(int pos) {
                // Html.fromHtml below renders the comment text as HTML in the reply preview.
                repliedComment = getComments().get(pos);
                String displayName = ChatMessageHelper.getSenderDisplayName(repliedComment.getFromUserId(), repliedComment.getFromPhone(), repliedComment.getName());
                userNameTextView.setText(displayName);
                repliedCommentMessageTxt.setText(Html.fromHtml(repliedComment.getCommentText()));
                setNameColor(repliedComment.getGroupId(), displayName, userNameTextView);
                repliedCommentLinearLayout.setVisibility(View.VISIBLE);

                // Show the keyboard if it is not open yet
                if (!isKeyboardVisible()) {
                    // toggleSoftKeyboard flips the keyboard state, so it is only called while
                    // keyboardVisible is false.
                    ViewUtilities viewUtilities = new ViewUtilities(getContext());
                    viewUtilities.toggleSoftKeyboard();
                }

                commentEditText.requestFocus();

                // The cancel listener is set again on every swipe; each one just clears the reply
                // target and hides the preview.
                cancelReplyImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        repliedComment = null;
                        repliedCommentLinearLayout.setVisibility(View.GONE);
                    }
                });
            }
        };
        // RecyclerItemClickHandler supplies the swipe callback that ItemTouchHelper attaches to
        // the comment list.
        RecyclerItemClickHandler swipeToReplyHandler = new RecyclerItemClickHandler(getContext(), itemClickListener);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToReplyHandler);
        itemTouchHelper.attachToRecyclerView(commentsRecyclerView);
    }

    /**
     * The color comes from pickNameColor, so the same name (plus group id, when one is given)
     * always gets the same color.
     */
    private void setNameColor(UUID groupId, String name, TextView textView) {
        String color;

        // The group id is mixed in so the same name gets a different color in each group
        if (ValidationUtils.isNotNull(groupId)) {
            color = pickNameColor(name + groupId);
        } else {
            color = pickNameColor(name);
        }

        textView.setTextColor(Color.parseColor(color));
    }

    /**
     * Builds a one-item list holding the chat itself, drawn through ChatListAdapter as a preview
     * above the comments.
     */
    private void setupChatAdapter() {
        chatMessages = new ArrayList<>();

        // updateChatFromEvent later replaces index 0 of this list when the same chat changes.
        chatMessages.add(chat);

        chatMessageAdapter = new ChatListAdapter(sessionStore.getLoggedInUserId(), sessionStore.getCompanyId(), chatMessages, this, true);

        messageViewRecyclerView.setAdapter(chatMessageAdapter);

        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());

        messageViewRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * The data source lets the adapter look up comments, open profiles, scroll to a quoted comment
     * and read the unread count without holding a reference to the fragment.
     */
    private void setupCommentsAdapter() {
        CommentsDataSource dataSource = new CommentsDataSource() {
            @Override
            public ModelComment getCommentById(UUID commentId) {
                // findComment in the adapter searches by comment id; a quoted comment that is not
                // loaded comes back as whatever the adapter returns for a miss.
                return commentAdapter.findComment(commentId);
            }

            @Override
            public ModelComment getCommentAt(int index) {
                // The adapter checks the position; an out-of-range index returns null instead of
                // throwing.
                if (commentAdapter.isValidPosition(index)) {
                    return comments.get(index);
                } else {
                    return null;
                }
            }
            @Override
            public void openSenderProfile(UUID userId) {
                presenter.openUserProfile(userId);
            }

            @Override
            public String[] getNameColors() {
                return commentAdapter.getNameColors();
            }

            @Override
            public UUID getCurrentUserId() {
                return sessionStore.getLoggedInUserId();
            }


            @Override
            public void scrollToComment(UUID commentId) {
                // Scrolls only when the comment is in the adapter and a child view exists at that
                // index in the recycler view; otherwise nothing is scrolled or highlighted. The
                // target is that child's top inside the recycler view, applied as the outer scroll
                // view's scrollY.
                int itemPosition = commentAdapter.indexOfComment(commentId);
                if (itemPosition > -1 && commentsRecyclerView.getChildAt(itemPosition) != null) {
                    ObjectAnimator.ofInt(nestedScrollView, "scrollY", commentsRecyclerView.getChildAt(itemPosition).getTop()).start();
                    commentAdapter.highlightComment(itemPosition);
                }
            }

            @Override
            public Long getLastServerTimeStamp() {
                return lastMessageTime;
            }

            // Counts unseen comments fresh from the DAO on each call: by chat id in chat mode, or
            // by the post id parsed as a UUID in post mode.
            @Override
            public Long getUnreadCount() {
                List<ModelComment> unseen = ValidationUtils.isTrue(isChatComments)
                        ? repository.getCommentDao().getUnseenComments(chatId)
                        : repository.getCommentDao().getUnseenPostComments(UUID.fromString(postId));
                return (long) unseen.size();
            }
        };

        // Gets the list returned by getComments, so it must run after onCreateView has replaced
        // the comments field.
        commentAdapter = new CommentsAdapter(getContext(), getComments(), dataSource);

        commentsRecyclerView.setAdapter(commentAdapter);

        // A zero change duration makes notifyItemChanged redraw a row at once, with no change
        // animation.
        if (ValidationUtils.isNotNull(commentsRecyclerView.getItemAnimator())) {
            commentsRecyclerView.getItemAnimator().setChangeDuration(0L);
        }

        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        // Stacking from the end keeps the rows filled against the bottom, with the newest comment
        // last.
        linearLayoutManager.setStackFromEnd(true);

        commentsRecyclerView.setLayoutManager(linearLayoutManager);

        // 4 dp is converted to pixels for the current display density before being used as row
        // spacing.
        commentsRecyclerView.addItemDecoration(new ItemSpacingDecoration(ViewUtilities.convertDpToPx(4.0F, getContext())));
        commentsRecyclerView.setEmptyState(R.string.text_start_conversation, R.drawable.empty_recycler_view_image, R.string.empty_string);
    }

    /**
     * Called only when conversationTitle is non-null; tapping the card opens the member picker,
     * and does nothing while the member list is empty.
     */
    private void setupConversationHeader() {
        conversationTextView.setText(getConversationTitle());

        conversationCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ValidationUtils.isNotEmpty(groupMembers)) {
                    ContactPickerDialog.show(groupMembers, "", "", true);
                }
            }
        });
    }

    /**
     * Built once per fragment even if the view is recreated; the popup is tied to commentEditText
     * and swaps the emoticon button icon between the keyboard and emoji glyphs as it shows and
     * hides.
     */
    private void setupEmojiPopup(View view) {
        if (emojiPopup == null) {
            emojiPopup = EmojiPopup.Builder.fromRootView(view)
                    .setSelectedIconColor(ContextCompat.getColor(getContext(), R.color.Grey))
                    .setIconColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70))
                    .setDividerColor(ContextCompat.getColor(getContext(), R.color.GreyAlpha70))
                    .setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white))
                    .setOnEmojiPopupShownListener(
                            new OnEmojiPopupShownListener() {
                                @Override
                                public void onEmojiPopupShown() {
                                    emoticonIcon.setImageResource(
                                            R.drawable.ic_keyboard_black_24dp);
                                }
                            })
                    .setOnEmojiPopupDismissListener(
                            new OnEmojiPopupDismissListener() {
                                @Override
                                public void onEmojiPopupDismiss() {
                                    emoticonIcon.setImageResource(
                                            R.drawable.ic_insert_emoticon_black_24dp);
                                }
                            })
                    .setOnSoftKeyboardCloseListener(
                            new OnSoftKeyboardCloseListener() {
                                // Closing the soft keyboard also dismisses the emoji popup.
                                @Override
                                public void onKeyboardClose() {
                                    if (ValidationUtils.isNotNull(emojiPopup)) {
                                        emojiPopup.dismiss();
                                    }
                                }
                            })
                    .build(commentEditText);
        }
    }

    /**
     * Post counterpart of setupChatAdapter: a one-item list holding the post, drawn by
     * FeedPostAdapter as the preview row.
     */
    private void setupPostAdapter() {
        postMessages = new ArrayList<>();

        postMessages.add(post);

        postMessageAdapter = new FeedPostAdapter(this, postMessages, true);

        messageViewRecyclerView.setAdapter(postMessageAdapter);

        LinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());

        messageViewRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Three cases: a chat where the user is still a group member gets a chat send listener; a chat
     * where groupMember is null turns the input into a disabled, centered red notice and hides the
     * send button; a post gets a post send listener. Both listeners share the same SendListener
     * callbacks for reply and sending state.
     */
    private void setupSendButton() {
        // Send button
        if (ValidationUtils.isTrue(isChatComments) && ValidationUtils.isNotNull(groupMember)) {
            // Chat
            sendCommentImageButton.setOnClickListener(
                    new MessageSendClickListener(getContext(), chat, sessionStore, analyticsTracker, new SendListener() {
                        @Override
                        public ModelComment getReplyComment() {
                            return repliedComment;
                        }

                        @Override
                        public void onSendStarted() {
                            showSendingState();
                        }

                        @Override
                        public void onSendCleared() {
                            repliedComment = null;
                            repliedCommentLinearLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSendCompleted() {
                            hideSendingState();
                        }
                    }, commentEditText, isChatComments, mentionedMembers)
            );
            // Empties the shared mention list at setup time; the listener was given the list
            // reference, not a copy made here.
            mentionedMembers.clear();
        } else if (ValidationUtils.isTrue(isChatComments) && ValidationUtils.isNull(groupMember)) {
            // Clearing the listener and input type keeps the notice text from being edited or
            // sent.
            sendCommentImageButton.setOnClickListener(null);
            commentEditText.setText(R.string.no_longer_part_group);
            commentEditText.setTextColor(getResources().getColor(R.color.red));
            commentEditText.setClickable(false);
            commentEditText.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            commentEditText.setGravity(Gravity.CENTER);
            commentEditText.setOnClickListener(null);
            commentEditText.setEnabled(false);
            commentEditText.setInputType(InputType.TYPE_NULL);
            sendCommentImageButton.setVisibility(View.GONE);
        } else if (ValidationUtils.isFalse(isChatComments)) {
            // Post
            sendCommentImageButton.setOnClickListener(
                    new MessageSendClickListener(getContext(), this.sessionStore, analyticsTracker, new SendListener() {
                        @Override
                        public ModelComment getReplyComment() {
                            return repliedComment;
                        }

                        @Override
                        public void onSendStarted() {
                            showSendingState();
                        }

                        @Override
                        public void onSendCleared() {
                            repliedComment = null;
                            repliedCommentLinearLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSendCompleted() {
                            hideSendingState();
                        }
                    }, commentEditText, isChatComments, getPost())
            );
        }
    }

    /**
     * With hidePreview set, no preview adapter is built at all, so chatMessages and
     * postMessageAdapter stay null and the update paths that check them skip their work.
     */
    private void setupMessageView() {
        if (ValidationUtils.isFalse(hidePreview)) {
            if (ValidationUtils.isTrue(isChatComments)) {
                setupChatAdapter();
            } else {
                setupPostAdapter();
            }
        } else {
            messageViewRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Used by scrollToBottomDelayed for animated scrolls: 500 ms.
     */
    private long getAnimationDuration() {
        return 500;
    }

    /**
     * Runs on every scroll change; at the bottom both the down FAB and its notification badge are
     * hidden, otherwise only the FAB is shown.
     */
    private void updateFabVisibility() {
        if (isAtBottom()) {
            downFabFrameLayout.setVisibility(View.GONE);
            notificationImageView.setVisibility(View.GONE);
        } else {
            if (downFabFrameLayout.getVisibility() != View.VISIBLE) {
                downFabFrameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The badge is shown only while the FAB is visible, so a new comment that arrives at the
     * bottom shows no badge.
     */
    private void showNotificationIcon(boolean isShow) {
        if (isShow) {
            if (downFabFrameLayout.getVisibility() == View.VISIBLE) {
                notificationImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The bottom is measured inside the posted runnable, 500 ms after the call, not at the moment
     * of the call.
     */
    private void scrollToBottomDelayed(final boolean isAnimated) {
        final NestedScrollView scrollView = nestedScrollView;
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An animated scroll uses an accelerating interpolator over getAnimationDuration;
                // otherwise the duration is 0 and the jump is immediate.
                ObjectAnimator objectAnimator = ObjectAnimator.ofInt(nestedScrollView, "scrollY", nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom());
                if (isAnimated) {
                    objectAnimator.setInterpolator(new AccelerateInterpolator());
                    objectAnimator.setDuration(getAnimationDuration()).start();
                } else {
                    objectAnimator.setDuration(0L).start();
                }
            }
        }, 500L);
    }

    /**
     * The text is cleared and the input made unfocusable while sending, and the send button is
     * swapped for the progress view until hideSendingState runs.
     */
    private void showSendingState() {
        commentEditText.setFocusable(false);
        commentEditText.setCursorVisible(false);
        commentEditText.setText("");
        sendCommentImageButton.setEnabled(false);
        sendCommentImageButton.setVisibility(View.GONE);
        sendButtonProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Focus goes back to the input only when the keyboard is open, so finishing a send does not
     * call up the keyboard.
     */
    private void hideSendingState() {
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.setCursorVisible(true);
        // keyboardVisible is the flag kept by the layout listener, not a query to the input
        // method.
        if (isKeyboardVisible()) {
            commentEditText.requestFocus();
        }
        sendCommentImageButton.setEnabled(true);
        sendCommentImageButton.setVisibility(View.VISIBLE);
        sendButtonProgressBar.setVisibility(View.GONE);
    }

    /**
     * One listener runs on every layout pass of the root layout and handles both the one-time
     * background load and keyboard detection.
     */
    private void setupLayoutListener() {
        modelBackgroundRelativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Apply the background image
                if (ValidationUtils.isFalse(hidePreview)) {
                    // The flag is set before the asynchronous load starts, so later layout passes
                    // do not request the image again.
                    if (!backgroundLoaded) {
                        backgroundLoaded = true;
                        // The measured size is passed to override so the layer-list drawable is
                        // drawn at the view's own size and then center-cropped.
                        int width = chatBackground.getMeasuredWidth();
                        int height = chatBackground.getMeasuredHeight();
                        ImageLoader.with(chatBackground.getContext())
                                .asDrawable()
                                .load(R.drawable.layer_list_chat)
                                .override(width, height)
                                .centerCrop().into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                chatBackground.setBackground(resource);
                            }
                        });
                    }
                } else {
                    chatBackground.setVisibility(View.GONE);
                }

                // For keyboard
                Rect globalLayoutRect = new Rect();
                // The visible display frame excludes the area covered by the keyboard, so the root
                // height minus its bottom is the covered height.
                modelBackgroundRelativeLayout.getWindowVisibleDisplayFrame(globalLayoutRect);
                int rootViewHeight = modelBackgroundRelativeLayout.getRootView().getHeight();
                // Example: a 2000 px root with a frame bottom of 1200 gives 800 px, above the 300
                // px (15%) limit, so the keyboard counts as open.
                int keyboardHeight = rootViewHeight - globalLayoutRect.bottom;
                // The keyboard counts as open when it covers more than 15% of the root view.
                if (keyboardHeight > rootViewHeight * 0.15) {
                    if (!keyboardVisible) {
                        keyboardVisible = true;
                        if (isNearBottom()) {
                            // On the closed-to-open transition, and only when near the bottom, the
                            // view is scrolled down by the keyboard height minus the input's
                            // height; with an 800 px keyboard and a 120 px input that is 680 px.
                            ObjectAnimator.ofInt(nestedScrollView, "scrollY", nestedScrollView.getScrollY() + keyboardHeight - commentEditText.getHeight()).start();
                        }
                    }
                } else {
                    keyboardVisible = false;
                }
            }
        });
    }

    /**
     * Adds up the UTF-16 code units of the name and takes the sum modulo the adapter's color
     * count. For "Al", 65 + 108 = 173; with a ten-color array that gives index 3.
     */
    private String pickNameColor(String name) {
        int hash = 0;

        int nameLength = name.length();

        for (int i = 0; i < nameLength; i++) {
            Character ch = name.charAt(i);

            hash += ch;
        }

        // Uses the adapter's color array, so commentAdapter must already be set up before any name
        // is colored.
        int random = hash % commentAdapter.getNameColors().length;

        return commentAdapter.getNameColors()[random];
    }

    private void loadComments() {
        // One load shows the stored comments, fetching them from the server first when few are
        // stored: a second load started beside it would work out its change against the same
        // empty list and add the comments twice.
        if (ValidationUtils.isTrue(isChatComments)) {
            if (chatId != null) {
                presenter.loadChatComments(chatId);
            }
        } else {
            presenter.loadChatComments(UUID.fromString(postId));
        }
    }

    /**
     * Returns the name colors read from resources in onCreateView; it is null before that.
     */
    @Override
    public String[] getFilterOptions() {
        return nameColors;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    /**
     * Replaces the preview row only when the event's chat has the same id as the open chat and a
     * chat preview list exists.
     */
    public void updateChatFromEvent(ChatCarrierAlt event) {
        ModelChat modelChat = event.getChat();
        if (ValidationUtils.isNotNull(modelChat)
                && ValidationUtils.isNotNull(chat)
                && ValidationUtils.isSameId(modelChat.getChatId(), chat.getChatId())) {
            // chatMessages is null or empty when the preview is hidden or the view is a post, and
            // then nothing is changed.
            if (ValidationUtils.isNotEmpty(chatMessages) && ValidationUtils.isNotNull(chatMessageAdapter)) {
                chatMessages.set(0, modelChat);
                chatMessageAdapter.notifyItemChanged(0);
            }
        }
    }

    /**
     * Empty implementations of ChatView for this screen; the ones that return a value give null.
     */
    @Override
    public void navigateToChat(UUID currentUserId, UUID chatId, UUID contactGroupId) {

    }

    @Override
    public ModelContact getContact() {
        return null;
    }

    @Override
    public void openChat(ModelChat modelChat) {

    }

    @Override
    public void removeChatById(UUID chatId) {

    }

    @Override
    public void updateChat(ModelChat modelChat, boolean hasUpdates) {

    }

    @Override
    public void archiveChat(ModelChat modelChat) {

    }

    @Override
    public void deleteChat(ModelChat modelChat) {

    }

    @Override
    public ChatFragmentPresenter getAdapter() {
        return null;
    }

    /**
     * The view's disposables are the presenter's composite, so they share one lifetime.
     */
    @Override
    public CompositeDisposable getCompositeDisposable() {
        return presenter.getCompositeDisposable();
    }

    @Override
    public void openUserProfile(UUID userId) {

    }

    @Override
    public void showDiffedComments(Pair<DiffUtil.DiffResult, List<ModelComment>> diffResult) {
        setComments(diffResult.second);
        commentAdapter.attachTo(diffResult.first);
        if (isChatComments) {
            if (chatId != null) {
                presenter.markUnseenByChat(chatId);
            }
        } else {
            if (postId != null) {
                 presenter.markUnseenByPost(UUID.fromString(postId));
            }
        }

        commentLoadingProgressBar.setVisibility(View.GONE);
        sendCommentImageButton.setEnabled(true);
        commentEditText.setEnabled(true);

        // Scroll to the latest comment
        if (ValidationUtils.isNotEmpty(comments) && comments.size() > 2) {
            scrollToBottomDelayed(true);
        }
    }

    @Override
    public ModelGroup getGroup() {
        return group;
    }

    /**
     * Creates a new subject on every call, so anything emitted to one is not seen by later
     * callers.
     */
    @Override
    public PublishSubject<String> getSearchQuerySubject() {
        return PublishSubject.create();
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return messageViewRecyclerView;
    }

    @Override
    public AppComponent getRepository() {
        return repository;
    }

    /**
     * Always emits a single 0; the unread count shown by the adapter comes from the data source
     * instead.
     */
    @Override
    public Observable<Integer> observeUnreadCount(UUID chatId) {
        return Observable.just(0);
    }

    /**
     * Stores the time stamp for the data source and forwards the same value to the case listener
     * when one is set.
     */
    @Override
    public void setLastServerTimeStamp(Long lastServerTimeStamp) {
        lastMessageTime = lastServerTimeStamp;

        if (caseListener != null) {
            caseListener.onCommentCountChanged(lastServerTimeStamp);
        }
    }

    /**
     * Redraws the post preview row when the read post is the one shown; the UUID is compared by
     * its string form against the post's id string.
     */
    public void onPostRead(UUID postId) {
        if (ValidationUtils.isNotNull(postMessageAdapter) && ValidationUtils.isNotNull(post) && ValidationUtils.isNotNull(postId) && ValidationUtils.isEqual(post.getPostId(), postId.toString())) {
            postMessageAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public List<ModelComment> getComments() {
        return comments;
    }

    /**
     * Copies the new items into the existing list instead of replacing it, then switches between
     * the list and the empty text.
     */
    public void setComments(List<ModelComment> comments) {
        // Clearing before addAll means an empty or shorter result leaves no stale rows.
        this.comments.clear();
        this.comments.addAll(comments);

        if (ValidationUtils.isNotEmpty(comments)) {
            commentsRecyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            commentsRecyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs group set first; loadChatConversation calls setGroup right before this.
     */
    public void loadCurrentMember() {
        groupMember = repository.getGroupMemberDao().getGroupMember(group, sessionStore.getLoggedInUserId());
    }

    @Override
    public SchedulerProvider getSchedulers() {
        return presenter.getSchedulerProvider();
    }

    /**
     * The context is unwrapped so the profile screen starts from the underlying base context.
     */
    @Override
    public void showUserProfile(UUID userId) {
        Context activity = ViewUtilities.unwrapBaseContext(getContext());
        UserProfileActivity.start(activity, userId.toString(), false);
    }

    /**
     * In chat mode this is the chat id, which belongsToConversation matches incoming comments
     * against.
     */
    @Override
    public UUID getSelectedCommentId() {
        return chatId;
    }

    @Override
    public CompositeDisposable getDisposables() {
        return presenter.getCompositeDisposable();
    }

    /**
     * Listens for the back button only when the host activity implements the interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BackPressedListener) {
            backListener = (BackPressedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read in onCreate so chatId, postId, nodeId and the mode flags are set
        // before onCreateView uses them.
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);

        ButterKnife.bind(this, view);

        // Built before the edit text's listener is set, because that listener returns this popup.
        setupEmojiPopup(view);
        commentEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
            @Override
            public EmojiPopup getEmojiPopup() {
                return emojiPopup;
            }
        });

        commentsRecyclerView.setNestedScrollingEnabled(false);
        messageViewRecyclerView.setNestedScrollingEnabled(false);

        // Input stays disabled until showDiffedComments enables it after the first load.
        commentEditText.setEnabled(false);

        downFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToBottom();
            }
        });

        emoticonIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emojiPopup.toggle();
                    }
                });

        nameColors = getResources().getStringArray(R.array.name_colors_array);
        // Replaces the field's initial list; setupCommentsAdapter below gets this new one.
        comments = new ArrayList<>();
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateFabVisibility();
            }
        });
        setupBackButton();
        // Runs before the adapters, send button and header, which all depend on what it loads.
        loadConversation();
        // The adapter must exist before loadComments, because showDiffedComments hands the diff to
        // it.
        setupCommentsAdapter();
        setupMessageView();

        // Depends on chat, groupMember or post, all filled by loadConversation.
        setupSendButton();

        // Comment results arrive later through showDiffedComments.
        loadComments();

        // conversationTitle is set by loadPostConversation or loadGroupMembers; a chat without a
        // group leaves it null, so no header card is shown.
        if (conversationTitle != null) {
            conversationCardView.setVisibility(View.VISIBLE);
            setupConversationHeader();
        } else {
            conversationCardView.setVisibility(View.GONE);
        }

        // Must come after setupCommentsAdapter because the swipe handler colors names through the
        // adapter's colors.
        setupSwipeToReply();
        setupLayoutListener();

        // groupMembers is always non-null here, so the mention search view is always set up over
        // whatever members were loaded.
        if (ValidationUtils.isNotNull(groupMembers)) {
            memberAdapter = new GroupMemberSearchView(getContext(), groupMembers);
            ChatTextUtils.setupMentionInput(getContext(), memberAdapter, commentEditText, mentionedMembers);
        }

        // Clears the static launch id once a comment view exists.
        launchChatId = null;

        // Tells NotificationRouter which chat or post is open; onDestroy clears both.
        if (ValidationUtils.isTrue(isChatComments)) {
            if (ValidationUtils.isNotNull(chatId)) {
                NotificationRouter.getInstance().setActiveChatId(chatId.toString());
            }
        } else {
            if (ValidationUtils.isNotNull(postId)) {
                NotificationRouter.getInstance().setActivePostId(postId);
            }
        }

        return view;
    }

    /**
     * Clears both the active chat and the active post, whichever mode was used.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationRouter.getInstance().clearActiveChatId();
        NotificationRouter.getInstance().clearActivePostId();
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted ModelComment while the
     * fragment is registered, between onResume and onPause.
     */
    public void onEventMainThread(ModelComment modelComment) {
        if (belongsToConversation(modelComment)) {
            // A match on comment id, or on an existing id equal to the incoming comment's hash,
            // updates that row in place; otherwise the comment is appended as a new last row.
            int modelCommentIndex = indexOfComment(modelComment, getComments());

            // -1 means no row matched, so the comment is appended.
            if (ValidationUtils.isNotEqual(modelCommentIndex, -1)) {
                getComments().set(modelCommentIndex, modelComment);

                commentAdapter.notifyItemChanged(modelCommentIndex);
            } else {
                getComments().add(modelComment);
                commentAdapter.notifyItemInserted(getComments().size() - 1);
            }

            // After an append the list has at least one row, so the empty text is hidden.
            if (ValidationUtils.isNotEmpty(getComments())) {
                commentsRecyclerView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);
            }

            // Marks the conversation seen again, since the user is looking at it; in post mode the
            // preview row is also redrawn.
            if (isChatComments) {
                if (chatId != null) {
                    presenter.markUnseenByChat(chatId);
                }
            } else {
                if (postId != null) {
                    onPostRead(UUID.fromString(postId));
                    presenter.markUnseenByPost(UUID.fromString(postId));
                }
            }

            // Follows the new comment only when already within 800 px of the bottom, so reading
            // older comments is not interrupted.
            if (isNearBottom()) {
                scrollToBottom();
            }

            // The badge only appears if the down FAB is visible, meaning the user has scrolled
            // away from the bottom.
            showNotificationIcon(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Dismissing here keeps the popup from staying open after the fragment is paused.
        if (ValidationUtils.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }

        // Both buses are dropped on pause and rejoined in onResume, so no events are handled while
        // paused.
        AppEventBus.getInstance().unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The subscription is stored under this fragment in AppEventBus, and observing on the main
        // thread lets dispatchEvent change views directly.
        AppEventBus.getInstance().getSubscriptions(this).add(AppEventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> dispatchEvent(event)));

        EventBus.getDefault().register(this);
    }

    @Override
    public ModelGroupMember getCurrentMember() {
        return groupMember;
    }

    /**
     * Linear search returning the first matching index, or -1. It matches either the same comment
     * id or an existing comment whose id, as a string, equals the incoming comment's hash.
     */
    public int indexOfComment(ModelComment modelComment, List<ModelComment> content) {
        int commentIndex = 0;

        for (ModelComment contentComment : content) {
            // String.valueOf turns a null id into "null", which then matches only a hash of the
            // same text.
            if (ValidationUtils.isSameId(contentComment.getCommentId(), modelComment.getCommentId())
                    || ValidationUtils.isEqual(String.valueOf(contentComment.getCommentId()), modelComment.getHash())) {
                return commentIndex;
            }
            commentIndex++;
        }

        return -1;
    }

    /**
     * With null arguments every field keeps its default, so the view opens in post mode with the
     * preview shown.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            String tempChatId = (String) arguments.get("CHAT_ID");
            if (ValidationUtils.hasText(tempChatId)) {
                this.chatId = UUID.fromString(tempChatId);
            }

            postId = (String) arguments.get("POST_ID");
            nodeId = (String) arguments.get("NODE_ID");
            // A missing key reads as false, which selects post mode.
            isChatComments = arguments.getBoolean("isChatComments");
            // Defaults to false, so the preview is shown unless asked otherwise.
            hidePreview = arguments.getBoolean("HIDE_PREVIEW", false);
        }
    }

    public SPNewsFeedModel getPost() {
        return post;
    }

    public void setPost(SPNewsFeedModel post) {
        this.post = post;
    }

    /**
     * Returns an empty string when no title has been built.
     */
    public CharSequence getConversationTitle() {
        if (ValidationUtils.isNotNull(conversationTitle)) {
            return conversationTitle.build();
        }
        return "";
    }

    private boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public void setCaseListener(CaseListener caseListener) {
        this.caseListener = caseListener;
    }

    @Override
    public boolean isSearchActive() {
        return false;
    }

    public void setGroup(ModelGroup group) {
        this.group = group;
    }

    public void setChat(ModelChat chat) {
        this.chat = chat;
    }

    /**
     * Expects group to be set already, since its type is read first. Open groups use the full DAO
     * member list; otherwise the member list is extended with chat recipients and sorted by name.
     */
    public void loadGroupMembers(UUID groupId) {
        ArrayList<ModelGroupMember> tempGroupMembers = new ArrayList<>();

        // Both branches fetch the same DAO member list; only non-open groups with a chat go on to
        // add recipients.
        if (ValidationUtils.isEqual(group.getType(), "OPEN")) {
            groupMembers = (ArrayList) repository.getGroupMemberDao().getGroupMembers(groupId);
        } else {

            groupMembers = (ArrayList) repository.getGroupMemberDao().getGroupMembers(groupId);

            if (ValidationUtils.isNotNull(chat)) {
                if (ValidationUtils.isNotNull(chat.getRecipients()) && ValidationUtils.isNotEmpty(chat.getRecipients())) {
                    for (UUID recipientId : chat.getRecipients()) {
                        ModelGroupMember recipient = repository.getGroupMemberDao().getGroupMember(chat.getGroupId(), recipientId);

                        if (ValidationUtils.isNotNull(recipient)) {
                            // A recipient is added only if it is not the logged-in user, has role
                            // "USER" and is not the chat's sender.
                            if (!recipient.getUserId().equals(ApplicationFile.getInstance().getSession().getLoggedInUserId())
                                    && recipient.getRole().equals("USER")
                                    && !recipient.getUserId().equals(chat.getFromUserId())) {
                                tempGroupMembers.add(recipient);
                            }
                        }
                    }

                    // Recipients are appended to the member list loaded above, then the combined
                    // list is sorted by name.
                    groupMembers.addAll(tempGroupMembers);

                    ChatTextUtils.sortMembersByName(groupMembers);
                } else {
                    groupMembers = (ArrayList) repository.getGroupMemberDao().getGroupMembers(groupId);
                }
            }
        }

        // The title's count is the size of the final list; with 5 members it reads the
        // in_conversation_with text, a space, then "5" followed by the people string.
        if (ValidationUtils.isNotEmpty(groupMembers)) {
            conversationTitle = new SpannableBuilder()
                    .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                    .pushSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorTextPrimary)))
                    .append(getString(R.string.in_conversation_with))
                    .append(" ")
                    .popSpan()
                    .pushSpan(new StyleSpan(Typeface.BOLD))
                    .pushSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.colorAccent)))
                    .append(groupMembers.size() + getString(R.string.people))
                    .popSpan()
                    .popSpan()
                    .popSpan();
        } else {
            // An empty member list still gets a title, so the header card is shown with the
            // no-one-else message.
            conversationTitle = new SpannableBuilder()
                    .pushSpan(new CustomTypefaceSpan(Typeface.create("sans-serif-medium", Typeface.NORMAL)))
                    .append(getString(R.string.no_one_else_in_this_conversation))
                    .popSpan();
        }
    }
}
