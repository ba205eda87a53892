/*
 * Declares what a chat screen must provide: actions on a ModelChat (open, delete, mark unread,
 * update state), accessors for the chat list, index, adapter and its helper, the current group,
 * contact and member, and RxJava hooks. Only signatures are given, so refreshing, paging,
 * selection and pending-update behavior all come from the implementer.
 */
package app.chat;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.chat.ChatFragmentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import di.AppComponent;
import io.reactivex.Observable;
import app.util.DateUtils2;

public interface ChatView {

    void updateChatState(final ModelChat chat, final boolean canUpdateState);

    /**
     * The unread count comes as an Observable, so callers subscribe to it rather than read a
     * single value.
     */
    Observable<Integer> getUnreadCount(UUID chatId);

    void showChatDetails(ModelChat chat);

    void deleteChat(ModelChat chat);

    boolean isLoadingMore();

    RecyclerView getRecyclerView();

    UUID getChatId();

    void onChatClicked(ModelChat chat);

    void setChatUnread(ModelChat chat, boolean isUnread);

    HashMap<String, String> getChatIndex();

    ArrayList<ModelChat> getChats();

    AppComponent getAppComponent();

    DateUtils2 getChatAdapterHelper();

    ChatFragmentPresenter getChatAdapter();

    void openChat(UUID chatId, UUID contactId, UUID groupId);

    List<ModelChat> getChatList();

    void setRefreshing(boolean isRefreshing);

    void removeChatById(UUID chatId);

    ModelChat getChatAt(int position);

    ModelGroup getGroup();

    ModelContact getContact();

    String[] getParticipantNames();

    io.reactivex.subjects.PublishSubject<String> getTypingStatusSubject();

    boolean isSelectionMode();

    boolean hasPendingUpdates();

    io.reactivex.disposables.CompositeDisposable getDisposables();

    ModelGroupMember getGroupMember();
}
