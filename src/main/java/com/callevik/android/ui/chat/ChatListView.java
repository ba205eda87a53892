package com.callevik.android.ui.chat;

import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;

/**
 * The chat list screen as its presenter and its list adapter see it: the presenter's view
 * (ChatView2), the adapter's host (ChatView) and the list's own states and callbacks.
 */
public interface ChatListView extends ChatView2, ChatView {

    void onChatsCleared();

    boolean isHorizontalLayout();

    void replaceChatItem(int position, ModelChat chat, boolean isNearBottom);

    void onGroupIdMissing();

    void refreshChatAt(int position);

    void setFormOptionsVisible(boolean isFormEnabled, boolean isForm);

    void onContactMissing();

    void onNoResultFound();

    void setActionsHidden(boolean hidden);

    void setRecipientsList(ArrayList list);

    void addLoaderItem();

    void postScroll();

    void setChats(List<ModelChat> chats);

    void onFormsUnavailable();

    void showProgress(boolean enabled);

    void refreshAdapter();

    void onGroupMissing();

    void dismissProgress();

    void onLinkPreviewLoaded(LinkPreview preview);

    void hideLinkPreview();

    void reloadChats();

    Observable<Integer> getChatPosition(UUID chatId);

    void scrollToPosition(Integer position, boolean openPendingComments);

    void updateDownFab();

    void showEmptyState(int titleRes, int imageRes, int messageRes);
}
