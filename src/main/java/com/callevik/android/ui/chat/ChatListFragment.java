/*
 * Shows one group's or one contact's message list and runs the composer under it, as the view of
 * ChatListPresenter. onCreate points the presenter at its group or contact; onCreateView binds the
 * views once, wires the listeners and asks for chats, which come back through callbacks such as
 * appendChats. Chat changes come from the AppEventBus stream and, between onResume and onPause,
 * from EventBus handlers, and apply only to this screen's locally stored chats. Composer text is
 * kept as a per-screen draft, scanned for link previews and sent as a new ModelChat. The reply
 * target, pollGroupId and ActivityChatScreen.chatMode are static, so all instances share them.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.ui.base.BaseFragment;
import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.PagerSnapHelper;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;
import com.giphy.sdk.ui.views.GiphyDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.ConfirmBoxDialogFragment;
import com.callevik.android.Jobs.JobDownloadGIF;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.models.FeatureVisibilityConfiguration;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.GroupDisplayConfiguration;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelFormAnswerSummary;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.models.NotificationChatTemplate;
import com.callevik.android.models.Predicate;
import com.callevik.android.models.SearchOperationPojo;
import com.callevik.android.models.TimeLineTab;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BaseActivity2;
import com.callevik.android.ui.chat.gridview.GroupGridViewActivity;
import com.callevik.android.ui.chat.searchfilter.SearchFilterFragment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.ui.comments.CommentsActivity;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.BaseLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.ExpandableLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.label.SimpleLabelFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.EditTextFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.MinMaxFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.MultiSelectViewFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.view.SelectViewFilterModel;
import com.callevik.android.ui.groups.ActivityGroupMembers;
import com.callevik.android.ui.location.LocationAttachmentActivity;
import com.callevik.android.ui.poll.PollViewActivity;
import com.callevik.android.ui.profile.GroupMemberSearchView;
import com.callevik.android.ui.profile.UserProfileActivity;
import com.callevik.android.ui.search.SearchTextHolder;
import com.callevik.android.ui.tag.TagChipView;
import com.callevik.android.widgets.ChatEditText;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.android.widgets.ImageLoader;
import com.callevik.android.widgets.layoutmanager.PreCachingLayoutManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator2;

import app.actions.DeleteFormClickListener;
import app.actions.ImagePickerClickListener;
import menu.AttachmentItemsListener;
import app.callbacks.Callback;
import com.callevik.android.ui.login.forgetPassword.enterEmailOTP.EnterEmailOTPFragment.DismissCallback;
import app.callbacks.EnabledProvider;
import app.callbacks.LabelSource;
import app.callbacks.ItemTextUtils;
import app.callbacks.ListCallback;
import app.formfields.CardConfigBuilder;
import chat.list.adapter.ChatListAdapter;
import app.holders.ChatCarrier;
import app.holders.ChatCarrierThird;
import chatevents.ChatScreenEvent;
import app.holders.ChatCarrierAlt;
import app.holders.ChatHandle;
import app.holders.ChatWrapper;
import app.holders.MessageState;
import app.holders.PlaceholderFive;
import chatevents.ShowStatusEvent;
import di.AppComponent;
import dates.DateFormatUtils;
import dialogs.ContactPickerDialog;
import eventbus.AppEventBus;
import app.chat.FormAnswerListener;
import connectivity.ConnectivityChecker;
import app.mention.SelectableMemberList;
import app.navigation.ActivityNavigator;
import data.DataRepository;
import searchevents.SearchQueryEvent;
import app.chat.search.SearchActionModeCallback;
import app.api.ItemSelectionListener;
import swipe.ItemSelectListener;
import swipe.RecyclerItemClickHandler;
import rx.tasks.RxTaskRunner;
import platform.ThemeUtils;
import trackerevents.AnalyticsEvent;
import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;
import app.util.CommentStore;
import app.util.FileUtils;
import com.callevik.android.widgets.ImageLoader;
import app.util.PermissionCallback;
import app.util.PermissionUtils;
import app.util.ViewUtilities;
import validation.ValidationUtils;
import de.greenrobot.event.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import androidx.recyclerview.widget.DiffUtil;

import diff.ChatDiffCallback;

public class ChatListFragment extends ChatListFragmentBase implements ChatListView, ChatItemActions, AttachmentItemsListener, EnabledProvider {
    /**
     * Passed to ImagePickerClickListener from openCameraCapture.
     */
    public static int maxRecipients = 4;
    /**
     * Static reply target shared by every instance. The chat builders copy it into each new chat,
     * so it stays attached until setParentChat(null) clears it; that clear also hides the reply
     * header through PlaceholderFive.
     */
    public static ParentChat parentChat;
    /**
     * Static, and reset to null by onCreateView. While it is set, handleChatSent reloads that poll
     * after each sent chat, and clearPollGroup drops the presenter's poll listener on pause.
     */
    public static UUID pollGroupId;
    @BindView(com.callevik.policeERP.R.id.chat_recycle_view)
    EmptyRecyclerView mChatRecyclerView;
    @BindView(com.callevik.policeERP.R.id.chat_parent_layout)
    RelativeLayout mChatParentLayout;
    @BindView(com.callevik.policeERP.R.id.dateText)
    TextView mDateText;
    /**
     * Dereferenced in onCreate through setupChatSource, so it has to be assigned before the
     * fragment is created. The group, the contact and the disposables are all read through it.
     */
    public ChatListPresenter<ChatListView> chatPresenter;
    @BindView(com.callevik.policeERP.R.id.linearLayoutMessages)
    LinearLayout linearLayoutMessage;
    @BindView(com.callevik.policeERP.R.id.linearLayoutShimmerEffect)
    RelativeLayout linearLayoutShimmer;
    @BindView(com.callevik.policeERP.R.id.shimmer_view_container_chats)
    ShimmerFrameLayout shimmerFrameLayoutChats;
    @BindView(com.callevik.policeERP.R.id.shimmer_view_container_chats2)
    ShimmerFrameLayout shimmerFrameLayoutChats2;
    @BindView(com.callevik.policeERP.R.id.headerViewChatBox)
    LinearLayout headerViewChatBox;
    @BindView(com.callevik.policeERP.R.id.chatTypeTextView)
    TextView chatTypeTextView;
    @BindView(com.callevik.policeERP.R.id.cancel_reply_image_view)
    ImageView cancelReplyImageView;
    /**
     * Attachment popup built in setupSoftKeyboardPopup from the emoji popup and the attachment
     * options. The composer also reads it as its attachment popup, and handleAdminChange swaps its
     * options when the user's role changes.
     */
    private SoftKeyboardPopup softKeyboardPopup;
    @BindView(com.callevik.policeERP.R.id.replied_chat_linear_layout)
    LinearLayout repliedChatLinearLayout;
    @BindView(com.callevik.policeERP.R.id.repliedUserNameText)
    TextView repliedUserNameText;
    @BindView(com.callevik.policeERP.R.id.repliedCommentMessageTxt)
    TextView repliedCommentMessageTxt;
    /**
     * Visible only while search is active; a click runs the search with fromBottom true.
     */
    @BindView(com.callevik.policeERP.R.id.fab_up)
    FrameLayout bottomFabFrameLayout;
    /**
     * Visible only while search is active; a click runs the search with fromBottom false.
     */
    @BindView(com.callevik.policeERP.R.id.fab_down)
    FrameLayout upFabFrameLayout;
    /**
     * Scroll-to-bottom button. It shows while the last row is off screen, and it hides again,
     * together with the new-message dot, once that row is visible.
     */
    @BindView(com.callevik.policeERP.R.id.fab_down_down)
    public FrameLayout downFabFrameLayout;
    @BindView(com.callevik.policeERP.R.id.bottomView)
    public LinearLayout mBottomViewLinearLayout;
    @BindView(com.callevik.policeERP.R.id.one_to_one_bottom_bar)
    LinearLayout oneToOneChatBottomBar;
    @BindView(com.callevik.policeERP.R.id.link_preview_layout)
    LinearLayout linkPreviewLayout;
    @BindView(com.callevik.policeERP.R.id.backToAllChats)
    public TextView backToAllChatsButton;
    @BindView(com.callevik.policeERP.R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(com.callevik.policeERP.R.id.attachment_icon)
    ImageButton attachmentIcon;
    @BindView(com.callevik.policeERP.R.id.media_directory_icon)
    LinearLayout mediaDirectoryIcon;
    @BindView(com.callevik.policeERP.R.id.url_title_text)
    TextView urlTitle;
    @BindView(com.callevik.policeERP.R.id.url_description_text)
    TextView urlDescription;
    @BindView(com.callevik.policeERP.R.id.url_image)
    ImageView urlImage;
    @BindView(com.callevik.policeERP.R.id.reply_chat_image_view)
    ImageView replyChatImageView;
    @BindView(com.callevik.policeERP.R.id.image_view_notification)
    ImageView notificationImageView;
    @BindView(com.callevik.policeERP.R.id.actionOptionLayout)
    LinearLayout actionOptionLayout;
    @BindView(com.callevik.policeERP.R.id.broadcastMessageButton)
    LinearLayout broadcastMessageButton;
    @BindView(com.callevik.policeERP.R.id.broadCastImageView)
    LinearLayout broadCastImageView;
    public SearchFilterFragment searchFilterFragment;
    @BindView(com.callevik.policeERP.R.id.sendMessageButton)
    public LinearLayout sendMessageButton;
    @BindView(com.callevik.policeERP.R.id.cancel_link_preview)
    ImageView cancelLinkPreview;
    @BindView(com.callevik.policeERP.R.id.removeHeaderViewForChatBoxImageView)
    ImageView removeHeaderViewForChatBoxImageView;
    @BindView(com.callevik.policeERP.R.id.collapseView)
    LinearLayout selectRecipientsButton;
    @BindView(com.callevik.policeERP.R.id.error_text)
    TextView errorText;
    /**
     * Color strings picked by hashing a sender key in pickBubbleColor and passed to
     * Color.parseColor, so each entry has to be a string that method accepts.
     */
    @BindArray(com.callevik.policeERP.R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    public SearchActionModeCallback searchActionCallback;
    ChatTabsView activityCallback;
    private LinearLayoutManager layoutManager;
    /**
     * Members offered by the recipients picker. It is filled from the presenter's member list in
     * onCreateView and replaced by showSearchResults. The select-recipients click reads its size,
     * so it has to be set by then.
     */
    ArrayList recipientsList;
    private ChatListAdapter chatAdapter;
    /**
     * An EditText used as the tappable new-chat bar. Its focusable-in-touch-mode flag doubles as
     * the composer-open state: expanding sets it true, collapsing sets it false, and each opening
     * path expands only while it is false.
     */
    @BindView(com.callevik.policeERP.R.id.newChatOptionsLinearLayout)
    public EditText startNewChatLinearLayout;
    /**
     * Collapse target width. It is read from the bar's layout params in setupClickListeners,
     * before any expand animation changes them.
     */
    public int startNewChatWidth;
    @BindView(com.callevik.policeERP.R.id.popup_ed_one_to_one)
    public ChatEditText oneToOneChatEditText;
    /**
     * Cleared by the back-to-all-chats button. While it is false, scrolling upward with the first
     * visible row at position 30 or lower loads more chats.
     */
    public boolean showAllChats = false;
    private SelectableMemberList<ModelGroupMember> memberAdapter;
    @BindView(com.callevik.policeERP.R.id.chatoptionsLayout)
    public LinearLayout chatOptionsLinearLayout;
    @BindView(com.callevik.policeERP.R.id.fab_menu_button1)
    public FloatingActionButton floatingActionButton;
    UUID groupId;
    @BindView(com.callevik.policeERP.R.id.indicator)
    CircleIndicator2 indicator;
    /**
     * Members picked through the composer's mention list (see initAdapterData). saveChatToDb turns
     * them into a mention template for the next chat and then empties the list.
     */
    private final List<ModelGroupMember> pendingRecipients = new ArrayList<>();
    /**
     * True until the first batch reaches appendChats, which then scrolls to the last unseen chat
     * or to the highlighted one. handleChatStatus sets it again so that a reload scrolls the same
     * way. While it is true, scrolling with the first visible row at position 10 or lower loads
     * more chats even when showAllChats is set.
     */
    private boolean initialLoad = true;
    /**
     * Handed to the list adapter in setupRecyclerView; this fragment only exposes it through
     * getScrollSubject.
     */
    public PublishSubject<Integer> scrollPositionSubject = PublishSubject.create();
    /**
     * Each value pushed here schedules a chat load. setupScrollListener collapses a burst of
     * values into one load, made after an 850 ms pause.
     */
    public PublishSubject<Integer> scrollDebounceSubject = PublishSubject.create();
    /**
     * Recipients picked in the recipients dialog. It is reset to null whenever the composer opens,
     * closes or sends. It is merged with the admins to show who will see an admins-only chat.
     */
    private ArrayList<ModelGroupMember> selectedMembers;
    /**
     * The group's admins, loaded in onCreateView; they are the base audience of an admins-only
     * chat.
     */
    private ArrayList<ModelGroupMember> groupMembers;
    View rootView;
    /**
     * Connectivity listener. onResume starts it for the vertical list only, and onPause stops and
     * drops it.
     */
    private ConnectivityChecker keyboardListenerHandle;
    private GroupDisplayConfiguration groupDisplayConfiguration;
    /**
     * Form filters applied last. While filterActive is true, each chat add, update or form change
     * reruns runFilterSearch with these filters and filterGroupIndex.
     */
    public ArrayList<BaseFilterModel> filterModels;
    public FeatureVisibilityConfiguration featureVisibility;
    public boolean filterActive;
    public int filterGroupIndex;
    public ActivityGroupMembers groupActivityMembers = new ActivityGroupMembers();
    public ChatSearchFilterModel chatSearchFilter = new ChatSearchFilterModel();
    /**
     * Holds the composer draft, not a search query. The text watcher stores the text here, or null
     * when the text is blank. getDraftInput reads it for the send checks and for the new group
     * chat's text.
     */
    private String searchText = "";
    /**
     * True while the search action mode is open. The scroll listener leaves the down button alone
     * then, because hideSearchChrome has hidden it.
     */
    private boolean searchActive = false;
    /**
     * True when a new group chat goes to admins only, plus any picked recipients. It is set by
     * updateChatTypeLabel and by the recipients picker, and read by refreshMembersList and by the
     * click on the chat-type label.
     */
    private boolean sendToAdminsOnly = false;
    /**
     * URL whose preview was requested last; onLinkPreviewLoaded stamps it on the preview media.
     */
    private String linkUrl = "";
    /**
     * Non-null when the composer has a loaded preview; a send then builds a LINK chat that carries
     * this preview as its media.
     */
    private MediaAnswer linkPreviewMedia = null;
    /**
     * Last URL word the text watcher acted on. Each edit is compared with it so that an unchanged
     * URL is not fetched again. Emptying the text or collapsing the composer resets it.
     */
    private String lastLinkUrl = "";
    /**
     * Members who will see the new chat. refreshMembersList either refills it or replaces it with
     * the DAO's list. It goes to the GIF download job, to attachment selection and to the mention
     * list.
     */
    private ArrayList<ModelGroupMember> currentMembers = new ArrayList<>();
    /**
     * First and last rows on screen after the last scroll, both -1 before any scroll. They are
     * passed to searches and to findNearestValidIndex when a row is selected.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    /**
     * Created in onCreateView, fed by SearchQueryEvent posts, and handed to the presenter through
     * getSearchQuerySubject.
     */
    private PublishSubject<String> searchSubject;
    /**
     * Created in setupDateHeader, which runs before the scroll listener that pushes the first
     * visible position into it.
     */
    private PublishSubject<Integer> positionSubject;
    /**
     * Chat types whose rows react to a swipe.
     */
    private final List<String> allowedChatTypes = new ArrayList<>();
    /**
     * From the "open_comments" argument; openPendingComments acts on it once and then clears it.
     */
    private boolean openComments = false;
    /**
     * From the "horizontalView" argument. It selects the horizontal paging list and turns off the
     * date header, the loader rows and the swipe actions.
     */
    public boolean highlightMediaChat = false;
    /**
     * From the "highlightMediaChat" argument. It asks appendChats to scroll to chatId, and it
     * stays true until that chat is found.
     */
    private boolean highlightMediaChatFlag;
    /**
     * Chat named in the arguments; it is the target of highlighting and of the pending comments
     * screen.
     */
    private UUID chatId;
    private UUID contactId;
    /**
     * From the "from_case" argument. onCreateView then hides the composer and loads only the
     * answers listed in answerIds.
     */
    private boolean fromCase = false;
    private UUID formId;
    private ArrayList<UUID> answerIds;
    /**
     * Text from the arguments; restoreOneToOneDraft puts it in the composer.
     */
    private String intentText = "";
    private EmojiPopup emojiPopup = null;
    /**
     * Recipient ids that saveChatToDb attaches to the next chat; null when none are picked.
     */
    private ArrayList<UUID> selectedUserIds;
    /**
     * Set in onAttach only when the host implements ChatListHost. Without it getAdapter returns
     * null, and notifyChatUpdated needs it to be set.
     */
    private ChatListHost hostListener;

    /**
     * EventBus delivers this on the main thread, and only while the fragment is registered
     * (onResume to onPause). A refresh request rebinds every row without reloading the data.
     */
    public void onEventMainThread(ShowStatusEvent showStatusEvent) {
        if (showStatusEvent != null) {
            if (showStatusEvent.shouldRefresh()) {
                refreshChatItems();
            }

        }
    }

    public void onEventMainThread(ChatScreenEvent event) {
    }

    /**
     * A chat whose send was processed (a form answer's response, a media upload that ended) is
     * shown as it now stands: its status, workflow and action buttons.
     */
    public void onEventMainThread(ChatHandle event) {
        // Wrapped in ChatCarrierAlt so that it goes through the same visibility and local-store
        // checks as updates from the Rx stream.
        handleChatUpdated(new ChatCarrierAlt(event.getChat()));
    }

    /**
     * True for a chat of the open group. On a contact screen it is true for a one-to-one chat with
     * that contact. A group chat never shows on a contact screen, because isChatInGroupOrContact
     * requires a null group id.
     */
    public boolean isChatVisible(ModelChat chat) {
        return isChatInCurrentGroup(chat) || isChatInGroupOrContact(chat);
    }

    /**
     * Wires two load triggers: values pushed to scrollDebounceSubject, and upward scrolls near the
     * start of the list.
     */
    private void setupScrollListener() {
        // throttleWithTimeout waits for 850 ms without a new value and then emits the latest one.
        // A burst of pushes 100 ms apart therefore causes a single loadChats, 850 ms after the
        // last push. Errors are printed instead of reaching RxJava's unhandled-error path.
        getDisposables().add(scrollDebounceSubject.throttleWithTimeout(850L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        chatPresenter.loadChats(false);
                    }
                }, throwable -> logError(throwable)));
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are adapter positions, and both are -1 when no row is laid out.
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                // Skips frames where nothing is laid out or where one row fills the viewport, so
                // the stored range and the date header keep their last values.
                if (first == -1 || first == last) return;
                // While search is open, the down button stays as hideSearchChrome left it.
                if (ValidationUtils.isFalse(searchActive)) {
                    updateDownFab();
                }
                if (first <= firstVisiblePosition) {
                    int previousFirst = firstVisiblePosition;
                }
                firstVisiblePosition = first;
                lastVisiblePosition = last;
                positionSubject.onNext(firstVisiblePosition);

                // && binds tighter than ||, so this reads (initialLoad && first <= 10) || (first
                // <= 30 && !showAllChats). For example, first = 25 after the first load with
                // showAllChats false passes, while first = 40 never passes.
                if (initialLoad && first <= 10 || first <= 30 && ValidationUtils.isFalse(showAllChats)) {
                    // dy < 0 is a scroll toward the top of the vertical list, and each such frame
                    // asks the presenter for more chats.
                    if (dy < 0) {
                        chatPresenter.loadChats(false);
                    }
                    // In the horizontal layout, a rightward scroll asks for more chats in the same
                    // way.
                    if (dx > 0 && isHorizontalLayout()) {
                        chatPresenter.loadChats(false);
                    }
                }

            }
        });
    }

    /**
     * getChatCount returns the last visible position, so this compares that position with the last
     * index. With 50 rows and row 49 visible, the button and the new-message dot hide; with row 45
     * as the last visible row, the button shows.
     */
    public void updateDownFab() {
        if (isAtLastPosition(getChatCount())) {
            downFabFrameLayout.setVisibility(View.GONE);
            notificationImageView.setVisibility(View.GONE);
        } else {

            downFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error consumer for the Rx subscriptions here; it only prints the stack trace.
     */
    private static void logError(Throwable t) {
        t.printStackTrace();
    }

    /**
     * The close icon collapses the composer back to the bar's original width over 200 ms.
     * Collapsing also resets the reply, the recipients and the link preview.
     */
    private void setupRemoveHeaderClick() {
        removeHeaderViewForChatBoxImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateStartNewChatWidth(startNewChatLinearLayout, 200, startNewChatWidth);
            }
        });
    }

    /**
     * Needs an open group. The text is the draft trimmed, or "" when the draft is null or empty.
     * The mode comes from the shared chatMode and the reply target from the static parentChat, so
     * a reply or a broadcast carries into the new chat.
     */
    private ModelChat buildNewGroupChat(String type) {
        ModelChat modelChat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), sessionStore.getLoggedInUserId(), getCurrentGroup().getGroupId(), ValidationUtils.isNotEmpty(getDraftInput()) ? getDraftInput().trim() : "", type);
        modelChat.setMode(ActivityChatScreen.chatMode);
        modelChat.setParentChat(getParentChat());
        return modelChat;
    }

    /**
     * Snapshot of the replied-to chat, stored on new chats: its id, its type, either its first
     * media item or its text, and its sender.
     */
    private ParentChat buildParentChat(ModelChat chat) {
        ParentChat parentChat = new ParentChat();
        parentChat.setChatId(chat.getChatId());
        parentChat.setType(chat.getType());

        // Media that is not external is kept as media info, everything else keeps its text
        if (ValidationUtils.hasItems(chat.getMedia()) && ValidationUtils.isNotNull(chat.getMedia())
                && ValidationUtils.isNotNull(chat.getMedia().get(0))
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).isExternalMedia())
                && (ValidationUtils.notEquals(chat.getType(), "TEXT") || ValidationUtils.notEquals(chat.getType(), "LINK"))) {
            parentChat.setMediaInfo((MediaAnswer) chat.getMedia().get(0));
        } else {
            parentChat.setText(chat.getText());
        }

        // getFromUserId() has to be non-null here, because it is turned into a string.
        ParentChatSender parentChatSender = new ParentChatSender();
        parentChatSender.setUserId(chat.getFromUserId().toString());
        parentChatSender.setUserName(chat.getSenderName());

        parentChat.setParentChatSender(parentChatSender);

        return parentChat;
    }

    /**
     * Needs an open contact; the caller passes text that is already trimmed. Company id, mode and
     * reply target are set as for group chats.
     */
    private ModelChat buildNewOneToOneChat(String type, String text) {
        ModelChat newOneToOneModelChat = ModelChat.getNewOneToOneModelChat(text, getContact().getUserId(), sessionStore.getLoggedInUserId(), type);
        newOneToOneModelChat.setCompanyId(sessionStore.getCompanyId());
        newOneToOneModelChat.setMode(ActivityChatScreen.chatMode);
        newOneToOneModelChat.setParentChat(getParentChat());
        return newOneToOneModelChat;
    }

    @Override
    public ModelGroupMember getCurrentMember() {
        return chatPresenter.getCurrentGroupMember();
    }

    /**
     * Drafts are keyed by group id on group screens and by contact user id on contact screens;
     * with neither, nothing is stored. A null text keeps the key but maps it to null, which
     * getDraftForId then returns as no draft.
     */
    private void saveDraft(String chatText) {
        if (ValidationUtils.isNotNull(getCurrentGroup())) {
            storeDraft(chatText, getCurrentGroup().getGroupId());
        } else if (ValidationUtils.isNotNull(getContact())) {
            storeDraft(chatText, getContact().getUserId());
        }
    }

    /**
     * Reads the session's draft map, creates it when it is absent, puts the text and writes the
     * map back. The text watcher calls this for every change.
     */
    private void storeDraft(String chatText, UUID id) {
        HashMap<UUID, String> hashMap;
        if (ValidationUtils.isNull(ApplicationFile.getInstance().getSession().getUnsentChatMessages())) {
            hashMap = new HashMap<>();
        } else {
            hashMap = ApplicationFile.getInstance().getSession().getUnsentChatMessages();
        }
        hashMap.put(id, chatText);
        ApplicationFile.getInstance().getSession().setUnsentChatMessages(hashMap);
    }

    /**
     * Collapses the composer into the new-chat bar. Each frame repeats the same idempotent resets:
     * keyboard, recipients, reply, emoji popup, bottom bar and header. Each frame also clears the
     * bar's focusable-in-touch-mode flag so the open handlers know the composer is closed. The end
     * listener then drops the link preview state.
     */
    private void animateStartNewChatWidth(View view, int expandDuration, int targetWidth) {
        // Animates from the current width to the target, for example from 756 px back to
        // startNewChatWidth.
        ValueAnimator expandAnimator = ValueAnimator.ofInt(view.getWidth(), targetWidth);
        expandAnimator.setInterpolator(new DecelerateInterpolator());
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().width = (Integer) animation.getAnimatedValue();
                view.requestLayout();
                if (ValidationUtils.isNotNull(ViewUtilities.unwrapBaseContext(getContext()))) {
                    ViewUtilities.hideKeyboard(ViewUtilities.unwrapBaseContext(getContext()), oneToOneChatEditText);
                }
                chatOptionsLinearLayout.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
                selectedMembers = null;
                setRecipientIds(null);
                repliedChatLinearLayout.setVisibility(View.GONE);
                // Clearing the reply target posts PlaceholderFive, which hides the reply header.
                setParentChat(null);
                if (ValidationUtils.isNotNull(emojiPopup)) {
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                }
                oneToOneChatBottomBar.setVisibility(View.GONE);
                headerViewChatBox.setVisibility(View.GONE);

                // Bring the keyboard down
                startNewChatLinearLayout.setFocusableInTouchMode(false);
                startNewChatLinearLayout.invalidate();

            }
        });

        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Emptying lastLinkUrl as well lets the same URL get a preview again the next time it
            // is typed.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ValidationUtils.isNotNull(getLinkPreviewMedia())) {
                    setLinkPreviewMedia(null);
                }

                linkUrl = "";
                lastLinkUrl = "";
                linkPreviewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });


        expandAnimator.setInterpolator(new DecelerateInterpolator());
        // The duration comes from the caller; every call in this class passes 200 ms.
        expandAnimator.setDuration(expandDuration);
        expandAnimator.start();
    }

    /**
     * text is the composer text, isBlank is true when it is blank after trimming, and isOverLimit
     * is true when it is over the limit. Blank text hides the send button. Over-limit text keeps
     * the button visible but disables it at half alpha and shows a counter. For 5000 characters the
     * counter reads "<label>5000/4999 ". The caller sets errorText visibility.
     */
    private void updateSendButton(CharSequence text, boolean isBlank, boolean isOverLimit) {
        sendMessageButton.setVisibility(isBlank ? View.GONE : View.VISIBLE);

        if (!isBlank) {
            if (isOverLimit) {
                // The send button's click also refuses text longer than 4999 characters, so the
                // disabled state is not the only guard.
                sendMessageButton.setEnabled(false);
                sendMessageButton.setAlpha(0.5f);
                String display = getString(com.callevik.policeERP.R.string.character_limit_exceeded) + text.length() + "/4999 ";
                errorText.setText(display);
            } else {
                sendMessageButton.setEnabled(true);
                sendMessageButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Asks for both location permissions, and opens the location picker only once they are
     * granted.
     */
    @Override
    public void openLocationPicker() {
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        PermissionUtils.requestPermissions(getBaseActivity(), perms, true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(ViewUtilities.unwrapBaseContext(getContext()),
                                LocationAttachmentActivity.class);
                        // Started on the activity, so the result (request code 1000) goes to the
                        // activity's onActivityResult, not to this fragment's.
                        getBaseActivity().startActivityForResult(intent, 1000);
                    }
                });
    }

    /**
     * Scrolls to index getItemCount() - 1. When getItemCount() is not positive it falls back to 0,
     * so the position is never negative.
     */
    public void scrollToBottom() {
        int position = 0;
        if (chatAdapter.getItemCount() > 0) position = chatAdapter.getItemCount() - 1;
        mChatRecyclerView.scrollToPosition(position);
    }

    /**
     * False until the adapter exists. Otherwise true once position reaches getItemCount() - 1.
     */
    private boolean isAtLastPosition(int position) {
        return (chatAdapter != null) && (position >= chatAdapter.getItemCount() - 1);
    }

    /**
     * Null until onCreateView calls initSearchSubject.
     */
    @Override
    public PublishSubject<String> getSearchQuerySubject() {
        return searchSubject;
    }

    @Override
    public Context getHostContext() {
        return ViewUtilities.unwrapBaseContext(getContext());
    }

    /**
     * Applies to contact screens only. It requires that no group is open, that contactId is set,
     * that the chat has no group id, and that the contact is the chat's sender or receiver. For
     * example, a chat from the logged-in user to contactId matches through getToUserId.
     */
    private boolean isChatInGroupOrContact(ModelChat chat) {
        return ValidationUtils.isNull(getCurrentGroup()) && ValidationUtils.isNotNull(contactId) && ValidationUtils.isNull(chat.getGroupId())
                && (ValidationUtils.isNotNull(chat.getToUserId()) && ValidationUtils.isSame(chat.getToUserId(), contactId)
                || ValidationUtils.isNotNull(chat.getFromUserId()) && ValidationUtils.isSame(chat.getFromUserId(), contactId));
    }

    /**
     * True only when both group ids are present and equal, so chats of other groups are dropped.
     */
    private boolean isChatInCurrentGroup(ModelChat chat) {
        return ValidationUtils.isNotNull(chat.getGroupId())
                && ValidationUtils.isNotNull(getCurrentGroup())
                && ValidationUtils.isNotNull(getCurrentGroup().getGroupId())
                && ValidationUtils.isSame(getCurrentGroup().getGroupId(), chat.getGroupId());
    }

    @Override
    public void onChatsCleared() {
    }

    /**
     * Runs the task on the UI thread through the list view's message queue, after the work already
     * queued there.
     */
    @Override
    public void postAction(Runnable process) {
        mChatRecyclerView.post(process);
    }

    /**
     * Returns the last visible position, which is an index and not a count; it is -1 when nothing
     * is laid out.
     */
    @Override
    public int getChatCount() {
        return layoutManager.findLastVisibleItemPosition();
    }

    /**
     * The color is stable for a given key. pickBubbleColor hashes the name, plus the id when one
     * is given, so the same name under two ids can get different colors.
     */
    private void setSenderNameColor(TextView repliedUserNameText, String senderName, UUID userId) {
        int color;
        repliedUserNameText.setText(senderName);
        if (ValidationUtils.isNotNull(userId)) {
            color = Color.parseColor(pickBubbleColor(senderName + userId));
        } else
            color = Color.parseColor(pickBubbleColor(senderName));
        repliedUserNameText.setTextColor(color);
    }

    @Override
    public String[] getFilterOptions() {
        return chatBubbleColorCodes;
    }

    @Override
    public boolean isHorizontalLayout() {
        return highlightMediaChat;
    }

    public boolean isSelectionMode() {
        return false;
    }

    /**
     * Swaps the row in place, then may show the new-message dot for a change near the bottom.
     */
    @Override
    public void replaceChatItem(int position, ModelChat chat, boolean isNearBottom) {
        chatAdapter.replaceChatAt(position, chat);
        updateNotificationVisibility(isNearBottom);
    }

    @Override
    public void onGroupIdMissing() {
        showLongToast(com.callevik.policeERP.R.string.groupId_is_null);
    }

    /**
     * Dismisses the progress dialog on the main thread, so the presenter can call this from any
     * thread.
     */
    @Override
    public void hideLoading() {
        ApplicationFile.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgressOnUiThread();
            }
        });

    }

    @Override
    public void showError(String message) {
        showMessage(message);

    }

    /**
     * A form filled in the bottom sheet is submitted through the presenter, together with the host
     * activity.
     */
    private void openFormSelector() {
        ChatActionsBottomSheet.show(repository, (BaseActivity) requireActivity(), chatPresenter.getGroupId(), new FormAnswerListener() {
            @Override
            public void onFormSubmitted(ModelForm mForm, ModelFormAnswer mFormAnswer) {
                chatPresenter.submitForm((BaseActivity) ViewUtilities.unwrapBaseContext(getContext()), mForm, mFormAnswer);
            }

        });
    }

    /**
     * Opens the GIPHY picker with GIFs selected first; recents, emoji, stickers and text are also
     * offered.
     */
    private void openGiphyDialog() {
        com.giphy.sdk.ui.GPHSettings settings = new com.giphy.sdk.ui.GPHSettings();
        settings.setTheme(GPHTheme.Light);
        settings.setStickerColumnCount(3);
        settings.setEnableDynamicText(true);
        settings.setEnablePartnerProfiles(true);
        settings.setShowConfirmationScreen(true);
        settings.setGridType(GridType.waterfall);
        GPHContentType gif = GPHContentType.gif;
        settings.setSelectedContentType(gif);
        settings.setMediaTypeConfig(new GPHContentType[]{GPHContentType.recents, gif, GPHContentType.emoji, GPHContentType.sticker,
                GPHContentType.text});
        GiphyDialogFragment fragment = GiphyDialogFragment.Companion.newInstance(settings, "YOUR_GIPHY_API_KEY", Boolean.TRUE);
        fragment.setGifSelectionListener(new GiphyDialogFragment.GifSelectionListener() {
            @Override
            public void onGifSelected(Media media, String searchTerm, GPHContentType type) {
                try {
                    // When offline, or when the result has no URL, it only shows a toast. Any
                    // exception dismisses the progress dialog shown below and is logged.
                    if (AppUtils.isNetworkConnected()) {
                        if (ValidationUtils.isNotNull(media.getUrl())) {
                            MediaAnswer answer = new MediaAnswer();
                            answer.setName(media.getTitle() + ".gif");
                            // The GIF URL of the original rendition is downloaded, and the file is
                            // named after the title plus ".gif".
                            answer.setUrl(media.getImages().getOriginal().getGifUrl());
                            answer.setContentType("image/gif");
                            // The download job is tagged with the media's local id.
                            answer.setLocalMediaId(UUID.randomUUID().toString());
                            AppUtils.showProgressOnUiThread(ViewUtilities.unwrapBaseContext(getContext())
                                    .getString(com.callevik.policeERP.R.string.loading_gif));
                            // The download job gets the current group or contact and the audience
                            // list (getSelectedMembers returns currentMembers).
                            JobDownloadGIF.startGIFDownload(getCurrentGroup(), getContact(), answer, getSelectedMembers());
                        } else {
                            ViewUtilities.showShortToast(ViewUtilities.unwrapBaseContext(getContext())
                                    .getString(com.callevik.policeERP.R.string.this_file_format_is_not_supported));
                        }
                    } else {
                        ViewUtilities.showShortToast(ViewUtilities.unwrapBaseContext(getContext())
                                .getString(com.callevik.policeERP.R.string.no_internet_available_check_your_internet_connection));
                    }
                } catch (Exception e) {
                    AppUtils.dismissProgressOnUiThread();
                    ViewUtilities.showLongToastResource(com.callevik.policeERP.R.string.some_error_occurred_please_try_again);
                    AppUtils.logException(e);
                }
            }

            @Override
            public void didSearchTerm(String term) {
            }

            @Override
            public void onDismissed(GPHContentType type) {
            }
        });
        fragment.show(getFragmentManager(), "giphy_dialog");
    }

    /**
     * Posted, so the adapter change happens on the UI thread after the pending work.
     */
    @Override
    public void refreshChatAt(int position) {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.refreshChatAt(position);
            }
        });
    }

    /**
     * Picks a contact through the system contacts picker once READ_CONTACTS is granted.
     */
    @Override
    public void openContactPicker() {
        String[] perms = {Manifest.permission.READ_CONTACTS};

        PermissionUtils.requestPermissions(getBaseActivity(), perms, true,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Request code 1012; the result goes to the activity.
                        getBaseActivity().startActivityForResult(intent, 1012);
                    }
                });
    }

    /**
     * Handles a finished send. For a chat of this screen, it records a pending chat id when the
     * store has no pending chats for the group or contact, then inserts or updates the row and
     * reruns an active filter. If pollGroupId is set, that poll reloads whichever chat was sent.
     */
    public void handleChatSent(ChatCarrierThird chatCarrierThird) {
        ModelChat chat = chatCarrierThird.getChat();
        if (chat != null && isChatVisible(chat)) {
            try {
                // Exactly one of the two ids is passed: the group id on group screens, the contact
                // id on contact screens. A failed lookup is printed, and the row is still
                // inserted.
                if (ValidationUtils.isFalse(DataRepository.getInstance().hasPendingChats(
                        getCurrentGroup() != null ? getCurrentGroup().getGroupId().toString() : null,
                        getContact() != null ? getContact().getUserId().toString() : null))) {
                    chatPresenter.setPendingChatId(chat.getChatId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            chatPresenter.upsertChat(chat, isNearBottom());
            if (filterActive) {
                runFilterSearch(getFilterGroupIndex(), getFilterModels());
            }
        }

        if (pollGroupId != null) {
            chatPresenter.loadPoll(pollGroupId);
        }
    }

    /**
     * The parameter receives isNearBottom. The dot shows only when the change landed near the
     * bottom while the down button is visible. It is never hidden here, only in updateDownFab.
     */
    private void updateNotificationVisibility(boolean appendChat) {
        if (appendChat && downFabFrameLayout.getVisibility() == View.VISIBLE) {
            notificationImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also requires the chat to be in the local chat store, so chats this device does not know are
     * ignored.
     */
    public void handleChatAdded(ChatCarrier event) {
        ModelChat chat = event.getChat();
        if (chat == null || !isChatVisible(chat) || !isChatAuthorised(chat.getChatId())) return;
        chatPresenter.upsertChat(chat, isNearBottom());
    }

    /**
     * Subscriber for the AppEventBus stream, set up in onCreateView and run on the main thread.
     * The first matching type wins, and other event types are ignored.
     */
    private void handleRxEvent(Object event) {
        if (event instanceof ChatCarrierAlt) {
            handleChatUpdated((ChatCarrierAlt) event);
        } else if (event instanceof ChatCarrier) {
            handleChatAdded((ChatCarrier) event);
        } else if (event instanceof ChatCarrierThird) {
            handleChatSent((ChatCarrierThird) event);
        } else if (event instanceof MessageState) {
            handleChatStatus((MessageState) event);
        } else if (event instanceof ChatWrapper) {
            handleFormUpdate((ChatWrapper) event);
        } else if (event instanceof PlaceholderFive) {
            hideRepliedChat((PlaceholderFive) event);
        }
    }

    /**
     * Applies a form change without the visibility check and with isNearBottom false, so it never
     * scrolls or shows the new-message dot.
     */
    public void handleFormUpdate(ChatWrapper chatWrapper) {
        if (chatWrapper.getChat() != null) {
            chatPresenter.updateChat(chatWrapper.getChat(), false);
            if (filterActive) {
                runFilterSearch(getFilterGroupIndex(), getFilterModels());
            }
        }
    }

    /**
     * True when the chat id is found in the local chat DAO.
     */
    public boolean isChatAuthorised(UUID chatId) {
        return repository.getChatDao().getChat(chatId) != null;
    }

    @Override
    public synchronized void appendChats(List<ModelChat> chatList, boolean appendChat, DiffUtil.DiffResult diffResult, boolean isNearBottom) {

        // The given diff was worked out off the main thread against the rows shown then; another
        // batch applied since (a chat saved while a page loads) makes it stale, so the change is
        // worked out against the rows shown now, from one copy of the presenter's list (which its
        // next batch changes off the main thread meanwhile).
        List<ModelChat> rows = new ArrayList<>(chatList);
        chatAdapter.replaceChatsAndNotify(rows, DiffUtil.calculateDiff(new ChatDiffCallback(getChats(), rows)));

        // The first batch only scrolls, either to the last unseen chat or to the chat being
        // highlighted. It then returns without opening comments, scrolling to the bottom or
        // showing the dot.
        if (initialLoad) {
            initialLoad = false;
            if (!highlightMediaChatFlag) {
                // new Handler() binds to the calling thread's looper, so the scroll runs in a
                // later message on that looper, after the adapter update.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        chatPresenter.scrollToLastUnseen();
                    }
                });
            } else {
                scrollToHighlightedChat();
            }
            return;
        }
        // Each later batch tries again to reach the highlighted chat, until
        // scrollToHighlightedChat finds it and clears the flag.
        if (highlightMediaChatFlag) {
            scrollToHighlightedChat();
        }

        // Opens the chat's comments once, if the arguments asked for it.
        openPendingComments();
        // A batch that appended chats scrolls to the newest row.
        if (appendChat) {
            scrollToBottom();
        }
        updateNotificationVisibility(isNearBottom);
    }

    /**
     * False until both the layout manager and the adapter exist. Otherwise true when
     * findLastVisibleItemPosition() is within 3 of the last index. With getItemCount() at 50, that
     * is once findLastVisibleItemPosition() is 47 or more.
     */
    public boolean isNearBottom() {

        LinearLayoutManager layoutManager = (LinearLayoutManager) mChatRecyclerView.getLayoutManager();
        return layoutManager != null && chatAdapter != null && layoutManager.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 3;
    }

    /**
     * Same checks as handleChatAdded. The update keeps the row's position, and rerunning an active
     * filter keeps the filtered set in step.
     */
    public void handleChatUpdated(ChatCarrierAlt event) {
        ModelChat chat = event.getChat();
        if (chat == null || !isChatVisible(chat) || !isChatAuthorised(chat.getChatId()))
            return;
        chatPresenter.updateChat(chat, isNearBottom());
        if (filterActive) {
            runFilterSearch(getFilterGroupIndex(), getFilterModels());
        }
    }

    /**
     * A read event carries a change to the user's role. A sent event for the open group reloads
     * the group with initialLoad set, so the next batch scrolls to the last unseen chat again.
     */
    public void handleChatStatus(MessageState event) {
        if (event.getRead()) {
            handleAdminChange(event.getStatus());
        }

        if (ValidationUtils.isTrue(event.getSent()) && ValidationUtils.isNotNull(event.getUuid())
                && ValidationUtils.isNotNull(getCurrentGroup()) && ValidationUtils.isSame(event.getUuid(), getCurrentGroup().getGroupId())) {
            initialLoad = true;
            chatPresenter.refreshChats(fromCase);
        }
    }

    /**
     * Shows or hides the form action row, opens the form picker when the row is clicked, and
     * enables the tabs to match. It needs activityCallback, which is set only when the activity
     * implements ChatTabsView.
     */
    @Override
    public void setFormOptionsVisible(boolean isFormEnabled, boolean isForm) {
        UUID id = chatPresenter.getGroupId();
        try {
            objectMapper.writeValueAsString(id);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        if (ValidationUtils.isFalse(isFormEnabled)) {
            actionOptionLayout.setVisibility(View.GONE);
        } else {
            actionOptionLayout.setVisibility(View.VISIBLE);
        }
        actionOptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFormSelector();
            }
        });

        activityCallback.setTabsEnabled(isFormEnabled);

    }

    @Override
    public void openPollScreen() {
        UUID id = chatPresenter.getGroupId();
        String groupId;
        try {
            // Jackson writes a UUID as a quoted JSON string, so the extra carries the id with its
            // quotes; if serialization fails, the extra is null.
            groupId = objectMapper.writeValueAsString(id);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            groupId = null;
        }
        Intent pollViewIntent = new Intent(ViewUtilities.unwrapBaseContext(getContext()), PollViewActivity.class);
        pollViewIntent.putExtra("groupId", groupId);
        // Request code 10205; the result goes to the activity.
        getBaseActivity().startActivityForResult(pollViewIntent, 10205);

    }

    /**
     * One-shot: clears openComments before opening, so later batches do not reopen the comments.
     */
    private void openPendingComments() {
        if (openComments) {
            openComments = false;
            CommentsActivity.startChatComments(getHostContext(), chatId);
        }

    }

    @Override
    public void onContactMissing() {
        showLongToast(com.callevik.policeERP.R.string.no_contact_is_found);
    }

    @Override
    public void onNoResultFound() {
        showLongToast(com.callevik.policeERP.R.string.no_result_found);
    }

    /**
     * Asks whether to record or to pick a video. The dialog's complete callback starts recording,
     * and its dismiss callback opens the video picker with request code 7466.
     */
    @Override
    public void openVideoPicker() {
        String mediaSelect = getString(com.callevik.policeERP.R.string.select_video_from);
        String cameraText = getString(com.callevik.policeERP.R.string.camera);
        String galleryText = getString(com.callevik.policeERP.R.string.gallery);
        ConfirmBoxDialogFragment.newInstance(new CardConfigBuilder()
                .setText(mediaSelect)
                .setSecondaryText(cameraText)
                .setActionText(galleryText)
                .setIcon(com.callevik.policeERP.R.drawable.exclamation_icon, 60, 60)
                .setStateHandler(new Callback() {
                    @Override
                    public void onComplete() {
                        FileUtils.recordVideo(ViewUtilities.unwrapBaseContext(getContext()), 0, 0, 136314880L);
                    }
                })
                .setEventHandler(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        EasyImage.openVideoPicker((Activity) ViewUtilities.unwrapBaseContext(getContext()), null, 7466);
                    }
                }), getFragmentManager(), "");
    }

    /**
     * Returns the draft for the open group, else for the open contact, else null.
     */
    private String getDraftText() {
        if (ValidationUtils.isNotNull(getCurrentGroup())) {
            return getDraftForId(getCurrentGroup().getGroupId());
        }
        if (ValidationUtils.isNotNull(getContact())) {
            return getDraftForId(getContact().getUserId());
        }
        return null;
    }

    private void setupEditTextListeners() {
        // Returning false from onCreateActionMode cancels the text-selection action mode, so the
        // new-chat bar never shows copy or paste actions.
        startNewChatLinearLayout.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        startNewChatLinearLayout.setLongClickable(false);
        startNewChatLinearLayout.setTextIsSelectable(false);
        // Composer watcher. After each change it updates the link preview; during each change it
        // updates the limit check, the buttons and the saved draft.
        oneToOneChatEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptied text resets all link state, so typing the same URL again fetches its
                // preview again.
                if (s.length() == 0) {
                    lastLinkUrl = "";
                    linkUrl = "";
                    setLinkPreviewMedia(null);
                    linkPreviewLayout.setVisibility(View.GONE);
                    return;
                }
                String input = s.toString();
                // Splits on runs of whitespace. Leading spaces give an empty first word, which is
                // not a URL.
                String[] words = input.split("\\s+");

                // Words before the first URL hide the preview. The first valid URL decides what
                // happens, and the break then ends the loop.
                for (String word : words) {
                    boolean isValidUri = URLUtil.isValidUrl(word);
                    if (!isValidUri) {
                        setLinkPreviewMedia(null);
                        linkPreviewLayout.setVisibility(View.GONE);
                        continue;
                    }
                    if (ValidationUtils.isNotEmpty(lastLinkUrl)) {
                        // Same url: show the preview if it is already loaded, otherwise load it
                        if (lastLinkUrl.equals(word)) {
                            if (ValidationUtils.isNotNull(getLinkPreviewMedia())) {
                                linkPreviewLayout.setVisibility(View.VISIBLE);
                            } else {
                                lastLinkUrl = word;
                                linkUrl = word;
                                setLinkPreviewMedia(null);
                                linkPreviewLayout.setVisibility(View.GONE);
                                if (ValidationUtils.isNotEmpty(linkUrl)) {
                                    chatPresenter.searchLinkPreview(linkUrl);
                                }
                            }

                        } else {
                            // A different url: load its preview
                            lastLinkUrl = word;
                            linkUrl = word;
                            setLinkPreviewMedia(null);
                            linkPreviewLayout.setVisibility(View.GONE);
                            if (ValidationUtils.isNotEmpty(linkUrl)) {
                                chatPresenter.searchLinkPreview(linkUrl);
                            }
                        }

                    } else {
                        // No url was loaded before
                        lastLinkUrl = word;
                        linkUrl = word;
                        if (ValidationUtils.isNotEmpty(linkUrl)) {
                            chatPresenter.searchLinkPreview(linkUrl);
                        }
                    }
                    break;
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isBlank means blank after trimming. isOverLimit means non-blank and longer than
                // 4999 UTF-16 units, so 4999 is still allowed and 5000 is not; an emoji counts as
                // two units.
                boolean isBlank = s.toString().trim().length() == 0;
                boolean isOverLimit = !isBlank && s.length() > 4999;
                errorText.setVisibility((isOverLimit) ? View.VISIBLE : View.GONE);

                // Blank text stores null, so getDraftInput returns null and the saved draft is
                // cleared.
                setDraftInput(isBlank ? null : s.toString());

                // Contact screens have only the send button; group screens choose between the send
                // and broadcast buttons.
                if (getCurrentGroup() == null) {
                    updateSendButton(s, isBlank, isOverLimit);
                } else {
                    updateBroadcastButtons(s, isBlank, isOverLimit);
                }


                // The draft is saved through RxTaskRunner on every change, and the task is tracked
                // by the presenter's disposables.
                chatPresenter.getDisposables().add(new RxTaskRunner<>().execute(new RxTaskRunner.SimpleTaskCallback() {

                    @Override
                    public void run() {
                        saveDraft(getDraftInput());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                }));
            }
        });
    }

    /**
     * Blank text hides both buttons. In BROADCAST mode only the broadcast button shows; otherwise
     * only the send button shows. In both cases over-limit text disables the shown button at half
     * alpha and writes the counter, for example "<label>5012/4999 ".
     */
    private void updateBroadcastButtons(CharSequence text, boolean isBlank, boolean isOverLimit) {
        if (isBlank) {
            broadcastMessageButton.setVisibility(View.GONE);
            sendMessageButton.setVisibility(View.GONE);
        } else if (ActivityChatScreen.chatMode.equals("BROADCAST")) {
            sendMessageButton.setVisibility(View.GONE);
            broadcastMessageButton.setVisibility(View.VISIBLE);
            if (isOverLimit) {
                broadcastMessageButton.setEnabled(false);
                broadcastMessageButton.setAlpha(0.5f);
                String display = getString(com.callevik.policeERP.R.string.character_limit_exceeded) + text.length() + "/4999 ";
                errorText.setText(display);
            } else {
                broadcastMessageButton.setEnabled(true);
                broadcastMessageButton.setAlpha(1.0f);
            }
        } else {
            sendMessageButton.setVisibility(View.VISIBLE);
            broadcastMessageButton.setVisibility(View.GONE);
            if (isOverLimit) {
                sendMessageButton.setEnabled(false);
                sendMessageButton.setAlpha(0.5f);
                String display = getString(com.callevik.policeERP.R.string.character_limit_exceeded) + text.length() + "/4999 ";
                errorText.setText(display);
            } else {
                sendMessageButton.setEnabled(true);
                sendMessageButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * Null when the session has no draft map or no entry for the id.
     */
    private String getDraftForId(UUID id) {
        HashMap<UUID, String> hashMap = ApplicationFile.getInstance().getSession().getUnsentChatMessages();
        if (ValidationUtils.isNotNull(hashMap)) {
            return hashMap.get(id);
        }
        return null;
    }

    /**
     * Puts the text passed in the arguments into the composer. On group screens it first opens the
     * composer, as a tap on the new-chat bar would, then sets the text with the cursor at the end.
     */
    private void restoreOneToOneDraft() {
        if (ValidationUtils.isNotEmpty(intentText)) {
            if (ValidationUtils.isNotNull(getCurrentGroup())) {
                int screenWidth = ViewUtilities.getScreenWidth(ViewUtilities.unwrapBaseContext(getContext()));
                setChatTypeFromGroup();
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    // The composer opens to 70% of the screen width, for example 756 px on a 1080
                    // px screen.
                    animateEditTextWidth(startNewChatLinearLayout, 200, (int) (screenWidth * 0.7));
                }
                refreshMembersList();
            }
            oneToOneChatEditText.setText(intentText);
            oneToOneChatEditText.setSelection(oneToOneChatEditText.getText().length());
        }

    }

    /**
     * Built once and bound to the composer. Its icon switches between keyboard and emoji while the
     * popup shows, and closing the soft keyboard dismisses the popup. It has to exist before
     * setupSoftKeyboardPopup, which takes it as an argument.
     */
    private void setupEmojiPopup(View rootView) {
        if (emojiPopup == null) {
            emojiPopup = EmojiPopup.Builder.fromRootView(rootView)
                    .setSelectedIconColor(ContextCompat.getColor(ViewUtilities.unwrapBaseContext(getContext()), com.callevik.policeERP.R.color.Grey)).setIconColor(ContextCompat.getColor(ViewUtilities.unwrapBaseContext(getContext()), com.callevik.policeERP.R.color.GreyAlpha70)).setDividerColor(ContextCompat.getColor(ViewUtilities.unwrapBaseContext(getContext()), com.callevik.policeERP.R.color.GreyAlpha70)).setBackgroundColor(ContextCompat.getColor(ViewUtilities.unwrapBaseContext(getContext()), com.callevik.policeERP.R.color.white)).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                        @Override
                        public void onEmojiPopupShown() {
                            emoticonIcon.setImageResource(com.callevik.policeERP.R.drawable.ic_keyboard_black_24dp);
                        }
                    }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                        @Override
                        public void onEmojiPopupDismiss() {
                            emoticonIcon.setImageResource(com.callevik.policeERP.R.drawable.ic_insert_emoticon_black_24dp);
                        }
                    }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                        @Override
                        public void onKeyboardClose() {
                            if (ValidationUtils.isNotNull(emojiPopup)) {
                                emojiPopup.dismiss();
                            }
                        }
                    }).build(oneToOneChatEditText);
        }
    }

    /**
     * Rebinds every row from the current list.
     */
    public void refreshChatItems() {
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Set again on each reply. A click clears the reply target, which posts PlaceholderFive and
     * hides the reply header.
     */
    private void setupCancelReply() {
        cancelReplyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setParentChat(null);
            }
        });
    }

    private void setImageFromAnswer(ImageView targetImage, MediaAnswer mMediaAnswer) {
        ImageLoader.loadImage(mMediaAnswer, targetImage);
    }

    private void setImageFromVideoAnswer(ImageView targetImage, MediaAnswer mMediaAnswer) {
        ImageLoader.loadVideoThumbnail(mMediaAnswer, targetImage);
    }

    /**
     * Called for a tapped chat. If its first media item is non-external and has no local file, the
     * chat is marked SENT and its download starts, unless it is already downloaded or downloading.
     * Any other chat is re-queued: status QUEUED, saved, and sent again to the contact or the
     * group.
     */
    @Override
    public void openChat(ModelChat chat) {

        if (ValidationUtils.isNotNull(chat.getMedia()) && ValidationUtils.isNotNull(chat.getMedia().get(0))
                && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).isExternalMedia())
                && (ValidationUtils.notEquals(chat.getType(), "TEXT") || ValidationUtils.notEquals(chat.getType(), "LINK")) && ValidationUtils.isNull(((MediaAnswer) chat.getMedia().get(0)).getLocalUri())) {
            chat.setStatus("SENT");
            if (ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).getDownloaded()) && ValidationUtils.isFalse(((MediaAnswer) chat.getMedia().get(0)).isDownloading())) {
                JobDownloadMedia.startMediaDownloadJob(chat, (MediaAnswer) chat.getMedia().get(0));
            }

        } else {
            chat.setStatus("QUEUED");
            // A form chat needs both its answer and its form stored locally. Without either, it
            // shows a toast, and nothing is saved or sent.
            if (chat.getType().equals("FORM")) {
                ModelFormAnswer answer = repository.getFormAnswerDao().findByAnswerId(chat.getChatId());
                if (answer != null) {
                    ModelForm form = repository.getFormDao().findByFormAndGroupId(answer.getFormId(), chat.getGroupId());
                    if (form != null) {
                        chat.modelFormAnswer = answer;
                        chat.modelForm = form;
                    } else {
                        ViewUtilities.showShortToast(getString(com.callevik.policeERP.R.string.no_form_available));
                        return;
                    }
                } else {
                    ViewUtilities.showShortToast(getString(com.callevik.policeERP.R.string.no_form_available));
                    return;
                }
            }
            repository.getChatDao().saveChat(chat);
            if (chatPresenter.contact != null) {
                sendDirectChat(chat, true);
            } else {
                sendGroupChat(chat, true);
            }
        }

    }

    /**
     * Looks the chat up in the local store first, so the presenter gets null for an unknown id.
     */
    @Override
    public void removeChatById(UUID chatId) {
        chatPresenter.removeChat(repository.getChatDao().getChat(chatId));
    }

    /**
     * Searches the presenter's list linearly for chatId. If found, it scrolls there, highlights
     * the row and clears the flag. If not found, it loads another page; that page's appendChats
     * calls this again, so loading continues until the chat arrives.
     */
    private void scrollToHighlightedChat() {
        boolean found = false;
        for (int i = 0; i < chatPresenter.getChats().size(); i++) {
            if (((ModelChat) chatPresenter.getChats().get(i)).getChatId().equals(chatId)) {
                setItemSelected(i, true);
                highlightMediaChatFlag = false;
                found = true;
                break;
            }
        }
        if (!found) {
            chatPresenter.loadChats(false);
        }
    }

    /**
     * Sets the shared chat mode for a new chat: CHAT for OPEN groups and for contact screens,
     * TOPIC for other groups. This overwrites an earlier BROADCAST.
     */
    private void setChatTypeFromGroup() {
        if (ValidationUtils.isNotNull(getCurrentGroup())) {
            if (ValidationUtils.equalsText(getCurrentGroup().getType(), "OPEN")) {
                ActivityChatScreen.chatMode = "CHAT";
            } else {
                ActivityChatScreen.chatMode = "TOPIC";
            }
        } else {
            ActivityChatScreen.chatMode = "CHAT";
        }
    }

    /**
     * Applies to group screens only. OPEN groups send to everyone, BROADCAST mode sends a
     * broadcast, and every other case sends to admins only and sets sendToAdminsOnly. Contact
     * screens leave the label and the flag as they were.
     */
    private void updateChatTypeLabel() {
        if (getCurrentGroup() != null) {
            if (getCurrentGroup().getType().equals("OPEN")) {
                sendToAdminsOnly = false;
                String textMessage = getString(com.callevik.policeERP.R.string.sending_a_new_chat_to_everyone);
                chatTypeTextView.setText(Html.fromHtml(textMessage));
            } else if (ValidationUtils.equalsText(ActivityChatScreen.chatMode, "BROADCAST")) {
                sendToAdminsOnly = false;
                String textMessage = getString(com.callevik.policeERP.R.string.sending_a_new_broadcast);
                chatTypeTextView.setText(Html.fromHtml(textMessage));
            } else {
                sendToAdminsOnly = true;
                String textMessage = getString(com.callevik.policeERP.R.string.sending_a_new_chat_to_admins);
                chatTypeTextView.setText(Html.fromHtml(textMessage));
            }
        }
    }

    /**
     * Animates the view's width to the given width and opens the chat box
     *
     * @param view
     * @param animationDuration
     * @param compositeWidth
     */
    private void animateEditTextWidth(View view, int animationDuration, int compositeWidth) {
        // Each frame below repeats the same idempotent open steps, so the values set by the last
        // frame stand.
        int startWidth = view.getWidth();
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(startWidth, compositeWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.getLayoutParams().width = (Integer) valueAnimator.getAnimatedValue();
                view.requestLayout();
                // The composer opens with no recipients picked.
                selectedMembers = null;
                setRecipientIds(null);

                // Loads the saved draft into the composer on every frame, with the cursor at the
                // end; with no draft, the text stays as it is.
                String draftText = getDraftText();
                if (ValidationUtils.isNotNull(draftText)) {
                    oneToOneChatEditText.setText(draftText);
                    oneToOneChatEditText.setSelection(draftText.length());
                }

                updateChatTypeLabel();

                // Marks the composer open, so the open handlers do not expand it again.
                startNewChatLinearLayout.setFocusableInTouchMode(true);
                // Bring the keyboard up
                ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 100 ms after each frame. It shows the composer bar and header. It
                        // shows the recipients button only to admins and superadmins of CLOSED
                        // groups, and not in broadcast mode.
                        oneToOneChatBottomBar.setVisibility(View.VISIBLE);
                        headerViewChatBox.setVisibility(View.VISIBLE);
                        chatOptionsLinearLayout.setVisibility(View.GONE);
                        if (!ActivityChatScreen.chatMode.equals("BROADCAST")) {
                            oneToOneChatEditText.setHint(com.callevik.policeERP.R.string.type_message);
                            if (getCurrentGroup() != null && getOwnMember() != null) {
                                if (getCurrentGroup().getType().equals("CLOSED")) {
                                    if (getOwnMember().isAdmin() || getOwnMember().isSuperAdmin()) {
                                        selectRecipientsButton.setVisibility(View.VISIBLE);
                                    } else {
                                        selectRecipientsButton.setVisibility(View.GONE);
                                    }
                                } else {
                                    selectRecipientsButton.setVisibility(View.GONE);
                                }
                            } else {
                                selectRecipientsButton.setVisibility(View.GONE);
                            }
                        } else {
                            oneToOneChatEditText.setHint(com.callevik.policeERP.R.string.type_broadcast_message);
                            selectRecipientsButton.setVisibility(View.GONE);
                        }
                        // Shows the keyboard once the composer has focus.
                        oneToOneChatEditText.requestFocus();
                        if (oneToOneChatEditText.requestFocus()) {
                            if (ValidationUtils.isNotNull(ViewUtilities.unwrapBaseContext(getContext()))) {
                                InputMethodManager imm = (InputMethodManager) ViewUtilities.unwrapBaseContext(getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(oneToOneChatEditText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }
                    }
                }, 100L);
            }


        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(animationDuration);
        animator.start();
    }

    /**
     * Shows the picker with recipientsList and the current picks. The callback keeps the new picks
     * and their ids, and updates the label.
     */
    private void openRecipientsPicker() {
        ContactPickerDialog.showSelector(recipientsList, selectedMembers, getString(com.callevik.policeERP.R.string.select_non_admin_users_to_whom_this_chat_should_be_displayed), "", true, new ListCallback() {
            @Override
            public void onLoaded(ArrayList arrayList) {
                selectedMembers = arrayList;
                ArrayList<UUID> recipients = new ArrayList<>();
                for (ModelGroupMember user : selectedMembers) {
                    recipients.add(user.getUserId());
                }
                setRecipientIds(recipients);
                String chipMessage;
                // With picks, the label reads admins plus the count in bold Blue600; for example,
                // 3 picks read "<admins and> 3 <others>", and exactly one uses "other". With no
                // picks, the label reads admins only.
                if (arrayList.size() > 0) {
                    TagChipView chips = new TagChipView(ViewUtilities.unwrapBaseContext(getContext()));
                    chips.setScrollView(arrayList);
                    String startText = getString(com.callevik.policeERP.R.string.sending_a_new_chat_to_admins_and);
                    String midText = "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), com.callevik.policeERP.R.color.Blue600) + "\">";
                    String numberOfUsers = "<b> " + arrayList.size() + "</b></font>";
                    String endText;
                    if (arrayList.size() == 1) {
                        endText = getString(com.callevik.policeERP.R.string.other);
                    } else {
                        endText = getString(com.callevik.policeERP.R.string.others);
                    }
                    chipMessage = startText + midText + numberOfUsers + endText;
                } else {
                    chipMessage = getString(com.callevik.policeERP.R.string.sending_a_new_chat_to_admins);
                }


                // OPEN groups keep the everyone label, whatever was picked.
                if (getCurrentGroup() != null) {
                    if (getCurrentGroup().getType().equals("OPEN")) {
                        sendToAdminsOnly = false;
                        String textMessage = getString(com.callevik.policeERP.R.string.sending_a_new_chat_to_everyone);
                        chatTypeTextView.setText(Html.fromHtml(textMessage));
                    } else {
                        sendToAdminsOnly = true;
                        chatTypeTextView.setText(Html.fromHtml(chipMessage));
                    }
                }

                // Rebuilds the audience with the new picks.
                refreshMembersList();
            }
        });
    }

    /**
     * Group screens send through the text/link path; contact screens send through sendContactText.
     */
    private void sendOrSaveChat() {
        if (getCurrentGroup() != null) {
            sendTextOrLink();
        } else {
            sendContactText(false);
        }

    }

    private void sendTextOrLink() {
        // ActivityChatScreen.validateText checks the composer text, but the chat's text comes from
        // the trimmed draft in buildNewGroupChat.
        if (ActivityChatScreen.validateText(oneToOneChatEditText.getText().toString())) {
            ModelChat modelChat;
            // A loaded preview turns the chat into a LINK chat whose only media item is that
            // preview.
            if (ValidationUtils.isNotNull(getLinkPreviewMedia())) {
                modelChat = buildNewGroupChat("LINK");
                ArrayList<MediaAnswer> list = new ArrayList<>();
                list.add(getLinkPreviewMedia());
                modelChat.setMedia(list);
            } else {
                modelChat = buildNewGroupChat("TEXT");
            }
            saveChatToDb(modelChat);
        }
    }

    private void setLinkPreviewMedia(MediaAnswer mediaAnswer) {
        linkPreviewMedia = mediaAnswer;
    }

    public void setupHeaderDisplay() {
    }

    /**
     * Attaches only media that has a local path. The path is made absolute, a thumbnail is made
     * from it, and the selection screen opens for the group or the contact with the "image/gif"
     * type. A contact takes precedence over a group.
     */
    private void attachLocalMedia(MediaAnswer mediaAnswer) {
        if (mediaAnswer.getLocalUri() != null) {
            File file = new File(mediaAnswer.getLocalUri());
            mediaAnswer.setLocalUri(file.getAbsolutePath());
            mediaAnswer.setThumbnail(FileUtils.createThumbnail(file.getAbsolutePath()));
            ArrayList pickedFiles = new ArrayList<>();
            pickedFiles.add(mediaAnswer.getLocalUri());
            if (getContact() == null && getGroup() != null) {
                EasyImage.openSelectionForGroup((BaseActivity2) ViewUtilities.unwrapBaseContext(getContext()), getCurrentGroup(), pickedFiles, "image/gif", currentMembers, "attachment");
            } else if (getContact() != null) {
                EasyImage.openSelectionForContact((BaseActivity2) ViewUtilities.unwrapBaseContext(getContext()), getContact(), pickedFiles, "image/gif", "attachment");
            }
        }
    }

    public void saveChatToDb(ModelChat chat) {
        // The task's input is the composer text read when the task is built, before onStart
        // empties the field.
        chatPresenter.getDisposables().add(new RxTaskRunner<String, String>().executeFunction(new RxTaskRunner.Task<String, String>(oneToOneChatEditText.getText().toString()) {
            @Override
            public void onStart() {
                super.onStart();
                // Also relabels the audience before the composer is emptied.
                updateChatTypeLabel();
                startNewChatLinearLayout.setText("");
                oneToOneChatEditText.setText("");
            }

            @Override
            public String compute(String s) {
                // Pending mentions become the chat's formatted text template, built from the
                // captured text.
                if (!pendingRecipients.isEmpty()) {
                    NotificationChatTemplate template = ChatTextUtils.buildMentionTemplate(pendingRecipients, s);
                    chat.setFormattedText(template);
                }
                // The list is emptied even when it was not used, so mentions never carry over to
                // the next chat.
                pendingRecipients.clear();
                chat.setRecipients(getRecipientIds());
                // Sends the chat with the picked recipient ids. Afterwards the picks, the preview
                // and the saved draft are reset.
                ChatMessageHelper.sendChat(chat, false);
                selectedMembers = null;
                setRecipientIds(null);
                refreshMembersList();
                setLinkPreviewMedia(null);
                linkPreviewLayout.setVisibility(View.GONE);
                saveDraft(null);
                return s;
            }

            @Override
            public void onResult(String s) {
                super.onResult(s);
            }

            // A failure shows a toast and is logged; by then onStart has already emptied the
            // composer.
            @Override
            public void onError(Throwable e) {
                showShortToast(com.callevik.policeERP.R.string.some_error_occured);
                AppUtils.logException(new Exception(e));
                e.printStackTrace();
            }
        }));
    }

    /**
     * Hands the chat to ChatMessageHelper.sendChat, passing isForm through.
     */
    public void sendGroupChat(ModelChat chat, boolean isForm) {
        ChatMessageHelper.sendChat(chat, isForm);
    }

    public void sendContactText(boolean isForm) {
        // Sends only when ChatMessageHelper.checkTextNotEmpty accepts the draft. The chat's text
        // is the composer text trimmed, and a loaded preview makes it a LINK chat.
        if (ChatMessageHelper.checkTextNotEmpty(getDraftInput())) {

            ModelChat modelChat;
            if (ValidationUtils.isNotNull(getLinkPreviewMedia())) {
                modelChat = buildNewOneToOneChat("LINK", oneToOneChatEditText.getText().toString().trim());

                ArrayList<MediaAnswer> mediaList = new ArrayList<>();
                mediaList.add(getLinkPreviewMedia());
                modelChat.setMedia(mediaList);
                modelChat.setMedia(mediaList);

            } else {
                modelChat = buildNewOneToOneChat("TEXT", oneToOneChatEditText.getText().toString().trim());
            }
            sendDirectChat(modelChat, isForm);
        }
    }

    private MediaAnswer getLinkPreviewMedia() {
        return linkPreviewMedia;
    }

    public void sendDirectChat(ModelChat chat, boolean isForm) {
        // Sends to the contact. The task's input is the composer text captured before onStart
        // empties it.
        chatPresenter.getDisposables().add(new RxTaskRunner<String, String>().executeFunction(new RxTaskRunner.Task<String, String>(oneToOneChatEditText.getText().toString()) {
            @Override
            public void onStart() {
                super.onStart();
                oneToOneChatEditText.setText("");
            }

            @Override
            public String compute(String s) {
                // show new chat item on the dashboard
                getContact().setLatestMessageTimeStamp(chat.getLocalTimestamp());
                // The contact's dashboard entry gets the chat's timestamp and its preview text
                // with any markup removed.
                String previewText = ChatTextUtils.chatPreviewText(chat, getContact());
                getContact().setLastReceivedMessage(ChatTextUtils.toSpanned(previewText).toString());
                // A database failure here is only printed; the row is still shown and the send job
                // still starts.
                try {
                    repository.getContactDao().getDao().update(getContact());
                    CommentStore.updateChatComments(null, chat, Boolean.FALSE);
                    repository.getChatDao().saveChat(chat);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Shows the new row, scrolling only if the list is near the bottom.
                if (chatPresenter != null) {
                    chatPresenter.upsertChat(chat, isNearBottom());
                }

                // The send job delivers the chat; the preview and the saved draft are reset after
                // the job starts.
                SendChatJob.startSendChatJob(chat, isForm);

                setLinkPreviewMedia(null);
                linkPreviewLayout.setVisibility(View.GONE);
                saveDraft(null);

                return s;
            }

            @Override
            public void onResult(String s) {
                super.onResult(s);

            }

            @Override
            public void onError(Throwable e) {
                showShortToast(com.callevik.policeERP.R.string.some_error_occured);
                e.printStackTrace();
            }
        }));
    }

    /**
     * The presenter's group, set in onCreateView; null on contact screens.
     */
    private ModelGroup getCurrentGroup() {
        return chatPresenter.group;
    }

    public ModelGroupMember getOwnMember() {
        return chatPresenter.getGroupMember();
    }

    /**
     * Null-checked, so the header is hidden whenever the event arrives.
     */
    private void hideRepliedChat(PlaceholderFive chatIdHideRepliedChat) {
        if (repliedChatLinearLayout != null) {
            repliedChatLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * requestFocus() returns whether focus was taken, and the keyboard is asked to show only then.
     */
    private void showKeyboard() {
        oneToOneChatEditText.requestFocus();
        if (oneToOneChatEditText.requestFocus()) {
            if (ValidationUtils.isNotNull(ViewUtilities.unwrapBaseContext(getContext()))) {
                InputMethodManager imm = (InputMethodManager) ViewUtilities.unwrapBaseContext(getContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(oneToOneChatEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    /**
     * Appends without clearing. Calling it again only adds duplicates, which contains() ignores.
     */
    private void initAllowedChatTypes() {
        allowedChatTypes.add("FORM");
        allowedChatTypes.add("AUDIO");
        allowedChatTypes.add("POLL");
        allowedChatTypes.add("FILE");
        allowedChatTypes.add("VIDEO");
        allowedChatTypes.add("IMAGE");
        allowedChatTypes.add("TEXT");
        allowedChatTypes.add("LINK");
        allowedChatTypes.add("LOADER");
        allowedChatTypes.add("PAYMENT");
        allowedChatTypes.add("CONTACT");
        allowedChatTypes.add("LOCATION");
    }

    /**
     * Fills the reply header's text and icon by chat type. Media types show their localised type
     * name with an icon, or with a thumbnail of the first media item. FILE shows the file name
     * with an icon chosen by MIME type. LINK and TEXT show the HTML text with no icon. Other types
     * leave the header unchanged.
     */
    private void bindRepliedContent(ModelChat chat, TextView repliedCommentMessageTxt, ImageView replyChatImageView) {
        switch (chat.getType()) {
            case "CONTACT":
                replyChatImageView.setVisibility(View.VISIBLE);
                repliedCommentMessageTxt.setText(chat.getLocalisedType(ViewUtilities.unwrapBaseContext(getContext())));
                replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_contact_48));
                break;
            case "FILE":
                replyChatImageView.setVisibility(View.VISIBLE);
                repliedCommentMessageTxt.setText(chat.getMediaAnswer().getName());
                // Matched by substring, so a content type such as "application/pdf;
                // charset=binary" still gets the PDF icon.
                if (chat.getMediaAnswer().getContentType().contains("application/pdf")) {
                    replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_pdf));
                } else if (chat.getMediaAnswer().getContentType().contains("application/msword") || chat.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                    replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_word));
                } else if (chat.getMediaAnswer().getContentType().contains("application/vnd.ms-excel") || chat.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                    replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_excel));
                } else if (chat.getMediaAnswer().getContentType().contains("application/vnd.ms-powerpoint") || chat.getMediaAnswer().getContentType().contains("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                    replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_ppt));
                } else {
                    replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_file));
                }
                break;
            case "AUDIO":
                replyChatImageView.setVisibility(View.VISIBLE);
                repliedCommentMessageTxt.setText(chat.getLocalisedType(ViewUtilities.unwrapBaseContext(getContext())));
                replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_audio));
                break;
            case "VIDEO":
                replyChatImageView.setVisibility(View.VISIBLE);
                repliedCommentMessageTxt.setText(chat.getLocalisedType(ViewUtilities.unwrapBaseContext(getContext())));
                setImageFromVideoAnswer(replyChatImageView, (MediaAnswer) chat.getMedia().get(0));
                break;
            case "LOCATION":
                replyChatImageView.setVisibility(View.VISIBLE);
                repliedCommentMessageTxt.setText(chat.getLocalisedType(ViewUtilities.unwrapBaseContext(getContext())));
                replyChatImageView.setImageDrawable(getResources().getDrawable(com.callevik.policeERP.R.drawable.ic_location));
                break;
            case "LINK":
            case "TEXT":
                replyChatImageView.setVisibility(View.GONE);
                repliedCommentMessageTxt.setText(Html.fromHtml(chat.getText()));
                break;
            case "IMAGE":
                replyChatImageView.setVisibility(View.VISIBLE);
                repliedCommentMessageTxt.setText(chat.getLocalisedType(ViewUtilities.unwrapBaseContext(getContext())));
                setImageFromAnswer(replyChatImageView, (MediaAnswer) chat.getMedia().get(0));
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the display name from the id, phone and name, stores it back on the chat and colors
     * it. A null name leaves the text view unchanged.
     */
    private void bindRepliedSender(ModelChat chat, TextView repliedUserNameText, Context context) {
        String senderName = resolveSenderName(chat.getFromUserId(), chat.getSenderPhone(), chat.getSenderName(), context);
        chat.setSenderName(senderName);
        if (senderName != null) {
            // The group id is the color key, so a sender's color follows the group.
            setSenderNameColor(repliedUserNameText, senderName, chat.getGroupId());
        }
    }

    /**
     * Updates the data on the reply menu from the chat object
     *
     * @param chat
     */
    public void replyToChat(ModelChat chat) {
        // Group screens open the composer if it is closed, else only raise the keyboard, and then
        // rebuild the audience. Contact screens raise the keyboard and hide the group header.
        if (ValidationUtils.isNotNull(getCurrentGroup())) {
            if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                int screenWidth = ViewUtilities.getScreenWidth(ViewUtilities.unwrapBaseContext(getContext()));
                animateEditTextWidth(startNewChatLinearLayout, 200, (int) (screenWidth * 0.7));
            } else {
                showKeyboard();
            }
            refreshMembersList();
        } else {
            showKeyboard();
            headerViewChatBox.setVisibility(View.GONE);
        }
        // Delayed like the composer's own 100 ms step, so the reply bar shows and the options row
        // hides after the composer has opened.
        ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                repliedChatLinearLayout.setVisibility(View.VISIBLE);
                chatOptionsLinearLayout.setVisibility(View.GONE);
            }
        }, 100L);

        setupCancelReply();
        bindRepliedSender(chat, repliedUserNameText, ViewUtilities.unwrapBaseContext(getContext()));
        bindRepliedContent(chat, repliedCommentMessageTxt, replyChatImageView);

        updateChatTypeLabel();

        // Set last, after the header is bound. A non-null target posts no event, and every chat
        // built from now on carries it.
        setParentChat(buildParentChat(chat));
    }

    @Override
    public void onReplyChat(ModelChat chat) {
        replyToChat(chat);
    }

    public static ParentChat getParentChat() {
        return parentChat;
    }

    public static void setParentChat(ParentChat message) {
        parentChat = message;
        // Clearing posts PlaceholderFive, and every subscribed instance hides its reply header in
        // response.
        if (message == null) {
            AppEventBus.getInstance().post(new PlaceholderFive());
        }
    }

    /**
     * Reads the arguments and points the presenter at the group or the contact.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // An exception stops the reads that follow it, so the later fields keep their
            // defaults. For example, a failing setupChatSource leaves intentText and
            // highlightMediaChatFlag unread.
            try {
                groupId = (UUID) bundle.getSerializable("groupId");
                contactId = (UUID) bundle.getSerializable("contactId");
                chatId = (UUID) bundle.getSerializable("chatId");
                String featureVisibilityString = bundle.getString("bundleFeatureVisibilityConfiguration");
                if (featureVisibilityString != null) {
                    // If the group has its own feature setting, onCreateView replaces this value
                    // with it.
                    featureVisibility = objectMapper.readValue(featureVisibilityString, FeatureVisibilityConfiguration.class);
                }
                formId = (UUID) bundle.getSerializable("formId");
                answerIds = (ArrayList<UUID>) bundle.getSerializable("answerIds");
                boolean showComments = bundle.getBoolean("open_group_chat", false);
                highlightMediaChat = bundle.getBoolean("horizontalView", false);
                openComments = bundle.getBoolean("open_comments", false);
                fromCase = bundle.getBoolean("from_case", false);
                // Needs chatPresenter to be set already.
                chatPresenter.setupChatSource(showComments, groupId, contactId);
                intentText = bundle.getString("intentText");
                highlightMediaChatFlag = bundle.getBoolean("highlightMediaChat", false);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Without arguments it only shows a warning, and the fragment continues with empty
            // ids.
            showLongToast(com.callevik.policeERP.R.string.incomplete_information);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that do not implement ChatListHost leave hostListener null.
        if (context instanceof ChatListHost) {
            hostListener = (ChatListHost) context;
        }
    }

    /**
     * Host contract: the activity is told about updated chats, and it supplies the adapter that
     * getAdapter returns.
     */
    public interface ChatListHost {

        void onChatUpdated(ModelChat chat);

        ChatFragmentPresenter getChatAdapter();
    }

    /**
     * Loads only the chats with the given ids, through the presenter.
     */
    public void setFilterResults(ArrayList list) {
        chatPresenter.loadChatsByIds(list);
    }

    /**
     * Builds a form-answer search for the open group, using the form at groupSpinnerPosition among
     * the group's visible forms; the index must be within that list.
     */
    public void runFilterSearch(int groupSpinnerPosition, ArrayList<BaseFilterModel> filterArray) {
        FormAnswerSearchPojo formAnswerSearchPojo = new FormAnswerSearchPojo();
        formAnswerSearchPojo.setGroupId(getCurrentGroup().getGroupId().toString());
        ModelForm modelForm = repository.getFormDao().listVisibleByGroup(getCurrentGroup().getGroupId()).get(groupSpinnerPosition);
        ArrayList<String> formIds = new ArrayList<>();
        formIds.add(modelForm.getFormId().toString());
        formAnswerSearchPojo.setFormIds(formIds);
        HashMap<String, SearchOperationPojo> searchQueries = new HashMap<>();
        // Each filter becomes one search query under its key, except for status, priority and
        // sections.
        for (BaseFilterModel baseFilterModel : filterArray) {
            BaseLabelFilterModel model = (BaseLabelFilterModel) baseFilterModel;
            SearchOperationPojo searchOperationPojo = new SearchOperationPojo();
            searchOperationPojo.setSearchOperation("=");
            ModelSchemaProperty property = (ModelSchemaProperty) model.getAssociatedObject();
            // status and priority are sent as their own lists, not as search queries
            if ("status".equalsIgnoreCase(baseFilterModel.getKey())) {
                // A comma-separated list drops empty entries: "OPEN,,CLOSED" gives [OPEN, CLOSED].
                if (ValidationUtils.isNotEmpty((String) model.getAnswer())) {
                    String commaSeparated = (String) model.getAnswer();
                    String[] splitArray = commaSeparated.split(",");
                    ArrayList<String> statuses = new ArrayList<>();
                    for (String s : splitArray) {
                        if (ValidationUtils.isNotEmpty(s)) {
                            statuses.add(s);
                        }
                    }
                    formAnswerSearchPojo.setStatuses(statuses);
                }
                continue;
            }
            if ("priority".equalsIgnoreCase(baseFilterModel.getKey())) {
                if (ValidationUtils.isNotEmpty((String) model.getAnswer())) {
                    String commaSeparated = (String) model.getAnswer();
                    String[] splitArray = commaSeparated.split(",");
                    ArrayList<String> statuses = new ArrayList<>();
                    for (String s : splitArray) {
                        if (ValidationUtils.isNotEmpty(s)) {
                            statuses.add(s);
                        }
                    }
                    formAnswerSearchPojo.setPriorities(statuses);
                }
                continue;
            }
            // sections: collect the answers of their fields
            if (property != null && property.getDescription() != null && baseFilterModel instanceof ExpandableLabelFilterModel && "section".equalsIgnoreCase(property.getDescription())) {
                // Section fields, and one level of fields inside nested sections, become "="
                // queries under their own keys. Empty values are skipped, and a field that fails
                // is printed and skipped.
                ArrayList<BaseFilterModel> list = ((ExpandableLabelFilterModel) baseFilterModel).getSubBaseLabelFilterModel();
                if (ValidationUtils.isNotEmptyList(list)) {

                    for (BaseFilterModel sectionField : list) {
                        try {
                            if (sectionField instanceof ExpandableLabelFilterModel) {
                                ArrayList<BaseFilterModel> subFields = ((ExpandableLabelFilterModel) sectionField).getSubBaseLabelFilterModel();
                                if (ValidationUtils.isNotEmptyList(subFields)) {
                                    for (BaseFilterModel subField : subFields) {
                                        BaseLabelFilterModel labelModel = (BaseLabelFilterModel) subField;

                                        SearchOperationPojo fieldQuery = new SearchOperationPojo();
                                        fieldQuery.setSearchOperation("=");
                                        fieldQuery.setSearchFieldType(((ModelSchemaProperty) labelModel.getAssociatedObject()).getDescription());
                                        fieldQuery.setSearchValue((String) labelModel.getAnswer());
                                        if (ValidationUtils.isNotEmpty(fieldQuery.getSearchValue())) {
                                            searchQueries.put(subField.getKey(), fieldQuery);
                                        }
                                    }

                                }
                            } else {
                                BaseLabelFilterModel labelModel = (BaseLabelFilterModel) sectionField;
                                SearchOperationPojo fieldQuery = new SearchOperationPojo();
                                fieldQuery.setSearchOperation("=");
                                ModelSchemaProperty fieldProperty = (ModelSchemaProperty) labelModel.getAssociatedObject();
                                fieldQuery.setSearchFieldType(fieldProperty.getDescription());
                                fieldQuery.setSearchValue((String) labelModel.getAnswer());
                                if (ValidationUtils.isNotEmpty(fieldQuery.getSearchValue())) {
                                    searchQueries.put(sectionField.getKey(), fieldQuery);
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                continue;
            }

            // multi select views and single string lists
            searchOperationPojo.setSearchFieldType(property.getDescription());
            // A list answer is sent as one space-joined value, so [A, B] becomes "A B". A single
            // string_list answer is searched as a textfield.
            if (model.getAnswer() instanceof ArrayList) {
                ArrayList anyType = (ArrayList) model.getAnswer();
                String spaceSeparated = joinListWithSpaces(anyType);
                searchOperationPojo.setSearchValue(spaceSeparated);
            } else {
                if ("string_list".equalsIgnoreCase(searchOperationPojo.getSearchFieldType())) {
                    searchOperationPojo.setSearchFieldType("textfield");
                }
                searchOperationPojo.setSearchValue((String) model.getAnswer());
            }

            searchQueries.put(baseFilterModel.getKey(), searchOperationPojo);
        }
        formAnswerSearchPojo.setSearchQueries(searchQueries);
        ArrayList uuids = new ArrayList<>();
        if (ValidationUtils.isNotEmptyList(uuids)) {
            applyFilterResults(uuids);
            filterActive = true;
        } else {
            applyFilterResults(uuids);
            filterActive = false;
            ViewUtilities.showShortToast(getString(com.callevik.policeERP.R.string.no_result_found));
        }
    }

    /**
     * Joins the items' strings with single spaces and trims the end. A null item throws inside the
     * try and is left out, so [A, null, B] gives "A B".
     */
    private String joinListWithSpaces(ArrayList list) {
        String joinedString = "";

        if (ValidationUtils.isNotEmptyList(list)) {
            for (Object item : list) {
                try {
                    joinedString += item.toString() + " ";
                } catch (Exception e) {
                }
            }
        }

        return joinedString.trim();
    }

    /**
     * Passes the filter result ids to setFilterResults.
     */
    public void applyFilterResults(ArrayList list) {
        setFilterResults(list);
    }

    /**
     * Wires the composer, broadcast, search and scroll buttons. For group screens outside case
     * mode it is called a second time; setOnClickListener replaces the old listener, so listeners
     * do not stack.
     */
    private void setupClickListeners() {
        attachmentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                softKeyboardPopup.toggle();
            }
        });

        emoticonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emojiPopup.toggle();
            }
        });

        mediaDirectoryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mediaView) {
                if (ValidationUtils.isNotNull(getCurrentGroup())) {
                    new ActivityNavigator().openAddDirectory(ViewUtilities.unwrapBaseContext(getContext()), getCurrentGroup().getGroupId().toString());
                }
            }
        });

        sendMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the composer's full length, so 4999 characters are sent and 5000
                // are not.
                if (oneToOneChatEditText.getText().toString().length() <= 4999) {
                    // remove reply header before send
                    AppEventBus.getInstance().post(new PlaceholderFive());
                    // PlaceholderFive only hides the header. The reply target stays set, so the
                    // chat built next still carries it.
                    sendOrSaveChat();
                }
            }
        });

        broadcastMessageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (oneToOneChatEditText.getText().toString().length() <= 4999) {
                    // remove reply header before send
                    AppEventBus.getInstance().post(new PlaceholderFive());
                    sendOrSaveChat();
                }
            }
        });

        // A tap on the new-chat bar sets the mode from the group, opens the composer if it is
        // closed, rebuilds the audience and logs the tap.
        startNewChatLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int screenWidth = ViewUtilities.getScreenWidth(ViewUtilities.unwrapBaseContext(getContext()));
                setChatTypeFromGroup();
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    animateEditTextWidth(startNewChatLinearLayout, 200, (int) (screenWidth * 0.7));
                }
                refreshMembersList();
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_NEW_CHAT_CLICK));

            }

        });

        // Read once here, before any expand animation, as the width to collapse back to.
        startNewChatWidth = startNewChatLinearLayout.getLayoutParams().width;

        broadCastImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int screenWidth = ViewUtilities.getScreenWidth(ViewUtilities.unwrapBaseContext(getContext()));
                // Set before the expand starts, so the expand frames label the chat as a
                // broadcast, unless the group is OPEN.
                ActivityChatScreen.chatMode = "BROADCAST";
                if (!startNewChatLinearLayout.isFocusableInTouchMode()) {
                    animateEditTextWidth(startNewChatLinearLayout, 200, (int) (screenWidth * 0.7));
                }
                refreshMembersList();
                selectRecipientsButton.setVisibility(View.GONE);
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_BROADCAST_CLICK));

            }
        });

        // Leaves the filtered results: resets both flags and reloads the full list.
        backToAllChatsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAllChats = false;
                filterActive = false;
                chatPresenter.refreshChats(fromCase);
                backToAllChatsButton.setVisibility(View.GONE);
                chatOptionsLinearLayout.setVisibility(View.VISIBLE);
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_BACK_TO_ALL_CHAT_CLICK));
            }
        });

        selectRecipientsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // recipientsList has to be set; if it is empty, a toast shows instead of the
                // picker.
                if (recipientsList.size() == 0) {
                    ViewUtilities.showShortToast(getString(com.callevik.policeERP.R.string.no_recipients_to_select));
                } else {
                    openRecipientsPicker();
                    analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SELECT_RECIPIENTS_CLICK));
                }

            }
        });

        chatTypeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show the users who will see the chat when it is sent to admins only
                if (sendToAdminsOnly) {
                    // For admins-only chats, the label's click lists who will see the chat: the
                    // admins plus the picked recipients without duplicates, or the admins alone.
                    // Tapping a name closes the list.
                    if (ValidationUtils.isNotNull(selectedMembers) && ValidationUtils.isNotNull(groupMembers)) {
                        currentMembers.clear();
                        currentMembers.addAll(groupMembers);
                        currentMembers.addAll(selectedMembers);
                        ChatTextUtils.removeDuplicates(currentMembers);
                        if (currentMembers.size() > 0) {
                            ContactPickerDialog.showList(currentMembers, getString(com.callevik.policeERP.R.string.this_chat_will_be_displayed_to_following_users), true, new ItemSelectionListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View v, int position, long id, ContactPickerDialog dialog, Object o) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else if (ValidationUtils.isNotNull(groupMembers) && groupMembers.size() > 0) {
                        ContactPickerDialog.showList(groupMembers, getString(com.callevik.policeERP.R.string.this_chat_will_be_displayed_to_following_users), true, new ItemSelectionListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View v, int position, long id, ContactPickerDialog dialog, Object o) {
                                dialog.dismiss();
                            }
                        });
                    }
                }

            }
        });

        downFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToBottom();
            }
        });

        // Hides the keyboard, then searches from the current visible range with fromBottom false.
        upFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                searchChats(getSearchQuery(), false, chatSearchFilter, false);
            }
        });

        // Hides the keyboard, then searches from the current visible range with fromBottom true.
        bottomFabFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                searchChats(getSearchQuery(), true, chatSearchFilter, false);
            }
        });

        setupRemoveHeaderClick();

    }

    /**
     * Passes the visible range, so the presenter searches relative to what is on screen.
     */
    public void searchChats(String query, boolean fromBottom, ChatSearchFilterModel chatSearchFilter, boolean fromFilter) {
        chatPresenter.searchChats(query, fromBottom, firstVisiblePosition, lastVisiblePosition, chatSearchFilter, fromFilter);
    }

    /**
     * Leaves search mode. The composer comes back, the search buttons hide, and the down button
     * shows unless the list is near the bottom.
     */
    public void updateSearchChrome() {
        searchActive = false;
        mBottomViewLinearLayout.setVisibility(View.VISIBLE);
        downFabFrameLayout.setVisibility(ValidationUtils.isFalse(isNearBottom()) ? View.VISIBLE : View.GONE);
        bottomFabFrameLayout.setVisibility(View.GONE);
        upFabFrameLayout.setVisibility(View.GONE);
    }

    public String getDraftInput() {
        return searchText;
    }

    public void setDraftInput(String s) {
        searchText = s;
    }

    /**
     * Null when no search action mode was started.
     */
    public String getSearchQuery() {
        return ValidationUtils.isNotNull(searchActionCallback) ? searchActionCallback.getQuery() : null;
    }

    /**
     * Enters search mode. It dismisses the emoji popup, which onCreateView has created by then,
     * and hides the composer and the down button. The up and down search buttons show on every tab
     * except the scheduler tab.
     */
    public void hideSearchChrome(String searchTab) {
        searchActive = true;
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        mBottomViewLinearLayout.setVisibility(View.GONE);
        downFabFrameLayout.setVisibility(View.GONE);

        if (searchTab.equals(TimeLineTab.SCHEDULER_TAB)) {
            bottomFabFrameLayout.setVisibility(View.GONE);
            upFabFrameLayout.setVisibility(View.GONE);
        } else {

            bottomFabFrameLayout.setVisibility(View.VISIBLE);
            upFabFrameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs emojiPopup and the chat's attachment options, so it runs after setupEmojiPopup and
     * after the presenter has the group.
     */
    private void setupSoftKeyboardPopup() {
        softKeyboardPopup = new SoftKeyboardPopup(emojiPopup, getBaseActivity(), oneToOneChatBottomBar, oneToOneChatEditText, oneToOneChatEditText, attachmentIcon, getAttachmentOptionsForChat(), this);
    }

    /**
     * Without a group, or with features restricted, the result is the default list, which has no
     * Poll. Otherwise a poll setting decides: false gives the default list and true adds Poll.
     * With no setting, OPEN groups add Poll, CLOSED groups add it for everyone except plain users,
     * and other group types get null.
     */
    private String[] getAttachmentOptionsForChat() {
        String[] options;
        if (ValidationUtils.isNotNull(chatPresenter.getGroup())) {
            if (ValidationUtils.isFalse(ThemeUtils.isFeatureRestricted())) {
                if (ValidationUtils.isNotNull(featureVisibility) && ValidationUtils.isNotNull(featureVisibility.getPoll())) {
                    if (ValidationUtils.isFalse(featureVisibility.getPoll().booleanValue())) {
                        // Poll disabled
                        options = getDefaultAttachmentOptions();
                    } else {
                        options = getPollAttachmentOptions();
                    }
                } else {
                    if (chatPresenter.getGroup().getType().equals("OPEN")) {
                        options = getPollAttachmentOptions();
                    } else {
                        if (chatPresenter.getGroup().getType().equals("CLOSED")) {
                            options = getAttachmentOptions();
                        } else {
                            options = null;
                        }
                    }

                }
            } else {
                options = getDefaultAttachmentOptions();
            }
        } else {
            options = getDefaultAttachmentOptions();
        }
        return options;
    }

    private String[] getAttachmentOptions() {
        // Plain users of a CLOSED group get no Poll entry.
        if (ValidationUtils.isNotNull(getCurrentMember()) && getCurrentMember().isUser()) {
            return new String[]{getString(com.callevik.policeERP.R.string.document), getString(com.callevik.policeERP.R.string.camera), getString(com.callevik.policeERP.R.string.gallery), getString(com.callevik.policeERP.R.string.video), getString(com.callevik.policeERP.R.string.audio), getString(com.callevik.policeERP.R.string.gif), getString(com.callevik.policeERP.R.string.location), getString(com.callevik.policeERP.R.string.contact)};
        } else {
            return new String[]{getString(com.callevik.policeERP.R.string.document), getString(com.callevik.policeERP.R.string.camera), getString(com.callevik.policeERP.R.string.gallery), getString(com.callevik.policeERP.R.string.video), getString(com.callevik.policeERP.R.string.audio), getString(com.callevik.policeERP.R.string.gif), getString(com.callevik.policeERP.R.string.location), getString(com.callevik.policeERP.R.string.contact), getString(com.callevik.policeERP.R.string.Poll)};
        }
    }

    private String[] getDefaultAttachmentOptions() {
        return new String[]{getString(com.callevik.policeERP.R.string.document), getString(com.callevik.policeERP.R.string.camera), getString(com.callevik.policeERP.R.string.gallery), getString(com.callevik.policeERP.R.string.video), getString(com.callevik.policeERP.R.string.audio), getString(com.callevik.policeERP.R.string.gif), getString(com.callevik.policeERP.R.string.location), getString(com.callevik.policeERP.R.string.contact)};
    }

    private String[] getPollAttachmentOptions() {
        return new String[]{getString(com.callevik.policeERP.R.string.document), getString(com.callevik.policeERP.R.string.camera), getString(com.callevik.policeERP.R.string.gallery), getString(com.callevik.policeERP.R.string.video), getString(com.callevik.policeERP.R.string.audio), getString(com.callevik.policeERP.R.string.gif), getString(com.callevik.policeERP.R.string.location), getString(com.callevik.policeERP.R.string.contact), getString(com.callevik.policeERP.R.string.Poll)};
    }

    /**
     * Media inserted into the composer, given as a path, is attached once storage permissions are
     * granted. A null path shows the unsupported-format toast, and exceptions are logged.
     */
    private void setupMediaSelection() {
        oneToOneChatEditText.setMediaSelectionListener(new ChatEditText.MediaSelectionListener() {
            @Override
            public void onMediaSelected(final String path) {
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionUtils.requestPermissions(getBaseActivity(), perms, true,
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                try {
                                    if (ValidationUtils.isNotNull(path)) {
                                        MediaAnswer mediaAnswer = new MediaAnswer(path);
                                        attachLocalMedia(mediaAnswer);
                                    } else {
                                        ViewUtilities.showShortToast(ViewUtilities.unwrapBaseContext(getContext()).getString(com.callevik.policeERP.R.string.this_file_format_is_not_supported));
                                    }
                                } catch (Exception e) {
                                    AppUtils.logException(e);
                                }
                            }
                        });

            }
        });
    }

    /**
     * Broadcast is offered in non-OPEN groups to members who are not plain users, and also when
     * the member is unknown.
     */
    private void updateBroadcastVisibility() {
        if (ValidationUtils.isNotNull(chatPresenter.getGroup())) {
            if (chatPresenter.getGroup().getType().equals("OPEN")) {
                broadCastImageView.setVisibility(View.GONE);
            } else {
                if (ValidationUtils.isNotNull(getCurrentMember()) && getCurrentMember().isUser()) {
                    broadCastImageView.setVisibility(View.GONE);
                } else {
                    broadCastImageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            broadCastImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding removes both the composer bar and the options row; showing restores only the options
     * row.
     */
    @Override
    public void setActionsHidden(boolean hidden) {
        if (hidden) {
            oneToOneChatBottomBar.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.GONE);
        } else {
            chatOptionsLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setRecipientsList(ArrayList list) {
        recipientsList = list;
    }

    @Override
    public void setItemSelected(int position, boolean animate) {

        // Scrolls to the index findNearestValidIndex gives for the position and the first visible
        // row, then highlights the position once the scroll is queued.
        mChatRecyclerView.scrollToPosition(chatAdapter.findNearestValidIndex(position, firstVisiblePosition));
        if (animate) {
            mChatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.highlightChat(position);
                }
            });
        }
    }

    /**
     * Asks to delete the form answer behind the chat, parsing the chat text as a form-answer
     * summary. Deletion is allowed for failed submissions, drafts, superadmins, and chats whose
     * only recipient is the answer's creator; otherwise a toast refuses it. A parse failure or a
     * null member is caught and logged.
     */
    public void replaceChatAt(ModelChat chat, boolean append) {
        try {
            ModelFormAnswerSummary modelFormAnswerSummary = objectMapper.readValue(chat.getText(), ModelFormAnswerSummary.class);
            List recipients = chat.getRecipients();
            if (!ModelChat.isInSubmissionFailedState(chat) && !ModelChat.isInDraftState(chat) && !getCurrentMember().isSuperAdmin()
                    && (recipients == null || recipients.size() != 1 || !((UUID) recipients.get(0)).equals(modelFormAnswerSummary.getCreatedBy()))) {
                ViewUtilities.showLongToastResource(com.callevik.policeERP.R.string.form_answer_delete_denied_message);
            } else {
                new DeleteFormClickListener(modelFormAnswerSummary, chat, append, false, getBaseActivity()).triggerClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logException(e);
        }
    }

    /**
     * Swaps the shimmer for the list and sets the empty state. In the horizontal layout the second
     * shimmer is hidden rather than stopped.
     */
    @Override
    public void hideProgressBar() {
        linearLayoutShimmer.setVisibility(View.GONE);
        linearLayoutMessage.setVisibility(View.VISIBLE);
        shimmerFrameLayoutChats.stopShimmer();
        if (isHorizontalLayout()) {
            shimmerFrameLayoutChats2.setVisibility(View.GONE);
        } else {
            shimmerFrameLayoutChats2.stopShimmer();
        }
        showEmptyState(com.callevik.policeERP.R.string.empty_string, 0, com.callevik.policeERP.R.string.empty_string);
    }

    /**
     * Loader rows exist only in the vertical list; the row is added after the pending UI work.
     */
    @Override
    public void addLoaderItem() {
        if (!isHorizontalLayout()) {
            mChatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.insertLoader();
                }
            });
        }
    }

    /**
     * Removes the loader row, in the vertical list only.
     */
    @Override
    public void postScroll() {
        if (!isHorizontalLayout()) {
            mChatRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    chatAdapter.removeLoader();
                }
            });
        }
    }

    @Override
    public void updateChat(ModelChat modelChat, boolean append) {
        replaceChatAt(modelChat, append);
    }

    @Override
    public AppComponent getRepository() {
        return repository;
    }

    /**
     * Null without a ChatListHost.
     */
    @Override
    public ChatFragmentPresenter getAdapter() {
        return hostListener == null ? null : hostListener.getChatAdapter();
    }

    /**
     * Opens the search action mode on the activity. Its callbacks post query events and switch the
     * screen's search controls.
     */
    public void openSearchActionMode(String searchTab) {
        // Search bar callbacks. Closing resets the filter and posts a reset query. It shows the
        // tab bar again only in group screens with more than one page (getCount() above 1).
        searchActionCallback = new SearchActionModeCallback(getBaseActivity(), new SearchActionModeCallback.SearchEvents() {
            @Override
            public void onActionModeDestroyed() {
                chatSearchFilter = new ChatSearchFilterModel();
                if (activityCallback.getAdapter() != null
                        && activityCallback.getAdapter().getCount() > 1 && activityCallback.getTabLayout() != null) {
                    if (ValidationUtils.isNotNull(getCurrentGroup())) {
                        activityCallback.getTabLayout().setVisibility(View.VISIBLE);
                    } else {
                        activityCallback.getTabLayout().setVisibility(View.GONE);
                    }
                }
                EventBus.getDefault().post(new SearchQueryEvent("", true, chatSearchFilter));
                updateSearchChrome();
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SEARCH_CLOSE));

            }

            // On open, hides the tabs and the composer and logs the event.
            @Override
            public void onActionModePrepared() {
                if (activityCallback.getTabLayout() != null) {
                    activityCallback.getTabLayout().setVisibility(View.GONE);
                }
                hideSearchChrome(searchTab);
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SEARCH_OPEN));
            }

            // Opens or reopens the advanced filter for the open group; it needs a group.
            @Override
            public void onFilterClicked() {
                ViewUtilities.hideKeyboard(ViewUtilities.unwrapBaseContext(getContext()), oneToOneChatEditText);

                if (searchFilterFragment == null) {
                    searchFilterFragment = SearchFilterFragment.showForChatModel((BaseActivity) getBaseActivity(), chatSearchFilter, getCurrentGroup().getGroupId().toString());
                } else {
                    searchFilterFragment.showFilterFragmentSafely((BaseActivity) getBaseActivity(), searchFilterFragment, chatSearchFilter, getCurrentGroup().getGroupId().toString());

                }
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SEARCH_ADVANCE_OPEN));
            }

            // The scheduler tab gets the raw text; other tabs get a query event with the current
            // filter.
            @Override
            public boolean onQueryTextChange(String query) {
                if (searchTab.equals(TimeLineTab.SCHEDULER_TAB)) {
                    EventBus.getDefault().post(new SearchTextHolder(query));
                } else {

                    EventBus.getDefault().post(new SearchQueryEvent(query, false, chatSearchFilter));
                }
                return false;
            }

            // Submitting also searches at once from the bottom and hides the keyboard.
            @Override
            public boolean onQueryTextSubmit(String s) {
                EventBus.getDefault().post(new SearchQueryEvent(s, false, chatSearchFilter));
                searchChats(s, true, chatSearchFilter, false);

                hideKeyboard();
                return false;
            }
        });
        getBaseActivity().startActionMode(searchActionCallback);
        // The filter icon is hidden on the scheduler tab.
        searchActionCallback.setFilterIconVisible(!searchTab.equals(TimeLineTab.SCHEDULER_TAB));
    }

    /**
     * Date header: shows the date of the first visible row as the list scrolls, and hides it after
     * 2.5 s without a new position.
     */
    private void setupDateHeader() {
        positionSubject = PublishSubject.create();
        // The horizontal list has no header; positions pushed later have no subscriber and are
        // dropped.
        if (highlightMediaChat) {
            mDateText.setVisibility(View.GONE);
            return;
        }
        chatPresenter.getDisposables().add(
                positionSubject
                        .distinctUntilChanged()
                        .map(position -> {
                            // Only positions inside the list when pushed get through. The read
                            // happens later on the UI thread, and the try skips a failure there,
                            // for example a row removed in the meantime.
                            if (position != null && position >= 0 && chatAdapter != null && mDateText != null && position < chatAdapter.getItemCount()) {
                                ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChatRecyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    ModelChat chat = chatAdapter.getChatAt(position);
                                                    if (chat != null) {
                                                        // A loader row hides the header instead of showing a
                                                        // date.
                                                        if (ValidationUtils.notEquals(chat.getType(), "LOADER")) {
                                                            mDateText.setText(DateFormatUtils.formatChatDate(chat.getLocalTimestamp().longValue(), ViewUtilities.unwrapBaseContext(getContext())));
                                                            mDateText.setVisibility(View.VISIBLE);
                                                        } else {
                                                            mDateText.setText("");
                                                            mDateText.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } catch (Exception e) {

                                                }
                                            }
                                        });

                                    }
                                });
                            }
                            // debounce passes a position on only after 2500 ms without a newer
                            // one. For example, scrolling to 12, then to 13, and stopping hides
                            // the header 2.5 s after 13.
                            return position;
                        })
                        .debounce(2500L, TimeUnit.MILLISECONDS)
                        .map(position -> {
                            // debounce emits on RxJava's computation scheduler, so the hide moves
                            // to the main thread and then onto the list's queue.
                            ApplicationFile.getInstance().runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mChatRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mDateText.getVisibility() != View.GONE) {
                                                mDateText.setText("");
                                                mDateText.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            });

                            return position;
                        })
                        .subscribeOn(Schedulers.trampoline())
                        .subscribe()
        );
    }

    public ArrayList<BaseFilterModel> getFilterModels() {
        return filterModels;
    }

    /**
     * Converts the form's schema map into a ModelSchemaProperty and builds its filters; returns
     * null when there is no form.
     */
    public ArrayList<BaseFilterModel> getFormFilters(ModelForm modelForm) {
        if (modelForm != null) {
            HashMap schema = modelForm.getSchema();
            return buildFormFilters(ApplicationFile.getInstance().getObjectMapper().convertValue(schema, ModelSchemaProperty.class), modelForm);
        }
        return null;
    }

    /**
     * Status and priority filters come first, each a multi-select over the form's list with its
     * own answer map; the schema's fields follow.
     */
    private ArrayList<BaseFilterModel> buildFormFilters(ModelSchemaProperty schemaProperty, ModelForm mModelForm) {
        ArrayList<BaseFilterModel> filterModelList = new ArrayList<>();
        if (mModelForm.getStatuses() != null) {
            ArrayList<BaseFilterModel> list = new ArrayList<>();
            BaseFilterModel statusFilterPojo = new SimpleLabelFilterModel("Status", "status");
            ModelSchemaProperty property = new ModelSchemaProperty();
            property.setEnumList(mModelForm.getStatuses());
            statusFilterPojo.setAssociatedObject(property);
            list.add(new MultiSelectViewFilterModel());
            statusFilterPojo.setChildren(list);
            statusFilterPojo.setAnswerHashMap(new HashMap<>());
            filterModelList.add(statusFilterPojo);
        }
        if (mModelForm.getPriorities() != null) {
            ArrayList<BaseFilterModel> list = new ArrayList<>();
            BaseFilterModel priorityFilterPojo = new SimpleLabelFilterModel("Priority", "priority");
            ModelSchemaProperty property = new ModelSchemaProperty();
            property.setEnumList(mModelForm.getPriorities());
            priorityFilterPojo.setAssociatedObject(property);
            list.add(new MultiSelectViewFilterModel());
            priorityFilterPojo.setChildren(list);
            priorityFilterPojo.setAnswerHashMap(new HashMap<>());
            filterModelList.add(priorityFilterPojo);
        }

        buildFilterModels(mModelForm, schemaProperty, null, filterModelList, null);
        return filterModelList;

    }

    /**
     * @param baseFilterModels
     * @param parentModel
     */
    private void buildFilterModels(ModelForm parentForm, ModelSchemaProperty mProperty, String parentPath, ArrayList<BaseFilterModel> baseFilterModels, ExpandableLabelFilterModel parentModel) {
        // Walks a "form" or "section" property that has a field order and turns its fields into
        // filters; any other property adds nothing.
        if (mProperty == null) {
            return;
        }
        if (!ValidationUtils.isNotEmptyList(mProperty.getOrder())) {
            return;
        }
        if (!(mProperty.getDescription().equals("form") || mProperty.getDescription().equals("section"))) {
            return;
        }
        // Collects the fields of a nested section, which are set on parentModel at the end.
        ArrayList<BaseFilterModel> subList = new ArrayList<>();
        for (String propertyKey : mProperty.getOrder()) {
            ModelSchemaProperty property = (ModelSchemaProperty) mProperty.getProperties().get(propertyKey);
            // Fields with no title are skipped, and so are fields that carry an OPTION_FILTER
            // predicate.
            if (ValidationUtils.isNull(property) || ValidationUtils.isEmpty(property.getLocalisedTitle())) {
                continue;
            }
            // Top-level fields (parentModel null) go into baseFilterModels with their own answer
            // map. Nested fields go into subList and share the parent's answer map.
            String key = propertyKey;
            BaseFilterModel statusFilterPojo = new SimpleLabelFilterModel(property.getLocalisedTitle(), key);
            statusFilterPojo.setAssociatedObject(property);
            ArrayList<BaseFilterModel> list = new ArrayList<>();

            // No filter is built for a field with an OPTION_FILTER predicate
            if (property.getPredicates() != null) {
                boolean isFormFilterSkip = false;
                for (Predicate predicate : property.getPredicates()) {
                    if ("OPTION_FILTER".equalsIgnoreCase(predicate.getAction())) {
                        isFormFilterSkip = true;
                        break;
                    }
                }
                if (isFormFilterSkip) {
                    continue;
                }
            }

            // A string_list field gets a single select, or a multi-select when its type is
            // "array".
            if (property.getDescription() != null && property.getDescription().equals("string_list")) {
                if (ValidationUtils.notEquals(property.getType(), "array")) {
                    list.add(new SelectViewFilterModel());
                    if (parentModel == null) {
                        statusFilterPojo.setAnswerHashMap(new HashMap<>());
                        baseFilterModels.add(statusFilterPojo);
                    } else {
                        statusFilterPojo.setAnswerHashMap(parentModel.getAnswerHashMap());
                        subList.add(statusFilterPojo);
                    }
                } else {
                    list.add(new MultiSelectViewFilterModel());
                    if (parentModel == null) {
                        statusFilterPojo.setAnswerHashMap(new HashMap<>());
                        baseFilterModels.add(statusFilterPojo);
                    } else {
                        statusFilterPojo.setAnswerHashMap(parentModel.getAnswerHashMap());
                        subList.add(statusFilterPojo);
                    }
                }

            }

            // Number, progress and rating fields get a min-max filter.
            if (property.getDescription() != null
                    && (property.getDescription().equals("number")
                    || property.getDescription().equals("progress")
                    || property.getDescription().equals("rating"))) {
                list.add(new MinMaxFilterModel());
                if (parentModel == null) {
                    statusFilterPojo.setAnswerHashMap(new HashMap<>());
                    baseFilterModels.add(statusFilterPojo);
                } else {
                    statusFilterPojo.setAnswerHashMap(parentModel.getAnswerHashMap());
                    subList.add(statusFilterPojo);
                }
            }

            if (property.getDescription() != null && property.getDescription().equals("date")) {
                list.add(new DateTimeFilterModel());
                statusFilterPojo.setChildren(list);
                if (parentModel == null) {
                    statusFilterPojo.setAnswerHashMap(new HashMap<>());
                    baseFilterModels.add(statusFilterPojo);
                } else {
                    statusFilterPojo.setAnswerHashMap(parentModel.getAnswerHashMap());
                    subList.add(statusFilterPojo);
                }
            } else if (property.getDescription() != null && (property.getDescription().equals("email") || property.getDescription().equals("textfield") || property.getDescription().equals("barcode") || property.getDescription().equals("qrcode"))) {
                list.add(new EditTextFilterModel());
                if (parentModel == null) {
                    statusFilterPojo.setAnswerHashMap(new HashMap<>());
                    baseFilterModels.add(statusFilterPojo);
                } else {
                    statusFilterPojo.setAnswerHashMap(parentModel.getAnswerHashMap());
                    subList.add(statusFilterPojo);
                }
            } else if (property.getDescription() != null && "section".equalsIgnoreCase(property.getDescription())) {
                // Section keys carry their path: a section "s2" under "s1" gets the key "s1.s2".
                if (ValidationUtils.isNotEmpty(parentPath)) {
                    key = parentPath + "." + key;
                }
                boolean isArray = property.getType().equals("array");
                if (isArray) {
                    // A repeating section recurses into its item schema. The item schema first
                    // gets the section description, so the recursion accepts it.
                    property.getItems().setDescription(property.getDescription());
                    ExpandableLabelFilterModel expandableLabelFilterModel = new ExpandableLabelFilterModel(property.getLocalisedTitle(), key);
                    expandableLabelFilterModel.setAssociatedObject(property);

                    buildFilterModels(parentForm, property.getItems(), key, baseFilterModels, expandableLabelFilterModel);
                    if (parentModel == null) {
                        expandableLabelFilterModel.setAnswerHashMap(new HashMap<>());
                        baseFilterModels.add(expandableLabelFilterModel);
                    } else {
                        expandableLabelFilterModel.setAnswerHashMap(parentModel.getAnswerHashMap());
                        subList.add(expandableLabelFilterModel);
                    }
                } else {
                    ExpandableLabelFilterModel expandableLabelFilterModel = new ExpandableLabelFilterModel(property.getLocalisedTitle(), key);
                    expandableLabelFilterModel.setAssociatedObject(property);
                    buildFilterModels(parentForm, property, key, baseFilterModels, expandableLabelFilterModel);
                    if (parentModel == null) {
                        expandableLabelFilterModel.setAnswerHashMap(new HashMap<>());
                        baseFilterModels.add(expandableLabelFilterModel);
                    } else {
                        expandableLabelFilterModel.setAnswerHashMap(parentModel.getAnswerHashMap());
                        subList.add(expandableLabelFilterModel);
                    }
                }

            }
            // Fields with any other description are not added anywhere, though their children are
            // still set.
            statusFilterPojo.setChildren(list);

        }

        if (parentModel != null) {
            parentModel.setSubBaseLabelFilterModel(subList);
        }
    }

    public int getFilterGroupIndex() {
        return filterGroupIndex;
    }

    public String resolveSenderName(UUID fromUserId,
                                    String senderPhone,
                                    String senderName,
                                    Context context) {
        return ChatMessageHelper.getSenderDisplayNameWithContext(
                fromUserId,
                senderPhone,
                senderName,
                context
        );
    }

    /**
     * Sums the string's char codes and takes the sum modulo the palette size. "ab" sums to 97 + 98
     * = 195, which with 10 colors picks index 5. An empty string picks the first color. The sum
     * stays positive for strings of up to 32768 characters, since 32768 × 65535 is below 2^31.
     */
    private String pickBubbleColor(String bubbleIdentification) {
        int value = 0;
        for (int i = 0; i < bubbleIdentification.length(); i++) {
            value = value + Character.valueOf(bubbleIdentification.charAt(i));
        }
        int index = (value % chatBubbleColorCodes.length);
        return chatBubbleColorCodes[index];
    }

    /**
     * First visible row position, or -1 when nothing is laid out.
     */
    @Override
    public int getScrollPosition() {
        return layoutManager.findFirstVisibleItemPosition();
    }

    public PublishSubject<Integer> getScrollSubject() {
        return scrollPositionSubject;
    }

    @Override
    public void clearChats() {
        showShortToast(com.callevik.policeERP.R.string.some_error_occurred);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    @Override
    public List<ModelChat> getChats() {
        return chatAdapter.getChatList();
    }

    /**
     * Replaces the rows on the UI thread, after the pending work.
     */
    @Override
    public void setChats(List<ModelChat> chats) {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.replaceChats(chats);
            }
        });
    }

    /**
     * Removes the row on the UI thread, after the pending work.
     */
    @Override
    public void removeChatAt(int position) {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                chatAdapter.removeChatAt(position);
            }
        });
    }

    /**
     * Feeds the presenter's query stream; a reset event also clears the presenter's search cache.
     */
    public void onEventMainThread(SearchQueryEvent event) {
        if (event != null) {
            searchSubject.onNext(event.getQuery());
            if (event.shouldReset()) {
                chatPresenter.clearSearchCache();
            }
        }
    }

    /**
     * Requires the host to implement ChatListHost.
     */
    @Override
    public void notifyChatUpdated(ModelChat chat) {
        hostListener.onChatUpdated(chat);
    }

    public ArrayList<UUID> getRecipientIds() {
        return selectedUserIds;
    }

    public void setRecipientIds(ArrayList<UUID> ids) {
        selectedUserIds = ids;
    }

    /**
     * Rebuilds the list of members who will see the new chat
     */
    private void refreshMembersList() {
        // Outside admins-only mode, the audience is every member of the group, read from the DAO.
        // In admins-only mode it is the admins plus the picked recipients without duplicates, or
        // the admins alone when none are picked.
        if (!sendToAdminsOnly) {
            currentMembers.clear();
            // Clears the old list, then replaces it with the DAO's list.
            currentMembers = (ArrayList) repository.getGroupMemberDao().getGroupMembers(groupId);
        } else if (ValidationUtils.isNotNull(selectedMembers) && ValidationUtils.isNotNull(groupMembers)) {
            currentMembers.clear();
            currentMembers.addAll(groupMembers);
            currentMembers.addAll(selectedMembers);
            ChatTextUtils.removeDuplicates(currentMembers);
        } else if (ValidationUtils.isNotNull(groupMembers)) {
            currentMembers.clear();
            currentMembers.addAll(groupMembers);
        }
        setCurrentMembers(currentMembers);

        // Hands the audience to the mention list.
        if (ValidationUtils.isNotNull(getSelectedMembers())) {
            ((GroupMemberSearchView) memberAdapter).setMembers(getSelectedMembers());
        }

    }

    /**
     * Returns the audience (currentMembers), not the recipients picked in the dialog.
     */
    public ArrayList<ModelGroupMember> getSelectedMembers() {
        return currentMembers;
    }

    public void setCurrentMembers(ArrayList<ModelGroupMember> selectedMembers) {
        currentMembers = selectedMembers;
    }

    public List<ModelGroupMember> getGroupMembers() {
        return chatPresenter.getGroupMemberList();
    }

    public ChatListPresenter<ChatListView> getPresenter() {
        return chatPresenter;
    }

    /**
     * rootView is kept, so the next onCreateView reuses the views without wiring them again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Tears down what outlives the view: the popup's layout listener, the static reply target
     * (clearing it posts PlaceholderFive) and the AppEventBus registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        softKeyboardPopup.unregisterLayoutListener();
        setParentChat(null);
        AppEventBus.getInstance().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view once per fragment instance; a kept rootView is returned as it is.
        if (rootView == null) {
            rootView = inflater.inflate(com.callevik.policeERP.R.layout.fragment_chat_list, container, false);
            ButterKnife.bind(this, rootView);

            // The list reads isEnabled for its loading state.
            mChatRecyclerView.setLoadingState(this);
            linearLayoutShimmer.setVisibility(View.VISIBLE);

            // activityCallback stays null for other hosts.
            if (getBaseActivity() instanceof ChatTabsView) {
                activityCallback = (ChatTabsView) getBaseActivity();
            }

            startNewChatLinearLayout = rootView.findViewById(com.callevik.policeERP.R.id.newChatOptionsLinearLayout);
            setupEmojiPopup(rootView);

            // The group and its admins are read before the presenter gets the group, because most
            // of the setup below reads it.
            ModelGroup group = repository.getGroupDao().getGroup(groupId);
            groupMembers = (ArrayList) repository.getGroupMemberDao().getAdmins(groupId);
            // The group's own feature settings replace those from the arguments.
            if (group != null && group.getSettings() != null && group.getSettings().get("groupFeatureVisibilityConfiguration") != null) {
                featureVisibility = ApplicationFile.getInstance().getObjectMapper().convertValue(group.getSettings().get("groupFeatureVisibilityConfiguration"), FeatureVisibilityConfiguration.class);
            }
            getPresenter().group = group;
            // Hosts other than GroupGridViewActivity take the background color from the group's
            // display settings, or failing that from the company's. The color must be a string
            // that Color.parseColor accepts.
            if (ViewUtilities.unwrapBaseContext(getContext()) != null && !(ViewUtilities.unwrapBaseContext(getContext()) instanceof GroupGridViewActivity)) {
                if (ValidationUtils.isNotNull(getCurrentGroup())
                        && ValidationUtils.isNotNull(getCurrentGroup().getSettings())
                        && ValidationUtils.isNotNull(getCurrentGroup().getSettings().get("groupDisplayConfiguration"))) {
                    groupDisplayConfiguration = ApplicationFile.getInstance().getObjectMapper().convertValue(getCurrentGroup().getSettings().get("groupDisplayConfiguration"), GroupDisplayConfiguration.class);

                } else if (ValidationUtils.isNotNull(sessionStore)
                        && ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig())
                        && ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig().getGroupSettings())
                        && ValidationUtils.isNotNull(sessionStore.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration)) {
                    groupDisplayConfiguration = sessionStore.getModelCompanyConfig().getGroupSettings().groupDisplayConfiguration;
                }
                if (ValidationUtils.isNotNull(groupDisplayConfiguration) && ValidationUtils.isNotEmpty(groupDisplayConfiguration.getBackgroundColor())) {
                    mChatParentLayout.setBackgroundColor(Color.parseColor(groupDisplayConfiguration.getBackgroundColor()));
                }
            }

            oneToOneChatEditText.setEmojiPopupListener(new ChatEditText.EmojiPopupListener() {
                @Override
                public EmojiPopup getEmojiPopup() {
                    return emojiPopup;
                }
            });

            oneToOneChatEditText.setAttachmentPopUpListener(new ChatEditText.AttachmentPopUpListener() {
                @Override
                public PopupWindow getAttachmentPopup() {
                    return softKeyboardPopup;
                }
            });

            // Order matters here. The emoji popup exists before setupSoftKeyboardPopup runs.
            // setupDateHeader creates positionSubject before the scroll listener pushes into it.
            // setupRecyclerView creates the layout manager and adapter that the listeners use.
            setupMediaSelection();
            setupSoftKeyboardPopup();
            setupDateHeader();
            initSearchSubject();
            setupRecyclerView();
            setRecipientsList((ArrayList) getGroupMembers());
            initAllowedChatTypes();
            setupEditTextListeners();
            setupOneToOneBar();
            updateBroadcastVisibility();
            updateMediaDirectoryIcon();

            initAdapterData();
            setupClickListeners();
            setupScrollListener();
            setupHeaderDisplay();
            refreshFormOptions();
            if (getCurrentGroup() != null) {
                // Case mode hides the composer and loads only the given answers.
                if (fromCase) {
                    mBottomViewLinearLayout.setVisibility(View.GONE);
                    chatPresenter.setFormId(formId);
                    setFilterResults(answerIds);
                } else {
                    initAllowedChatTypes();
                    updateBroadcastVisibility();
                    updateMediaDirectoryIcon();
                    setupClickListeners();
                }
            }
            // The first load; its batch reaches appendChats while initialLoad is still true.
            chatPresenter.refreshChats(fromCase);
            setChatTypeFromGroup();

            // A new screen starts with no poll to refresh.
            pollGroupId = null;

            restoreOneToOneDraft();
            // Every AppEventBus event is handled on the main thread by handleRxEvent.
            AppEventBus.getInstance().getSubscriptions(this).add(AppEventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(this::handleRxEvent));
        }

        // Outside the once-only block, so it applies each time the view is returned.
        if (ThemeUtils.showEnterIcon()) {
            startNewChatLinearLayout.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.callevik.policeERP.R.drawable.ic_enter_chat, 0);
        }
        return rootView;
    }

    /**
     * Group screens show the icon unless features are restricted; a mediaDirectory setting of
     * false hides it on any screen.
     */
    private void updateMediaDirectoryIcon() {
        if (ValidationUtils.isNotNull(chatPresenter.getGroup())) {
            if (ValidationUtils.isFalse(ThemeUtils.isFeatureRestricted())) {
                mediaDirectoryIcon.setVisibility(View.VISIBLE);
            } else {
                mediaDirectoryIcon.setVisibility(View.GONE);
            }
        } else {
            mediaDirectoryIcon.setVisibility(View.GONE);
        }
        if (ValidationUtils.isNotNull(featureVisibility) && ValidationUtils.isNotNull(featureVisibility.getMediaDirectory()) && ValidationUtils.isFalse(featureVisibility.getMediaDirectory())) {
            mediaDirectoryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Contact screens open the composer at once. The bar shows; the group header, the options and
     * the recipients button hide; the draft is restored with the cursor at the end; and the soft
     * input mode keeps the keyboard hidden when the window takes focus.
     */
    private void setupOneToOneBar() {
        if (chatPresenter.getGroupId() == null && chatPresenter.getContactUserId() != null) {
            oneToOneChatBottomBar.setVisibility(View.VISIBLE);
            headerViewChatBox.setVisibility(View.GONE);
            chatOptionsLinearLayout.setVisibility(View.GONE);
            selectRecipientsButton.setVisibility(View.GONE);
            String draftText = getDraftText();
            if (ValidationUtils.isNotNull(draftText)) {
                oneToOneChatEditText.setText(draftText);
                oneToOneChatEditText.setSelection(draftText.length());
            }
            oneToOneChatEditText.requestFocus();
            if (oneToOneChatEditText.requestFocus()) {
                Activity activity = getBaseActivity();
                if (ValidationUtils.isNotNull(activity)) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
            }
        }
    }

    private void setupRecyclerView() {
        // The horizontal list is laid out in reverse; both layouts stack from the end, so the list
        // starts at its last row.
        if (highlightMediaChat) {
            layoutManager = new PreCachingLayoutManager(ViewUtilities.unwrapBaseContext(getContext()), LinearLayoutManager.HORIZONTAL, true);
            mChatRecyclerView.setHorizontalScrollBarEnabled(true);

        } else {
            layoutManager = new PreCachingLayoutManager(ViewUtilities.unwrapBaseContext(getContext()));
            mChatRecyclerView.setVerticalScrollBarEnabled(true);
        }
        layoutManager
                .setStackFromEnd(true);
        chatAdapter = new ChatListAdapter(sessionStore.getLoggedInUserId(), sessionStore.getLoggedInUserName(), this, isSelectionMode(), false, getScrollSubject());
        // Stable ids let the list keep rows across data changes; the adapter supplies the ids.
        chatAdapter.setHasStableIds(true);
        layoutManager.setInitialPrefetchItemCount(10);
        layoutManager.setItemPrefetchEnabled(true);
        mChatRecyclerView.setLayoutManager(layoutManager);

        // Keeps six off-screen rows bound and caps the pooled rows per view type, for example at
        // 20 for type 1.
        mChatRecyclerView.setItemViewCacheSize(6);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(1, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(3, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(4, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(5, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(6, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(7, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(8, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(9, 20);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(10, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(11, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(12, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(13, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(14, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(15, 10);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(16, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(17, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(26, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(27, 15);

        mChatRecyclerView.setAdapter(chatAdapter);
        chatAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                super.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {

            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
            }
        });

        mChatRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Stop a settling scroll as soon as the user touches the list
                if (e.getAction() == MotionEvent.ACTION_DOWN && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    rv.stopScroll();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        ((SimpleItemAnimator) mChatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Handles a swipe on a row whose type is allowed. Broadcast chats cannot be replied to,
        // and unarchived ones show a toast. Other unarchived chats that are sent or on the server
        // open their comments in CLOSED groups or when they are TOPIC chats, and otherwise start a
        // reply. Every swipe is logged.
        RecyclerItemClickHandler itemClickListener = new RecyclerItemClickHandler(ViewUtilities.unwrapBaseContext(getContext()), new ItemSelectListener() {
            @Override
            public void onItemSwiped(int position) {
                ModelChat chat = chatAdapter.getChatAt(position);
                if (ValidationUtils.isNotNull(chat) && ValidationUtils.isNotNull(chat.getType()) && ValidationUtils.isTrue(allowedChatTypes.contains(chat.getType()))) {
                    if (ValidationUtils.isNotNull(chat.getMode()) && ValidationUtils.equalsText(chat.getMode(), "BROADCAST")) {
                        if (!chat.isArchived()) {
                            showShortToast(com.callevik.policeERP.R.string.text_reply_not_supported_in_broadcast);
                        }
                    } else if ((ModelChat.isInSentState(chat) || ModelChat.isChatExistOnServer(chat)) && !chat.isArchived()) {
                        if (ValidationUtils.isNotNull(getCurrentGroup())) {
                            if ((ValidationUtils.isNotNull(getCurrentGroup()) && ValidationUtils.equalsText(getCurrentGroup().getType(), "CLOSED")) || (ValidationUtils.isNotNull(chat.getMode()) && ValidationUtils.equalsText(chat.getMode(), "TOPIC"))) {
                                CommentsActivity.startChatComments(ViewUtilities.unwrapBaseContext(getContext()), chat.getChatId());
                            } else {
                                replyToChat(chat);
                            }
                        } else if (ValidationUtils.isNotNull(getContact())) {
                            replyToChat(chat);
                        }
                    }
                }
                analyticsTracker.track(new AnalyticsEvent(Event.CHAT_SWIPE));
            }

        });
        // The horizontal list fills its parent and snaps one page at a time, with no swipe helper;
        // the vertical list gets the swipe handler.
        if (highlightMediaChat) {

            indicator.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mChatRecyclerView.setLayoutParams(params);
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(mChatRecyclerView);

        } else {
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemClickListener);
            itemTouchHelper.attachToRecyclerView(mChatRecyclerView);
        }

    }

    private void initSearchSubject() {
        searchSubject = PublishSubject.create();
    }

    /**
     * Undoes onResume. It dismisses the popups, stops the connectivity listener, unregisters from
     * EventBus and, outside the grid host, closes the data connection; it also drops the poll
     * listener.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (ValidationUtils.isNotNull(emojiPopup) && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
        if (ValidationUtils.isNotNull(softKeyboardPopup) && softKeyboardPopup.isShowing()) {
            softKeyboardPopup.dismiss();
        }


        if (keyboardListenerHandle != null) {
            keyboardListenerHandle.stop();
            keyboardListenerHandle = null;
        }
        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
        EventBus.getDefault().unregister(this);
        if (ViewUtilities.unwrapBaseContext(getContext()) != null && !(ViewUtilities.unwrapBaseContext(getContext()) instanceof GroupGridViewActivity)) {
            DataRepository.getInstance().disconnect();
        }
        clearPollGroup();

    }

    @Override
    public void clearPollGroup() {
        if (pollGroupId != null) {
            chatPresenter.clearPollListener();
        }
    }

    /**
     * Joins the live channel of the open group (not in the grid host) or of the contact, ignoring
     * failures. It registers for EventBus events last.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (getCurrentGroup() != null && ViewUtilities.unwrapBaseContext(getContext()) != null && !(ViewUtilities.unwrapBaseContext(getContext()) instanceof GroupGridViewActivity)) {
                DataRepository.getInstance().joinGroup(getCurrentGroup().getGroupId().toString());
            }
            if (getContact() != null) {
                DataRepository.getInstance().joinContact(getContact().getUserId().toString());
            }
        } catch (Exception e) {

        }

        // Only the vertical list gets a connectivity listener, attached to the parent layout.
        if (!isHorizontalLayout())
            keyboardListenerHandle = ConnectivityChecker.with(ViewUtilities.unwrapBaseContext(getContext())).setListener(new BaseFragment.ConnectivityListener(getBaseActivity(), mChatParentLayout));
        EventBus.getDefault().register(this);
    }

    @Override
    public void openGalleryPicker() {
        EasyImage.openGalleryPicker(getBaseActivity(), 0, false);
    }

    @Override
    public void openDocumentPicker() {
        EasyImage.openDocumentPicker(getBaseActivity(), null);
    }

    @Override
    public void openAudioPicker() {
        EasyImage.openAudioPicker(getBaseActivity(), null, 1);
    }

    /**
     * Asks for storage permission first, then opens the GIPHY dialog.
     */
    @Override
    public void openGifPicker() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionUtils.requestPermissions(getBaseActivity(), perms, true, new PermissionCallback() {
            @Override
            public void onGranted() {
                openGiphyDialog();
            }
        });
    }

    @Override
    public void openCameraCapture() {
        // Builds the camera picker listener and fires its click directly, with no view.
        new ImagePickerClickListener(getBaseActivity(), true, false, false, false, true, maxRecipients, "FREESTYLE", null, new LabelSource() {
            @Override
            public void bind(Object result) {
            }

            @Override
            public String getText() {
                return ItemTextUtils.getLabel(this);
            }
        }).onClick(null);
    }

    public void refreshFormOptions() {
        chatPresenter.loadFormOptions(2, true);
    }

    /**
     * Contact screens skip the warning.
     */
    @Override
    public void onFormsUnavailable() {
        if (getContact() == null) {
            showShortToast(com.callevik.policeERP.R.string.unable_to_load_forms);
        }
    }

    /**
     * True while the shimmer placeholder shows; the list reads this through setLoadingState in
     * onCreateView.
     */
    @Override
    public boolean isEnabled() {
        return linearLayoutShimmer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showProgress(boolean enabled) {
        // Only true does anything; hideProgressBar is the counterpart.
        if (enabled) {
            if (mChatRecyclerView.getEmptyView() != null) {
                mChatRecyclerView.getEmptyView().setVisibility(View.GONE);
            }
            shimmerFrameLayoutChats.startShimmer();
            if (isHorizontalLayout()) {
                shimmerFrameLayoutChats2.setVisibility(View.GONE);
            } else {
                shimmerFrameLayoutChats2.startShimmer();
            }
            linearLayoutShimmer.setVisibility(View.VISIBLE);
            linearLayoutMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAdapter() {
        chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupMissing() {
        showLongToast(com.callevik.policeERP.R.string.no_group_found);
    }

    // Refreshes the reply options when the user's admin role changes
    private void handleAdminChange(String status) {
        // Gaining admin or superadmin shows the broadcast icon and losing it hides the icon; both
        // rebuild the attachment options. Other statuses change nothing.
        switch (status) {
            case "NEW_SUPERADMIN":
            case "NEW_ADMIN":
                broadCastImageView.setVisibility(View.VISIBLE);
                softKeyboardPopup.updateOptions(getAttachmentOptionsForChat());
                break;
            case "SUPERADMIN_REMOVED":
            case "ADMIN_REMOVED":
                broadCastImageView.setVisibility(View.GONE);
                softKeyboardPopup.updateOptions(getAttachmentOptionsForChat());
                break;
            default:
                break;
        }
    }

    @Override
    public void openFormAnswer(UUID groupId, UUID formId, UUID answerId) {
    }

    /**
     * Waits 500 ms, then dismisses the progress dialog on the main thread.
     */
    @Override
    public void dismissProgress() {
        ApplicationFile.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.dismissProgressOnUiThread();
            }
        }, 500L);
    }

    /**
     * Null on group screens.
     */
    @Override
    public ModelContact getContact() {
        return chatPresenter.contact;
    }

    @Override
    public ModelGroup getGroup() {
        return chatPresenter.getGroup();
    }

    /**
     * Builds external "text/html" media for the preview, stamped with linkUrl. An empty title
     * shows the no-preview text, and an empty description shows the URL's host.
     */
    @Override
    public void onLinkPreviewLoaded(LinkPreview preview) {
        MediaAnswer answer = new MediaAnswer();
        answer.setLinkPreview(preview);
        answer.setUrl(linkUrl);
        answer.setExternalMedia(true);
        answer.setName(preview.getTitle());
        answer.setCaption(preview.getTitle());
        answer.setContentType("text/html");
        if (ValidationUtils.isNotEmpty(preview.getTitle())) {
            urlTitle.setText(preview.getTitle());
        } else {
            urlTitle.setText(ViewUtilities.unwrapBaseContext(getContext()).getString(com.callevik.policeERP.R.string.no_preview_available));
        }
        if (ValidationUtils.isNotEmpty(preview.getDescription())) {
            urlDescription.setText(preview.getDescription());
        } else if (ValidationUtils.isNotEmpty(linkUrl)) {
            String fullUrl = !linkUrl.startsWith("http://") && !linkUrl.startsWith("https://") ? "http://" + linkUrl : linkUrl;
            try {
                URL url = new URL(fullUrl);
                urlDescription.setText(url.getHost());
            } catch (MalformedURLException e) {
                e.printStackTrace();
                urlDescription.setText(" ");
            }
        }
        if (ValidationUtils.isNotEmpty(preview.getImageUrl())) {
            ImageLoader.with(ViewUtilities.unwrapBaseContext(urlImage.getContext())).load(preview.getImageUrl())
                    .placeholder(com.callevik.policeERP.R.drawable.ic_link_placeholder_image).into(urlImage);
        } else {
            urlImage.setImageResource(com.callevik.policeERP.R.drawable.ic_link_placeholder_image);
        }
        // If the composer was emptied while the preview loaded, the preview is dropped.
        if (oneToOneChatEditText.getText().toString().trim().length() > 0) {
            setLinkPreviewMedia(answer);
            linkPreviewLayout.setVisibility(View.VISIBLE);
        } else {
            setLinkPreviewMedia(null);
            linkPreviewLayout.setVisibility(View.GONE);
        }
        // Cancel hides the preview but keeps lastLinkUrl, so the next edit with the same URL
        // requests the preview again.
        cancelLinkPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLinkPreviewMedia(null);
                linkPreviewLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void hideLinkPreview() {
        setLinkPreviewMedia(null);
        linkPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Reloads without case mode.
     */
    @Override
    public void reloadChats() {
        chatPresenter.refreshChats(false);
    }

    @Override
    public Observable<Integer> getChatPosition(UUID chatId) {
        return chatPresenter.getChatPosition(chatId);
    }

    /**
     * Scrolls, then opens the pending comments if asked to.
     */
    @Override
    public void scrollToPosition(Integer position, boolean openPendingComments) {
        mChatRecyclerView.scrollToPosition(position);
        if (openPendingComments) {
            openPendingComments();
        }
    }

    @Override
    public EmptyRecyclerView getRecyclerView() {
        return mChatRecyclerView;
    }

    public EmptyRecyclerView getEmptyStateView() {
        return mChatRecyclerView;
    }

    /**
     * Always shows the fixed empty-chat title, image and message.
     */
    public void showEmptyState(int titleRes, int imageRes, int messageRes) {
        getRecyclerView().setEmptyState(com.callevik.policeERP.R.string.looks_like_there_is_no_chat,
                com.callevik.policeERP.R.drawable.ic_empty_chat_image,
                com.callevik.policeERP.R.string.start_communicating_now);
    }

    /**
     * Returns the presenter's disposables, so the subscriptions made here are disposed together
     * with the presenter.
     */
    @Override
    public CompositeDisposable getDisposables() {
        return chatPresenter.getDisposables();
    }

    @Override
    public void openUserProfile(UUID userId) {
        UserProfileActivity.start(ViewUtilities.unwrapBaseContext(getContext()), userId.toString(), false);
    }

    /**
     * Builds the filter from the map, updates the search icon and searches from the bottom; the
     * search action mode must be open.
     */
    public void applySearchFilter(HashMap map) {
        ChatSearchFilterModel model = chatSearchFilter = ChatUtils.buildSearchFilter(map);
        searchActionCallback.updateFilterIcon(model);
        searchChats(searchActionCallback.getQuery(), true, chatSearchFilter, true);
        hideKeyboard();
    }


    // The presenter's view (ChatView2) and the list adapter's host (ChatView) calls that this
    // list answers as HorizontalChatListFragment does, through its own equivalents.

    @Override
    public void clearInput() {
        onGroupMissing();
    }

    @Override
    public void hideEmptyView() {
        onGroupIdMissing();
    }

    @Override
    public void refreshChats() {
        addLoaderItem();
    }

    @Override
    public void notifyDataChanged() {
        postScroll();
    }

    @Override
    public void setTyping(boolean typing) {
        showProgress(typing);
    }

    @Override
    public void showSendingIndicator() {
        onNoResultFound();
    }

    @Override
    public void updateChatAt(int position, ModelChat chat, boolean isNearBottom) {
        replaceChatItem(position, chat, isNearBottom);
    }

    @Override
    public void showLinkPreview(LinkPreview preview) {
        onLinkPreviewLoaded(preview);
    }

    @Override
    public void dismissDialog() {
        hideLinkPreview();
    }

    @Override
    public Observable<Integer> observeUnreadCount(UUID chatId) {
        return chatPresenter.getCommentCount(chatId);
    }

    @Override
    public boolean isSearchActive() {
        return false;
    }

    @Override
    public void focusInput() {
    }

    @Override
    public void hideRetry() {
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void removeChat(UUID chatId) {
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void setRefreshing(boolean refreshing) {
    }

    @Override
    public void setSelectedPosition(int position) {
        setItemSelected(position, true);
    }

    @Override
    public void setUnreadCount(Integer unreadCount, boolean firstTimeLoad) {
    }

    @Override
    public void showChats(List<ModelChat> modelChats) {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showSearchResults(ArrayList searchMatches) {
        setRecipientsList(searchMatches);
    }

    @Override
    public void setActionsEnabled(boolean enabled, boolean forceSync) {
    }

    @Override
    public void archiveChat(ModelChat modelChat) {
    }

    @Override
    public void deleteChat(ModelChat modelChat) {
    }

    @Override
    public void navigateToChat(UUID currentUserId, UUID chatId, UUID contactGroupId) {
    }

    /**
     * Hooks for the lists built on this one (drafts, failed submissions), which override them.
     */
    protected boolean isFabEnabled() {
        return true;
    }

    protected void onEmptyStateRefresh() {
    }

    /**
     * The mention list of the composer, with the selected members; lists without a composer skip it.
     */
    public void initAdapterData() {
        // getSelectedMembers returns currentMembers, which starts as an empty list, so
        // onCreateView always sets up the mention list with the audience.
        if (ValidationUtils.isNotNull(getSelectedMembers())) {
            memberAdapter = new GroupMemberSearchView(ViewUtilities.unwrapBaseContext(getContext()), getSelectedMembers());
            // Mentions picked in the composer are added to pendingRecipients for the next send.
            ChatTextUtils.setupMentionInput(ViewUtilities.unwrapBaseContext(getContext()), memberAdapter, oneToOneChatEditText, pendingRecipients);
        }
    }
}
