/*
 * Fragment that shows a group's chats in a horizontal RecyclerView and acts as the view for a
 * ChatListPresenter. onCreate reads groupId from the arguments and hands it to
 * presenter.setupChatSource. onCreateView inflates the layout once, binds views, configures the
 * recycler, subscribes to the app event bus and then calls presenter.refreshChats. The presenter
 * drives the list through view callbacks: appendChats and updateChatAt write into the adapter,
 * refreshChats and notifyDataChanged add and remove a loader row, and setTyping and
 * hideProgressBar swap the shimmer placeholder with the message area. The presenter field is not
 * assigned here and must be set before onCreate.
 */
package com.callevik.android.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.widgets.EmptyRecyclerView;
import com.callevik.policeERP.R;

import chat.list.adapter.ChatListAdapter;
import di.AppComponent;
import eventbus.AppEventBus;
import app.holders.ChatCarrier;
import app.holders.ChatCarrierAlt;
import app.holders.ChatCarrierThird;
import app.holders.ChatWrapper;
import app.holders.MessageState;
import app.holders.PlaceholderFive;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.recyclerview.widget.DiffUtil;

public class HorizontalChatListFragment extends HorizontalChatListFragmentBase implements ChatView2, ChatView {
    //region VARIABLES

    public ChatListPresenter<ChatView2> presenter;

    /**
     * Resolved from a string array resource at bind time and returned by getFilterOptions.
     */
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;
    @BindView(R.id.linearLayoutMessages)
    LinearLayout linearLayoutMessage;
    @BindView(R.id.linearLayoutShimmerEffect)
    LinearLayout linearLayoutShimmer;
    @BindView(R.id.shimmer_view_container_chats)
    ShimmerFrameLayout shimmerFrameLayoutChats;
    @BindView(R.id.chat_recycle_view)
    EmptyRecyclerView mChatRecyclerView;

    private UUID groupId;
    /**
     * Cached root view. While it is non-null, onCreateView returns it without binding or loading
     * again.
     */
    private View rootView;
    private int selectedPosition = -1;
    private ChatListAdapter adapter;
    private LinearLayoutManager layoutManager;

    //endregion

    //region STATIC METHODS

    private static void isChatObject(Object object) {
        if (!(object instanceof ChatCarrierAlt ||
                object instanceof ChatCarrier ||
                object instanceof ChatCarrierThird ||
                object instanceof MessageState ||
                object instanceof ChatWrapper ||
                object instanceof PlaceholderFive)) {
        }
    }
    //endregion

    //region PUBLIC METHODS

    @Override
    public ModelGroupMember getCurrentMember() {
        return presenter.getCurrentGroupMember();
    }

    //endregion

    //region PRIVATE METHODS

    private void subscribeToEvents() {
        // Events are delivered on the main thread and each one is passed to isChatObject. The
        // disposable goes into the bus's subscription set for this fragment.
        AppEventBus.getInstance().getSubscriptions(this).add(
                AppEventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(object -> isChatObject(object))
        );
    }

    private void setupRecyclerView() {
        // reverseLayout=true puts adapter position 0 at the end of the row, and stackFromEnd
        // anchors the items to that end when they don't fill the width.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true);
        layoutManager.setStackFromEnd(true);
        // sessionStore comes from the base class. The adapter receives this fragment, isReversed()
        // (false) and a new PublishSubject that nothing else here references.
        adapter = new ChatListAdapter(sessionStore.getLoggedInUserId(), sessionStore.getLoggedInUserName(), this, isReversed(), false, PublishSubject.create());
        // Stable ids require the adapter's getItemId to return the same id for a chat across
        // updates, which lets RecyclerView keep its views when the list changes.
        adapter.setHasStableIds(true);
        layoutManager.setInitialPrefetchItemCount(10);
        layoutManager.setItemPrefetchEnabled(true);

        mChatRecyclerView.setLayoutManager(layoutManager);
        // Keeps up to 6 off-screen item views for reuse before they fall into the shared pool.
        mChatRecyclerView.setItemViewCacheSize(6);
        // cache sizes per chat item view type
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
        // View types not listed here, such as 18 through 25, keep RecyclerView's default pool
        // limit of 5.
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(26, 15);
        mChatRecyclerView.getRecycledViewPool().setMaxRecycledViews(27, 15);

        mChatRecyclerView.setAdapter(adapter);
        mChatRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A touch-down during a fling stops the scroll, so a tap halts the list. Returning
                // false lets the event continue to the children and to normal scrolling.
                if (e.getAction() == MotionEvent.ACTION_DOWN
                        && rv.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                    rv.stopScroll();
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
        });
        ((androidx.recyclerview.widget.SimpleItemAnimator) mChatRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }

