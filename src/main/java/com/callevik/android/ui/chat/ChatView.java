/*
 * Contract a chat screen implements. Callers use it to remove, archive, update, delete or open
 * chats, to navigate to a chat, and to read the screen's search stream, context, repository,
 * adapter, contact, group, member, filter options, list widget and disposables.
 */
package com.callevik.android.ui.chat;

import android.content.Context;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.widgets.EmptyRecyclerView;

import di.AppComponent;
import io.reactivex.disposables.CompositeDisposable;

import java.util.UUID;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

public interface ChatView {

    void removeChatById(UUID chatId);

    void archiveChat(ModelChat modelChat);

    void updateChat(ModelChat modelChat, boolean isRead);

    void navigateToChat(UUID currentUserId, UUID chatId, UUID contactGroupId);

    void openChat(ModelChat chat);

    void deleteChat(ModelChat modelChat);

    /**
     * A PublishSubject passes on only the queries sent after a subscriber joins; earlier ones are
     * not replayed.
     */
    PublishSubject<String> getSearchQuerySubject();

    boolean isSearchActive();

    Context getHostContext();

    AppComponent getRepository();

    ChatFragmentPresenter getAdapter();

    ModelContact getContact();

    ModelGroup getGroup();

    String[] getFilterOptions();

    EmptyRecyclerView getRecyclerView();

    CompositeDisposable getDisposables();

    ModelGroupMember getCurrentMember();

    /**
     * Gives a stream of unread counts for one chat.
     */
    Observable<Integer> observeUnreadCount(UUID chatId);

}
