/*
 * Lists the operations a chat screen offers to whatever drives it. They cover showing, appending,
 * updating and removing messages, scrolling, selection, and the empty, retry and progress states.
 * They also cover the typing and sending indicators and the message input, plus reads of the
 * current chats, their count and the scroll position.
 */
package com.callevik.android.ui.chat;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import androidx.recyclerview.widget.DiffUtil;

public interface ChatView2 extends ToastPresenterView {

    void hideLoading();

    void showLinkPreview(LinkPreview preview);

    void postAction(Runnable runnable);

    void scrollToBottom();

    void showChats( List<ModelChat> modelChats );


    void clearChats();

    void showEmptyView();

    void hideEmptyView();

    void setUnreadCount(Integer currentCount, boolean firstTimeLoad);

    void setSelectedPosition(int position);

    void refreshChats();

    /**
     * Receives the new list together with a DiffUtil.DiffResult computed by the caller, and a flag
     * saying whether the view is near the bottom.
     */
    void appendChats(List<ModelChat> chatList, boolean appendChat, DiffUtil.DiffResult diffResult, boolean isNearBottom);

    void setRefreshing(boolean refreshing);

    void showSearchResults(ArrayList searchMatches);

    void setItemSelected(int position, boolean animate);

    void showError(String message);

    void scrollToTop();

    void hideKeyboard();

    void updateChatAt(int position, ModelChat chat, boolean isNearBottom);

    int getChatCount();

    void setTyping(boolean typing);

    void showSendingIndicator();

    void removeChatAt(int position);

    void hideProgressBar();

    List<ModelChat> getChats();

    void notifyDataChanged();

    void removeChat(UUID chatId);

    void dismissDialog();

    void setActionsEnabled(boolean enabled, boolean forceSync);

    void showRetry();

    void hideRetry();

    /**
     * Redeclared from ToastPresenterView with an int id parameter.
     */
    @Override
    void showShortToast( int id);

    void clearInput();

    void focusInput();

    int getScrollPosition();
}