    private void addScrollListener() {
        mChatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView mChatRecyclerView, int newState) {
                super.onScrollStateChanged(mChatRecyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView mChatRecyclerView, int dx, int dy) {
                super.onScrolled(mChatRecyclerView, dx, dy);
            }
        });

    }
    //endregion

    //region BASE MULTIMEDIA VIEW IMPLEMENTATION

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }



    //endregion

    //region CHAT VIEW IMPLEMENTATION

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        // Without arguments a toast is shown and setup stops, which leaves groupId null and the
        // presenter without a chat source.
        if (extras == null) {
            showLongToast(R.string.incomplete_information);
            return;
        }
        try {
            // A wrong argument type or a presenter failure is printed and swallowed, so creation
            // continues without a chat source.
            groupId = (UUID) extras.getSerializable("groupId");
            presenter.setupChatSource(true, groupId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call, so recycler setup, the event subscription
        // and the initial refresh happen once per fragment instance even when the view is
        // requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_chat_list, container, false);
            ButterKnife.bind(this, rootView);
            // The layout's bottomView is hidden in this horizontal list.
            View bottomView = rootView.findViewById(R.id.bottomView);
            bottomView.setVisibility(View.GONE);

            setupRecyclerView();
            addScrollListener();
            subscribeToEvents();

            // The refresh runs after setupRecyclerView because presenter callbacks such as
            // appendChats write into the adapter created there.
            presenter.refreshChats(false);
        }
        return rootView;
    }

    @Override
    public void setTyping(boolean isTyping) {
        // Only the true case acts. hideProgressBar is what restores the message area and stops the
        // shimmer.
        if (isTyping) {
            shimmerFrameLayoutChats.startShimmer();
            linearLayoutShimmer.setVisibility(View.VISIBLE);
            linearLayoutMessage.setVisibility(View.GONE);
        }
    }

    @Override
    public void postAction(Runnable runnable) {
        // Runs the task on the UI thread after the recycler's pending work, because post queues it
        // on the view's message queue.
        mChatRecyclerView.post(runnable);
    }

    @Override
    public void clearInput() {
        // This callback and clearChats below only show a toast: the no-group message here and a
        // generic error in clearChats.
        showLongToast(R.string.no_group_found);
    }

    @Override
    public void clearChats() {
        showShortToast(R.string.some_error_occurred);
    }

    @Override
    public void notifyDataChanged() {
        // Loader removal is posted, like loader insertion in refreshChats, so both run after the
        // current layout and in the order they were posted.
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.removeLoader();
            }
        });
    }

    @Override
    public void refreshChats() {
        mChatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.insertLoader();
            }
        });
    }



    @Override
    public void appendChats(List<ModelChat> chatList, boolean clearList, DiffUtil.DiffResult result, boolean showTypingIndicator) {
        // The list and its precomputed DiffResult go straight to the adapter. clearList and
        // showTypingIndicator are not consulted here.
        adapter.replaceChatsAndNotify(chatList, result);
    }

    @Override
    public void updateChatAt(int position, ModelChat newChat, boolean notify) {
        // The notify flag is not consulted here.
        adapter.replaceChatAt(position, newChat);
    }

    @Override
    public void navigateToChat(UUID groupId, UUID chatId, UUID otherUserId) {

    }

    @Override
    public void openChat(ModelChat chat) {

    }

    @Override
    public void scrollToBottom() {
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public Observable<Integer> observeUnreadCount(UUID groupId) {
        // The count observable comes from the presenter's getCommentCount for the same group id.
        return presenter.getCommentCount(groupId);
    }

    @Override
    public void setUnreadCount(Integer unreadCount, boolean position) {

    }

    @Override
    public int getChatCount() {
        // Returns 0 however many chats the adapter holds. getChats gives the actual list.
        return 0;
    }

    @Override
    public void setActionsEnabled(boolean sendBtnEnabled, boolean showMediaPicker) {

    }

    @Override
    public void setSelectedPosition(int position) {

    }

    @Override
    public CompositeDisposable getDisposables() {
        // Shares the presenter's CompositeDisposable rather than owning one, so disposing it
        // affects both.
        return presenter.getCompositeDisposable();
    }

    @Override
    public PublishSubject<String> getSearchQuerySubject() {
        // A new subject is returned on each call, so values pushed into one returned subject reach
        // no other caller.
        return PublishSubject.create();
    }

    @Override
    public void setRefreshing(boolean status) {

    }

    public void showMessage(int message, int anchor, int label) {
    }

    @Override
    public void removeChatById(UUID chatId) {
    }

    @Override
    public void removeChat(UUID chatId) {
    }

    @Override
    public void removeChatAt(int messageIndex) {
    }

    @Override
    public void updateChat(ModelChat chatObject, boolean setMenuItems) {

    }

    @Override
    public void archiveChat(ModelChat chatObject) {

    }

    @Override
    public void deleteChat(ModelChat chatObject) {
    }

    @Override
    public AppComponent getRepository() {
        // Returns null, as getAdapter and getRecyclerView below also do, so callers must not rely
        // on these from this view.
        return null;
    }

    @Override
    public void focusInput() {

    }

    @Override
    public void dismissDialog() {
    }

    @Override
    public void hideKeyboard() {
    }





    /**
     * Passed to the adapter constructor in setupRecyclerView.
     */
    public boolean isReversed() {
        return false;
    }
    //endregion


    @Override
    public String[] getFilterOptions() {
        // Returns the bound colour code array, which is null before ButterKnife binding runs.
        return chatBubbleColorCodes;
    }



    @Override
    public void showEmptyView() {

    }

    @Override
    public void hideEmptyView() {
        // Hiding the empty view here only shows the groupId-null toast.
        showLongToast(R.string.groupId_is_null);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void hideRetry() {

    }

    @Override
    public void showChats(List<ModelChat> chatList) {
    }

//region VIEW CHAT IMPLMENTATION

    @Override
    public void setItemSelected(int position, boolean selected) {

    }

    @Override
    public List<ModelChat> getChats() {
        // Reads the adapter's list, so it needs onCreateView to have run first, because the
        // adapter is null until then.
        return adapter.getChatList();
    }



    @Override
    public ChatFragmentPresenter getAdapter() {
        return null;
    }


    @Override
    public EmptyRecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public void showSearchResults(ArrayList results) {

    }



    @Override
    public void showSendingIndicator() {
        // Shows the no-result toast as this fragment's response to the sending indicator.
        showLongToast(R.string.no_result_found);
    }

    @Override
    public void hideProgressBar() {
        // Reverses setTyping(true): it hides the shimmer block, shows the messages and stops the
        // shimmer animation.
        linearLayoutShimmer.setVisibility(View.GONE);
        linearLayoutMessage.setVisibility(View.VISIBLE);
        shimmerFrameLayoutChats.stopShimmer();
        showMessage(R.string.empty_string, 0, R.string.empty_string);
    }

    @Override
    public boolean isSearchActive() {
        return false;
    }

    @Override
    public void showRetry() {
        // Shows the no-contact toast.
        showLongToast(R.string.no_contact_is_found);
    }

//endregion

    @Override
    public void showLinkPreview(LinkPreview linkPreview) {

    }

    @Override
    public ModelContact getContact() {
        return null;
    }

    @Override
    public int getScrollPosition() {
        return 0;
    }

    @Override
    public ModelGroup getGroup() {
        // The group and the current member both come from the presenter that onCreate sets up.
        return presenter.getGroup();
    }

    @Override
    public void showError(String error) {
        // Calls the String overload of showMessage, not the three-int one declared in this class.
        showMessage(error);
    }
}
