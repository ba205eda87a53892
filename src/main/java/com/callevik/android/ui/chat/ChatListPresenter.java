/*
 * Presents the chat list of one conversation, either a group or a single contact, to a ChatView2
 * and keeps `chats` in memory, ordered oldest first, as the list the view's adapter is diffed
 * against. Pages come from the local store, reading backwards from the `lastTimestamp` cursor.
 * When the store runs out, `loadChats` hands over to `loadMoreChats`, which fetches older history
 * from the server, saves it, and calls `loadChats` again, so paging cycles store, list, server,
 * store. Most list changes run on the one-thread executor, and their DiffUtil results are
 * delivered on the UI scheduler. `isLoading`, `reachedLast`, `endReached` and `lastTimestamp` are
 * the shared state that links these steps. The presenter also handles cached search over stored
 * chats, seen status for broadcasts, group and contact previews, debounced link previews and form
 * submission.
 */
package com.callevik.android.ui.chat;

import android.util.Log;

import androidx.recyclerview.widget.DiffUtil;

import com.birbit.android.jobqueue.Params;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.Jobs.ChatStatusJob;
import com.callevik.android.analytics.events.Event;
import com.callevik.android.analytics.events.EventProperty;
import com.callevik.android.forwardMessage.ValueHolder;
import com.callevik.android.models.FormAnswerSearchPojo;
import com.callevik.android.models.LinkPreview;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelForm;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.PopupConfiguration;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BaseActivity;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import com.callevik.android.utils.DialogHelper;
import com.callevik.policeERP.R;

import trackerevents.AnalyticsEvent;
import app.api.ApiClient;
import app.api.DirectoryApi;
import app.api.FormApi;
import app.api.InviteApi;
import app.api.ServiceHolder;
import app.api.SocialCallback;
import busevents.ChatListChangedEvent;
import dates.DateFormatUtils;
import diff.ChatDiffCallback;
import eventbus.AppEventBus;
import io.reactivex.disposables.CompositeDisposable;
import app.navigation.MasterPreferences;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.Call;
import schedulers.SchedulerProvider;
import io.reactivex.schedulers.Schedulers;
import rx.tasks.RxTaskRunner;
import configuration.ConfigurationManager;
import app.util.AppUtils;
import app.util.ChatMessageHelper;
import app.util.ChatTextUtils;
import app.util.CollectionUtils;
import app.util.CommentStore;
import validation.ValidationUtils;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import io.reactivex.subjects.PublishSubject;

public class ChatListPresenter<V extends ChatView2> extends BasePresenter<V> {

    /**
     * Supplies the media service behind both server history calls in `loadMoreChats`, so it must
     * be assigned before paging reaches the server.
     */
    public ServiceHolder chatApi;
    /**
     * A non-null contact makes this a one-to-one chat: `getContactUserId` reads it, and
     * `queryLocalChats` checks it before the group. `setupChatSource` assigns it, and so does a
     * successful `loadContactDetails`.
     */
    public ModelContact contact;
    /**
     * Assigned by `setupChatSource`. `getGroupId` derives from it, and most group paths return
     * early or pick the contact branch when it is null.
     */
    public ModelGroup group;
    /**
     * `setupChatSource` reads the logged-in user id from here to look up the group member, so it
     * must be set before that call.
     */
    public MasterPreferences userSession;
    /**
     * True from the start of a store or server page until its subscriber runs. Together with
     * `reachedLast`, it makes `isLoadBlocked` drop refresh loads.
     */
    private boolean isLoading = false;
    /**
     * Set when the server answers with a non-success status or with fewer chats than a page. While
     * it is set, `loadMoreChats` stops before any network call; `resetState` clears it.
     */
    public boolean endReached = false;
    /**
     * Means the local store gave no further chats: a short page on refresh, or an empty page
     * otherwise. After a successful store page it is the signal for `loadChats` to go on to the
     * server, and on a refresh it blocks loading. Server results set it back to false whenever
     * they bring chats.
     */
    private boolean reachedLast = false;
    /**
     * The paging cursor: store queries return chats before this time. It starts at now, so the
     * first page holds the newest chats, and it moves back to the earliest chat added to the list.
     */
    public long lastTimestamp = System.currentTimeMillis();
    private final long startOffset=0;
    public boolean isGroupChat = false;
    ConfigurationManager eventTracker;
    public ModelGroupMember groupMember;
    /**
     * Seeded from the group's unread count; `resolvePageSize` uses it once to make the first page
     * big enough for every unread chat.
     */
    public int unreadCount = 0;
    /**
     * Set by `refreshChats`; when true, a finished store page does not go on to `loadMoreChats`.
     */
    private boolean preserveScroll = false;
    private boolean autoFetchEnabled = true;
    private UUID pendingChatId = null;
    /**
     * The list the view is diffed against, oldest first. Executor tasks write it while UI-thread
     * runnables read its size. As a copy-on-write list, each write replaces the backing array and
     * iterators work on a snapshot, so iterating while another thread writes never throws
     * ConcurrentModificationException.
     */
    final List<ModelChat> chats = new CopyOnWriteArrayList<>();
    /**
     * Forms visible in the group; filled by `setupChatSource` and `loadFormOptions`, and null
     * until one of them runs for a group.
     */
    public List<ModelForm> forms;

    /**
     * A fixed pool of one thread, so the list work handed to this executor runs one task at a
     * time, in submission order. The thread ends after a second without work, and the next task
     * starts a new one, so a closed screen's presenter keeps no thread alive.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    // Search related fields
    private final LinkedHashMap<String, List<ModelChat>> searchCache = new LinkedHashMap<>();
    /**
     * Index into the cached results of `activeSearchQuery`. `searchCache`, just above, maps query
     * text to the stored chats that matched. -1 means no match is chosen yet, so the next
     * navigation starts from one end of the results.
     */
    int searchCursor = -1;
    /**
     * The query that searchCursor belongs to.
     */
    private String activeSearchQuery;
    /**
     * Carries the text typed for link previews; `searchLinkPreview` pushes into it, and its one
     * debounced subscription does the lookups.
     */
    private final PublishSubject<String> searchSubject = PublishSubject.create();

    public ChatListPresenter(ToastPresenterView context, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(context, scheduler, compositeDisposable);
        // Core threads ignore the keep-alive time unless this is set, so this call is what lets
        // the single thread end when idle.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * The store is queried on subscription, on the scheduler the caller subscribes on.
     */
    public Observable<List<ModelChat>> localChatsObservable(int pageSize) {

        return Observable.fromCallable(() -> queryLocalChats(pageSize));
    }

    /**
     * Picks the contact query when a contact is set and otherwise the group query, asking for at
     * most `pageSize` chats before `lastTimestamp`. `loadChatPage` reverses the result and treats
     * its first entry as the earliest, so these pages are read as newest first.
     */
    public List<ModelChat> queryLocalChats(int pageSize) {
        List<ModelChat> dbResults;
        try {
            if (getContactUserId() != null) {
                dbResults = repository.getChatDao()
                        .queryUserChatsPage(getContactUserId(), pageSize, lastTimestamp)
                        .query();
            } else if (getGroupId() != null) {
                dbResults = repository.getChatDao()
                        .queryGroupChatsPage(getGroupId(), pageSize, lastTimestamp)
                        .query();
            } else {
                // With neither a contact nor a group there is nothing to query; the check below
                // turns this into an empty list.
                dbResults = null;
            }
        }
        catch (SQLException e) {
            e.printStackTrace();
            // A failed query gives an empty page, which a refresh load counts as short, so it sets
            // `reachedLast` and paging moves on to the server.
            dbResults = new ArrayList<>();
        }

        // Callers never receive null, so they can check size and reverse the list without a null
        // check.
        if (!ValidationUtils.isNotNull(dbResults)) {
            dbResults = new ArrayList<>();
        }
        return dbResults;
    }

    /**
     * Builds the request for older group history. Its cursor is the oldest chat in the list,
     * preferring the server time: a first chat with server time 1700 and local time 1650 gives
     * 1700. An empty list falls back to `lastTimestamp`. The group must be set; only the group
     * branch of `loadMoreChats` calls this.
     */
    public Call<SPResult> buildChatHistoryCall() {
        // Extract lastTimestamp from current chat list
        Long beforeTimestamp = ValidationUtils.isNotEmpty(chats)
                ? timestampOf(chats.get(0))
                : lastTimestamp;

        return chatApi.getMediaService()
                .getGroupChats(getGroup().getGroupId().toString(), beforeTimestamp);
    }

    public ArrayList<ModelChat> parseChats(SPResult res) {
        // Jackson converts the untyped response payload into a list of ModelChat. For a List
        // target its default implementation is ArrayList, which the declared return type relies
        // on. The local name shadows the field, and the field is not touched.
        ArrayList<ModelChat> chats = ApplicationFile.getInstance()
                .getObjectMapper()
                .convertValue(
                        res.getResponse(),
                        ApplicationFile.getInstance().getObjectMapper()
                                .getTypeFactory()
                                .constructCollectionType(List.class, ModelChat.class)
                );

        return chats;
    }

    /**
     * Marks all chats of the current group or contact as seen.
     */

    public void markAllRead() {
        // The group branch loads every stored chat of the group. It sends a seen status for
        // broadcast chats, clears the unseen flag and saves each chat with `false`, while the
        // contact branch below saves with `true`. `toList` holds the single ChatListChangedEvent
        // until every chat is saved.
        if (isGroupChat){
            if (getGroupId() == null) {
                return;
            }
            // The store query runs inside flatMap, so it executes on the io scheduler chosen by
            // `subscribeOn` below and not on the calling thread.
            Observable.just(getGroupId())
                    .flatMap(id -> Observable.defer(() ->
                            Observable.just(repository.getChatDao()
                                    .queryByGroupId(id).query())

                    )).flatMap(chatsFromStore -> Observable.fromIterable(chatsFromStore)
                            .flatMap(chat -> {

                                // Only chats whose mode is BROADCAST get a seen status;
                                // `sendSeenStatus` also skips the user's own messages.
                                if (chat.getMode()!=null&&chat.getMode().equals("BROADCAST")){
                                    sendSeenStatus(chat);
                                }
                                chat.setUnseen(false);
                                repository.getChatDao().saveChat(chat, false);
                                return Observable.just(chat);
                            })
                            .toList()
                            .toObservable())
                    .subscribeOn(getScheduler().io())
                    .subscribe(
                            chatsFromStore -> {
                                AppEventBus.getInstance()
                                        .post(new ChatListChangedEvent());                            },
                            Throwable::printStackTrace
                    );


            return;
        }
        if (getContactUserId() == null) {
            return;
        }
        // The contact branch does the same pass without any seen status, querying by the contact's
        // user id.
        Observable.just(getContactUserId())
                .flatMap(id -> Observable.defer(() -> {

                  return   Observable.just(repository.getChatDao()
                            .queryByUserId(contact.getUserId()).query());

                })).flatMap(a-> Observable.fromIterable(a)
                        .flatMap(chat -> {
                            chat.setUnseen(false);
                            repository.getChatDao().saveChat(chat, true);
                            return Observable.just(chat);
                        })
                        .toList()
                        .toObservable())
                .subscribeOn(getScheduler().io())
                .subscribe(
                        chatsFromStore -> {
                            AppEventBus.getInstance()
                                    .post(new ChatListChangedEvent());
                        },
                        Throwable::printStackTrace
                );
    }

    /**
     * Runs the search on the list executor, so it sees the list after every list task already
     * queued. The index is that of the newest unseen chat, and -1 means there is none.
     */
    public void scrollToLastUnseen() {
        getCompositeDisposable().add(
                Observable.just(Boolean.TRUE)
                        .flatMap(f -> Observable.just(findLastUnseenIndex()))
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                unseenIndex -> ((ChatView2) getView()).postAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The view can detach between emission and the posted
                                        // runnable, so the view and index are checked again inside
                                        // it.
                                        if (ValidationUtils.isNotNull(getView()) && unseenIndex != null && unseenIndex > -1) {
                                            ((ChatView2) getView()).setUnreadCount(unseenIndex, false);
                                        }
                                    }
                                }),
                                throwable -> throwable.printStackTrace()
                        )
        );
    }

    /**
     * Searches from the end of the list. When the id is not in the list, the view receives -1 as
     * the selected position.
     */
    public void scrollToChat(UUID id) {

        if (id == null) {
            return;
        }
        getCompositeDisposable().add(
                Observable.just(id)
                        .flatMap(index -> Observable.just(indexOfChatId(chats, index, false)))
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                chatIndex -> ((ChatView2) getView()).setSelectedPosition(chatIndex),
                                throwable -> throwable.printStackTrace()
                        )
        );
    }

    public void setAutoFetchEnabled(boolean enabled) {
        this.autoFetchEnabled = enabled;
    }

    /**
     * Sorts ascending by local timestamp, with null timestamps first. For example, a with null and
     * b with 5 gives -1, so a comes first; 5 and 9 compare as Long values.
     */
    public int compareChatTimestamps(ModelChat a, ModelChat b) {
        if (a.getLocalTimestamp() == null && b.getLocalTimestamp() == null) {
            return 0;
        } else if (a.getLocalTimestamp() != null && b.getLocalTimestamp() == null) {
            return 1;
        } else if (a.getLocalTimestamp() == null && b.getLocalTimestamp() != null) {
            return -1;
        } else {
            return a.getLocalTimestamp().compareTo(b.getLocalTimestamp());
        }
    }

    /**
     * The lookup runs on the list executor, after any queued list changes. A null id or an empty
     * list counts as not found, so the input is only focused for a chat the list holds.
     */
    public void notifyIfChatExists(UUID chatId) {
        getCompositeDisposable().add(
                Observable.just(chatId)
                        .flatMap(id -> Observable.just(ValidationUtils.isTrue(containsChat(id))))
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                exists -> ((ChatView2) getView()).postAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (ValidationUtils.isNotNull(getView()) && exists) {
                                            ((ChatView2) getView()).focusInput();
                                        }
                                    }
                                }),
                                throwable -> throwable.printStackTrace()
                        )
        );
    }

    /**
     * Runs synchronously against the store, so the calling thread must allow database work. A
     * group source loads the member, the group, its unread count and its forms. A stored group id
     * that is missing clears the input, and no group id hides the empty view. A user source loads
     * the contact by its `id` column and shows retry when it is missing. With neither id the view
     * shows its sending indicator.
     */
    public void setupChatSource(boolean isGroup, UUID selectedGroupId, UUID selectedUserId) {
        this.isGroupChat = isGroup;
        if (isGroup) {
            groupMember = repository.getGroupMemberDao().getGroupMember(selectedGroupId, userSession.getLoggedInUserId());
            if (selectedGroupId != null) {
                group = repository.getGroupDao().getGroup(selectedGroupId);
                if (group != null) {
                    // Copied before the first load, so `resolvePageSize` can size the first page
                    // from it.
                    unreadCount = group.getUnReadMessageCount();
                    forms = repository.getFormDao().listVisibleByGroup(group.getGroupId());
                }
            }
            if (selectedGroupId != null) {
                if (group == null) {
                    ((ChatView2) getView()).clearInput();
                }
            } else {
                ((ChatView2) getView()).hideEmptyView();
            }
            // Sends seen statuses for the group's broadcast chats as soon as the screen is set up.
            sendSeenForBroadcasts();
        } else if (selectedUserId != null) {
            groupMember = repository.getGroupMemberDao().getGroupMember(selectedGroupId, userSession.getLoggedInUserId());
            try {
                // Queries the contact table by its `id` column; a SQLException leaves `contact` as
                // it was.
                contact = (ModelContact) repository.getContactDao().getDao().queryBuilder()
                        .where()
                        .eq("id", selectedUserId)
                        .queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (contact == null) {
                ((ChatView2) getView()).showRetry();
            }
            sendSeenForBroadcasts();
        } else {
            ((ChatView2) getView()).showSendingIndicator();
        }
    }

    /**
     * Tags a server-fetched chat with screen id GROUP before `loadMoreChats` saves it.
     */
    public void markAsGroupScreen(ModelChat chat) {
        if (chat == null) {
            Log.d("", "");
        }
        chat.setScreenId("GROUP");
    }

    /**
     * Replaces a chat already in the list and re-sorts, or, when the chat is absent, defers to
     * `upsertChat` from the UI step. The replacement keeps the later local timestamp, so an update
     * never moves a chat back in time.
     */
    public void updateChat(ModelChat updated, boolean animate) {
        if (updated == null || updated.getChatId() == null) {
            return;
        }
        getCompositeDisposable().add(
                Observable.just(updated)
                        .flatMap(u -> {
                            // `indexOfChat` matches by chat id or by hash, so a chat whose id
                            // changed can still be found through its hash.
                            int index = indexOfChat(chats, u);
                            if (index >= 0 && index < chats.size()) {
                                ModelChat localChat = chats.get(index);
                                if (ValidationUtils.isNotNull(localChat)) {
                                    // Update the localTimestamp of the updated object with the
                                    // latest one
                                    if (!ValidationUtils.isNull(updated.getLocalTimestamp())) {
                                        // Keeps the newer time: a list copy at 200 and an update
                                        // at 150 leaves the update at 200, while an update at 250
                                        // stays 250.
                                        if (ValidationUtils.isNotNull(localChat.getLocalTimestamp()) && localChat.getLocalTimestamp() > updated.getLocalTimestamp()) {
                                            updated.setLocalTimestamp(localChat.getLocalTimestamp());
                                        }
                                    } else {
                                        // An update without a local timestamp inherits the list
                                        // copy's one, so sorting does not move it to the front as
                                        // a null.
                                        if (ValidationUtils.isNotNull(localChat.getLocalTimestamp())) {
                                            updated.setLocalTimestamp(localChat.getLocalTimestamp());
                                        }
                                    }
                                }
                                chats.set(index, updated);

                                // Sorting works on a fixed-size copy, and the sorted copy is then
                                // written back into the shared list.
                                List<ModelChat> finalDeduplicatedList = Arrays.asList(chats.toArray(new ModelChat[chats.size()]));

                                // Sort by local timestamp, oldest first
                                Collections.sort(finalDeduplicatedList, new Comparator<ModelChat>() {
                                    @Override
                                    public int compare(ModelChat chat1, ModelChat chat2) {
                                        if (chat1.getLocalTimestamp() == null && chat2.getLocalTimestamp() == null) {
                                            return 0;
                                        } else if (chat1.getLocalTimestamp() != null && chat2.getLocalTimestamp() == null) {
                                            return 1; // chat2 comes first
                                        } else if (chat1.getLocalTimestamp() == null && chat2.getLocalTimestamp() != null) {
                                            return -1; // chat1 comes first
                                        } else {
                                            return chat1.getLocalTimestamp().compareTo(chat2.getLocalTimestamp());
                                        }
                                    }
                                });

                                chats.clear();
                                chats.addAll(finalDeduplicatedList);
                                // Keeps the paging cursor at the oldest chat in the list; the list
                                // cannot be empty here because it holds the updated chat.
                                lastTimestamp =
                                        ValidationUtils.isNotNull(chats.get(0).getLocalTimestamp()) ? chats.get(0).getLocalTimestamp() : lastTimestamp;

                                // Diffs the view's current items against the new list on the
                                // executor thread, so the UI step only applies the result.
                                DiffUtil.DiffResult diffResult =
                                        DiffUtil.calculateDiff(new ChatDiffCallback(getView().getChats(), chats));
                                // If sorting moved the chat, for example from index 4 to 7,
                                // `shouldUpdateList` is true and the view gets the full diff. If
                                // it stayed in place, only that row is refreshed.
                                int position = indexOfChat(chats, updated);
                                return Observable.just(
                                        new ChatListUpdate(false,
                                                position == index ? false : true,
                                                diffResult,
                                                position));
                            } else {
                                // The chat is not in the list, so the UI step inserts it with
                                // `upsertChat` instead.
                                return Observable.just(
                                        new ChatListUpdate(true, false, null, index));
                            }
                        })
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                to -> {
                                    if (!ValidationUtils.isNotNull(getView())) {
                                        return;
                                    }

                                    getView().postAction(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (to.isSingleUpsert) {
                                                upsertChat(updated, animate);
                                            } else {
                                                // True when the row lies past the view's current
                                                // count and within the last five of the list. For
                                                // example, with a view count of 40, a list of 44 and
                                                // position 42: 42 > 40 and 47 > 44.
                                                boolean isLastIndex =
                                                        ValidationUtils.isNotNull(getView())
                                                                && to.position > getView().getChatCount()
                                                                && to.position + 5 > chats.size();

                                                if (ValidationUtils.isNotNull(getView())) {
                                                    if (to.shouldUpdateList) {
                                                        getView().appendChats(chats, animate, to.diffResult, isLastIndex);
                                                    }
                                                    getView().updateChatAt(to.position, updated, isLastIndex);
                                                }

                                            }
                                        }

                                    });

                                },
                                throwable -> throwable.printStackTrace()
                        )
        );
    }

    /**
     * Synchronized so two callers cannot both pass the block check. Only refresh loads are
     * blocked, while one is in flight or after the store ran out. The page is built on the
     * executor and applied on the UI thread. If the store has just run out, it hands over to
     * `loadMoreChats`, which calls back here after saving server chats.
     */
    public synchronized void loadChats(boolean refresh) {
        if (isLoadBlocked(refresh)) {
            ((ChatView2) getView()).hideProgressBar();
            return;
        }
        // Set before the async work and cleared in both subscriber branches, so a failure does not
        // leave refresh loads blocked.
        isLoading = true;

        if (ValidationUtils.hasAny(getView().getChats())) {
            getView().setTyping(refresh);
        }
        getCompositeDisposable().add(

                loadChatPage(refresh).subscribeOn(Schedulers.from(executor)).observeOn(getScheduler().ui())
                        .subscribe(
                                diffResult -> {
                                    Log.d("chatlistsize", chats.size() + "");
                                    isLoading = false;
                                    getView().appendChats(chats, refresh, diffResult, false);
                                    if (chats.size() != 0) {
                                        ((ChatView2) getView()).hideProgressBar();
                                        // A group with no preview text shows the empty view, even
                                        // when the list has chats.
                                        if (ValidationUtils.isNotNull(getGroup()) && ValidationUtils.isBlank(getGroup().getLastReceivedMessage())) {
                                            ((ChatView2) getView()).showEmptyView();
                                        }
                                    }
                                    // The store has run out, so older chats must come from the
                                    // server, unless `refreshChats` asked to keep the scroll or
                                    // auto fetch is off.
                                    if (reachedLast && !preserveScroll && autoFetchEnabled) {
                                        loadMoreChats();
                                    } else {
                                        ((ChatView2) getView()).hideProgressBar();
                                    }
                                },
                                throwable -> {
                                    isLoading = false;
                                    throwable.printStackTrace();
                                    ((ChatView2) getView()).hideProgressBar();
                                }
                        )
        );
    }

    /**
     * Loads only the given chat ids of the current group, so the group must be set. It shows them
     * directly without changing `chats` or the paging state.
     */
    public void loadChatsByIds(ArrayList<UUID> chatIds){
        getCompositeDisposable().add(
                Observable.just(chatIds).flatMap(ids -> Observable.just(repository.getChatDao().queryChatsByIds(group.getGroupId(), chatIds,
                                new ArrayList<>(), -1).
                        query()
                )).subscribeOn(Schedulers.from(executor)).observeOn(getScheduler().ui()).subscribe(
                        chatListResult -> {
                            getView().hideProgressBar();
                            ((ChatView2) getView()).showChats(chatListResult);
                            getView().setRefreshing(true);
                        },
                        throwable -> {
                            ((ChatView2) getView()).showSendingIndicator();
                            getView().setRefreshing(false);
                            throwable.printStackTrace();
                        }
                )
        );
    }

    /**
     * Builds one store page as a diff against the view. A refresh page may be enlarged by the
     * unread count, and `reachedLast` is set by a short page; an older page sets it only when the
     * page is empty. Both put new chats at the front and move `lastTimestamp` to the earliest one.
     */
    private Observable<DiffUtil.DiffResult> loadChatPage(boolean refresh) {
        if (refresh) {
            // This first call can use up `unreadCount`: with 80 unread the query asks for 80 rows
            // and the count drops to 0.
            int currentPageSize = resolvePageSize(true);
            return localChatsObservable(currentPageSize)
                    .flatMap(
                            list -> {
                                // The count is zero by now, so this returns 50, and a page is
                                // counted as short against 50 and not against the size asked for.
                                int pageSize = resolvePageSize(true);
                                reachedLast = (list.size() < pageSize);
                                if (ValidationUtils.isNotEmpty(list)) {
                                    // Reversed to oldest first, so index 0 is the earliest chat
                                    // and becomes the new cursor.
                                    Collections.reverse(list);
                                    ModelChat earliest = list.get(0);
                                    updateLastTimestamp(earliest);
                                    // Drops chats the list already holds, so a page that overlaps
                                    // it adds no duplicates.
                                    list.removeIf(chat -> indexOfChatId(chats, chat.getChatId(), true) != -1);
                                    chats.addAll(0, list);
                                }
                                return Observable.just(
                                        DiffUtil.calculateDiff(new ChatDiffCallback(getView().getChats(), chats))
                                );
                            }
                    );
        } else {
            int currentPageSize = resolvePageSize(false);
            return localChatsObservable(currentPageSize)
                    .flatMap(
                            list -> {
                                // An older page counts as the end of the store only when it is
                                // empty, not when it is short.
                                reachedLast = (list.size() == 0);
                                if (ValidationUtils.isNotEmpty(list)) {
                                    Collections.reverse(list);
                                    List<ModelChat> newOrUpdatedMessages = new ArrayList<>();
                                    for (ModelChat chat : list) {
                                        // Only chats not already in the list are kept, in their
                                        // oldest-first order, so the cursor comes from the
                                        // earliest new one.
                                        int index = indexOfChatId(chats, chat.getChatId(), true);
                                        if (index == -1) {
                                            newOrUpdatedMessages.add(chat);
                                        }
                                    }

                                    if (ValidationUtils.isNotEmpty(newOrUpdatedMessages)) {
                                        ModelChat earliest = newOrUpdatedMessages.get(0);
                                        updateLastTimestamp(earliest);
                                        chats.addAll(0, newOrUpdatedMessages);
                                    }
                                }
                                return Observable.just(
                                        DiffUtil.calculateDiff(new ChatDiffCallback(getView().getChats(), chats))
                                );
                            }
                    );
        }
    }

    // ================= Search =================
    public synchronized void searchChats(String query, boolean isExpand, int startIndex, int endIndex, ChatSearchFilterModel filterModel, boolean isSearchOnFilterChange) {
        // Guard against invalid or no-op search positions
        if (startIndex < 0 || startIndex > chats.size() || startIndex == endIndex) {
            // Stops when the start is negative, past the list, or equal to the end. An empty list
            // also shows the sending indicator.
            if (this.chats.size() == 0) {
                getView().showSendingIndicator();

            }
            return;
        }
        ((ChatView2) getView()).hideLoading();
        // A cached query reuses its stored matches and skips the store, unless the filter changed.
        // Switching to another cached query restarts the cursor.
        if (searchCache.containsKey(query) && !isSearchOnFilterChange) {
            if (!Objects.equals(query, activeSearchQuery)) {
                searchCursor = -1;
            }
            activeSearchQuery = query;

            navigateSearchMatch(query, isExpand, startIndex, endIndex);

            return;
        }
        FormAnswerSearchPojo searchPojo = new FormAnswerSearchPojo();

        if (getGroupId() != null) {

            searchPojo.setGroupId(getGroup().getGroupId().toString());

        } else {

            searchPojo.setGroupId(getContactUserId().toString());

        }
        searchPojo.setText(query);
        // The list size before the reload; the UI step uses it to shift view positions by the
        // number of chats added in front.
        final int beforeChar = chats.size();
        getCompositeDisposable().add(

                Observable.just(new ArrayList<UUID>()).flatMap(

                        chatIds -> {
                            if (group != null && group.getGroupId() != null) {

                                // Queries the store for matching chats in the group, or for the
                                // contact below, with the given filter and an empty id list.
                                return Observable.just(repository.getChatDao().searchGroupChats(group.getGroupId(), query, chatIds, filterModel).query());
                            } else {

                                return Observable.just(repository.getChatDao().searchUserChats(contact.getUserId(), query, chatIds, filterModel).query());
                            }
                        }).map(
                        chatsFromStore -> {
                            // Results are cached even when empty, so repeating a query without
                            // matches goes straight to the no-result branch of
                            // `navigateSearchMatch`.
                            searchCache.put(query, chatsFromStore);
                            return chatsFromStore;
                        }
                ).flatMap(chatsFromStore -> {

                    if (ValidationUtils.isNotEmpty(chatsFromStore)) {

                        try {
                            ModelChat firstChat = chatsFromStore.get(0);
                            // Moves the cursor to the start of the day of the first match, so the
                            // reload below covers that match.
                            lastTimestamp = ValidationUtils.isNotNull(firstChat.getLocalTimestamp()) ? firstChat.getLocalTimestamp() : lastTimestamp;
                            lastTimestamp = DateFormatUtils.startOfDay(lastTimestamp);
                            List<ModelChat> updatedChats=new ArrayList<>();
                            if (group == null || group.getGroupId()
                                    == null) {
                                updatedChats = repository.getChatDao()
                                        .queryUserChatsSince(contact.getUserId(), lastTimestamp)
                                        .query();
                            } else {
                                updatedChats =repository.getChatDao()
                                        .queryGroupChatsSince(getGroupId(), lastTimestamp)
                                        .query();
                            }
                            // If chats since that day are fewer than the list already holds, the
                            // list is kept and only a diff of it is returned.
                            if (updatedChats.size()<chats.size()){
                                return  Observable.just(DiffUtil.calculateDiff( new ChatDiffCallback(getView().getChats(), chats)));
                            }
                            // Otherwise the list is replaced by every chat since that day, oldest
                            // first, and the cursor moves to the earliest of them.
                            reachedLast = (updatedChats.size() == 0);
                            if (ValidationUtils.isNotEmpty(updatedChats)) {
                                Collections.reverse(updatedChats);
                                ModelChat earliest = updatedChats.get(0);
                                lastTimestamp = earliest.getLocalTimestamp();
                                chats.clear();
                                chats.addAll(0, updatedChats);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffCallback(getView().getChats(), chats));
                    return Observable.just(diffResult);
                }).subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                diffResult -> ((ChatView2) getView()).postAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() != null) {
                                            getView().appendChats(chats, false, diffResult, false);
                                        }
                                        // New results, so navigation starts fresh from one end of
                                        // the matches.
                                        searchCursor = -1;
                                        activeSearchQuery = query;
                                        // Shifts view positions by the chats added in front.
                                        // Before 50, after 80 and scroll position 45 give 80 − (50
                                        // − 45) = 75.
                                        int updatedStartIndex = chats.size() - (beforeChar - ((ChatView2) getView()).getScrollPosition());
                                        int updatedEndIndex = chats.size() - (beforeChar - ((ChatView2) getView()).getChatCount());

                                        navigateSearchMatch(query, isExpand, updatedStartIndex, updatedEndIndex);

                                    }
                                }),
                                throwable -> {

                                    ((ChatView2) getView()).scrollToTop();
                                    ((ChatView2) getView()).showSendingIndicator();

                                    throwable.printStackTrace();
                                }

                        )
        );
    }


    /**
     * The chat id only starts the chain. The value computed is whether the group member has an
     * accessible form in the group, with null read as false, and it is passed to the view together
     * with `isMute`.
     */
    public void refreshMuteState(int chatId, boolean isMute) {
        getCompositeDisposable().add(
                Observable.just(chatId)
                        .flatMap(position -> Observable.just(repository.getFormDao().hasAccessibleForm(getGroupMember(), getGroup().getGroupId())))
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                muteFromStore -> {

                                    Boolean isMuteCopy = muteFromStore == null ? Boolean.FALSE : muteFromStore;
                                    ((ChatView2) getView()).setActionsEnabled(isMuteCopy, isMute);
                                },
                                throwable -> {
                                    throwable.printStackTrace();
                                    ((ChatView2) getView()).showError(throwable.getMessage());
                                }
                        )
        );
    }

    public void removeChat(ModelChat chat) {
        removeChatFromList(chat, true);
    }

    /**
     * Removes the chat by id on the executor and tells the view the index it had. For a group chat
     * it then reads the group's latest chat. When `reload` is set, that chat goes to CommentStore;
     * `Maybe` skips this step when the store returns null.
     */
    public void removeChatFromList(ModelChat chat, boolean reload) {
        if (!(chat != null && chat.getChatId() != null)) {
            return;
        }
        getCompositeDisposable().add(
                Observable.just(chat.getChatId())
                        .flatMap(id -> Observable.just(indexOfChatId(chats, id, false)))
                        .map(index -> {
                            // Removal is skipped when the chat is not found, and the -1 still
                            // reaches the subscriber, which then leaves the view alone.
                            if (index >= 0 && index < chats.size()) {
                                chats.remove((int) index);
                            }
                            return index;
                        })
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                removeIndex -> {
                                    if (removeIndex > -1) {
                                        ((ChatView2) getView()).removeChatAt(removeIndex);
                                    }
                                    if (ValidationUtils.isNotNull(chat.getGroupId())) {
                                        getCompositeDisposable().add(
                                                Maybe.fromCallable(() -> repository.getChatDao()
                                                                .getLatestGroupChat(chat.getGroupId()))
                                                        .subscribeOn(getScheduler().io())
                                                        .observeOn(getScheduler().ui())
                                                        .subscribe(
                                                                latest -> {
                                                                    if (reload) {
                                                                        CommentStore.updateGroupChat(null, latest, Boolean.FALSE);
                                                                    }
                                                                },
                                                                th -> th.printStackTrace()
                                                        )
                                        );
                                    }
                                },
                                throwable -> throwable.printStackTrace()
                        )
        );
    }

    /**
     * Moves `searchCursor` one match through the cached results and selects that chat in the view.
     * With `isExpand` it steps toward index 0, otherwise toward the end. For five results starting
     * from -1, expand picks 4 and then 3, and the other direction picks 0 and then 1. At either
     * end the cursor stays where it is.
     */
    final void navigateSearchMatch(String query, boolean isExpand,int startIndex, int endIndex) {
        try {
            // No cached results for the query: the view scrolls to the top and shows its sending
            // indicator.
            if (searchCache.isEmpty() || searchCache.get(query) == null || searchCache.get(query).isEmpty()) {

                ((ChatView2) getView()).scrollToTop();
                ((ChatView2) getView()).showSendingIndicator();
                return;
            }

            List<ModelChat> filteredChats = searchCache.get(query);

            if (isExpand) {
                for (int i = filteredChats.size() - 1; i >= 0; --i) {
                    if (searchCursor == -1) {
                        searchCursor = i;
                        break;
                    } else if (i < searchCursor) {
                        searchCursor = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < filteredChats.size(); ++i) {
                    if (searchCursor == -1) {
                        searchCursor = i;
                        break;
                    } else if (i > searchCursor) {
                        searchCursor = i;
                        break;
                    }
                }
            }

            if (searchCursor < 0 || searchCursor >= chats.size()) {
                ((ChatView2) getView()).scrollToTop();
            }

            // Finds the chosen match in the list by id or hash; a match the list does not hold
            // selects nothing.
            int pos = indexOfChat(chats, filteredChats.get(searchCursor));
            if (pos >= 0) {

                ((ChatView2) getView()).setItemSelected(pos, true);
            }
            ((ChatView2) getView()).scrollToTop();

        } catch (Exception e) {
            ((ChatView2) getView()).scrollToTop();
            ((ChatView2) getView()).showSendingIndicator();
            e.printStackTrace();
        }
    }

    public ModelGroupMember getCurrentGroupMember() {
        return groupMember;
    }

    /**
     * Only refresh loads are blocked. A non-refresh call proceeds even while a load is in flight.
     */
    private boolean isLoadBlocked(boolean refresh) {
        return ValidationUtils.isTrue(refresh) && (isLoading || reachedLast);
    }

    /**
     * Does the same pass over the group's stored chats as `markAllRead`, sending seen statuses for
     * broadcasts but leaving the unseen flags alone. It does nothing outside a group chat.
     */
    public void sendSeenForBroadcasts() {
        if (!isGroupChat){
            return;
        }
        Observable.just(getGroupId())
                .flatMap(
                        id -> Observable.defer(() ->
                                Observable.just(repository.getChatDao()
                                        .queryByGroupId(id).query())
                        ))
                .flatMap(
                        chats -> Observable.fromIterable(chats)
                                .flatMap(chat -> {
                                    if (chat.getMode()!=null&&chat.getMode().equals("BROADCAST")){
                                        sendSeenStatus(chat);
                                    }

                                    return Observable.just(chat);

                                })
                                .toList()
                                .toObservable())
                .subscribeOn(getScheduler().io())
                .subscribe(
                        r -> {
                            AppEventBus.getInstance()
                                    .post(new ChatListChangedEvent());
                        },
                        Throwable::printStackTrace
                );

    }

    /**
     * Writes the latest chat with this contact onto a contact record as preview text and time. The
     * record is the other party of that chat: the recipient when the logged-in user sent it,
     * otherwise the sender.
     */
    private void updateContactLastMessage() {
        getCompositeDisposable().add(
                Observable.just(1)
                        .flatMap(index -> {
                            if (ValidationUtils.isNotNull(contact)) {
                                try {
                                    ModelChat existingLastMessageChat =
                                            repository.getChatDao()
                                                    .getLatestChatByUserId(contact.getUserId());
                                    ModelContact chatContact = null;
                                    if (ValidationUtils.isNotNull(existingLastMessageChat)) {
                                        MasterPreferences prefs = ApplicationFile.getInstance().getSession();
                                        if (ValidationUtils.isNotNull(existingLastMessageChat.getFromUserId())
                                                && ValidationUtils.isNotNull(existingLastMessageChat.getToUserId())
                                                && ValidationUtils.isNotNull(prefs.getLoggedInUserId())) {

                                            if (ValidationUtils.isSameValue(existingLastMessageChat.getFromUserId(), prefs.getLoggedInUserId())) {
                                                chatContact = repository.getContactDao().findByUserId(existingLastMessageChat.getToUserId());
                                            } else {
                                                chatContact = repository.getContactDao().findByUserId(existingLastMessageChat.getFromUserId());
                                            }
                                        }
                                        // The preview text is built from the chat and contact,
                                        // then flattened to a single line without newlines.
                                        String message =
                                                ChatTextUtils.toSpannedNoNewlines(
                                                        ChatTextUtils.chatPreviewText(
                                                                existingLastMessageChat, chatContact)).toString();
                                        chatContact.setLastReceivedMessage(message);
                                        chatContact.setLatestMessageTimeStamp(
                                                existingLastMessageChat.getLocalTimestamp());
                                    }
                                    repository.getContactDao().getDao().update(chatContact);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return Observable.just(index);
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                index -> {
                                },
                                Throwable::printStackTrace
                        )
        );
    }

    /**
     * Refreshes the group's stored preview from its latest chat and from the newest comment on
     * that chat. A newer chat replaces the text and time. An archived chat always replaces the
     * text, but not the time. Otherwise a newer comment replaces both, and the group is saved in
     * every case.
     */
    public void updateGroupLastMessage() {
        getCompositeDisposable().add(
                Observable.just(1)
                        .flatMap(index -> {
                            ModelGroup updatedGroup = repository.getGroupDao().getGroup(getGroupId());

                            if (updatedGroup != null) {
                                try {
                                    ModelChat latestGroupChat = repository.getChatDao().getLatestGroupChat(updatedGroup.getGroupId());
                                    if (ValidationUtils.isNotNull(latestGroupChat)) {
                                        // Prefers the sender name built from id, phone and name;
                                        // without text it falls back to the member's user name,
                                        // then to an empty string.
                                        String senderTitle = ChatMessageHelper.getSenderDisplayName(latestGroupChat.getFromUserId(), latestGroupChat.getSenderPhone(), latestGroupChat.getSenderName());
                                        boolean hasValidSender = ValidationUtils.hasText(senderTitle);

                                        if (!hasValidSender) {
                                            ModelGroupMember member = repository.getGroupMemberDao().getGroupMember(updatedGroup.getGroupId(), latestGroupChat.getFromUserId());
                                            senderTitle = member != null ? member.getUserName() : "";
                                        }

                                        // Replaces the preview only when the chat is newer. For
                                        // example, a stored time of 100 and a chat at 150 gives
                                        // the chat text and a time of 150.
                                        if(latestGroupChat.getLocalTimestamp() != null &&(updatedGroup.getLatestMessageTimeStamp() == null
                                                || updatedGroup.getLatestMessageTimeStamp()
                                                < latestGroupChat.getLocalTimestamp())) {
                                            String lastReceivedMessage =
                                                    ChatTextUtils.chatNotificationText(
                                                            latestGroupChat, updatedGroup, senderTitle, true);
                                            updatedGroup.setLastReceivedMessage(lastReceivedMessage);
                                            updatedGroup.setLatestMessageTimeStamp(latestGroupChat.getLocalTimestamp());
                                        }
                                        if (latestGroupChat.isArchived()) {
                                            String lastReceivedMessage =
                                                    ChatTextUtils.chatNotificationText(
                                                            latestGroupChat, updatedGroup, senderTitle, true);
                                            updatedGroup.setLastReceivedMessage(lastReceivedMessage);
                                        } else {
                                            // Continuing the example, a comment at 180 beats 150,
                                            // so the preview becomes the comment line with a time
                                            // of 180.
                                            ModelComment latestComment=repository.getCommentDao().getCommentByChatId(latestGroupChat.getChatId());
                                            if(ValidationUtils.isNotNull(latestComment)){

                                                if(latestComment.getLocalTimeStamp() != null && (updatedGroup.getLatestMessageTimeStamp() == null
                                                        || updatedGroup.getLatestMessageTimeStamp() < latestComment.getLocalTimeStamp())) {
                                                    if (ValidationUtils.hasText(latestComment.getName())) {
                                                        senderTitle = latestComment.getName();
                                                    }
                                                    // The comment's name wins when present. With no
                                                    // sender title left, the comment's phone is used, or
                                                    // an empty string.
                                                    senderTitle = (ValidationUtils.isBlank(senderTitle) ? (ValidationUtils.hasText(latestComment.getFromPhone()) ? latestComment.getFromPhone() : "") : senderTitle);
                                                    String lastReceivedMessage =
                                                            senderTitle+" : Comment : "+ChatTextUtils.toSpanned(latestComment.getCommentText());

                                                    updatedGroup.setLastReceivedMessage(lastReceivedMessage);
                                                    updatedGroup.setLatestMessageTimeStamp(latestComment.getLocalTimeStamp());
                                                }
                                            }

                                        }

                                    }
                                    repository.getGroupDao().getDao().createOrUpdate(updatedGroup);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return Observable.just(index);
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                index -> {
                                },
                                th -> th.printStackTrace()
                        )
        );
    }

    /**
     * Inserts the chat at the end or replaces its match, then re-sorts the whole list so the new
     * chat lands at its timestamp. The UI step always applies the full diff.
     */
    public void upsertChat(ModelChat updated, boolean animate) {
        if (updated == null || updated.getChatId() == null) {
            return;
        }
        getCompositeDisposable().add(
                Observable.just(updated)
                        .flatMap(u -> {
                            // Perform upsert into the current list

                            int index = indexOfChat(chats, u);
                            if (index == -1) {
                                chats.add(updated);
                            } else {
                                chats.set(index, updated);
                            }
                            List<ModelChat> finalDeduplicatedList = Arrays.asList(chats.toArray(new ModelChat[chats.size()]));

                            // Sort by local timestamp, oldest first
                            Collections.sort(finalDeduplicatedList, new Comparator<ModelChat>() {
                                @Override
                                public int compare(ModelChat chat1, ModelChat chat2) {
                                    return compareChatTimestamps(chat1, chat2);
                                }
                            });

                            // Replace the list contents with the sorted copy
                            chats.clear();
                            chats.addAll(finalDeduplicatedList);
                            lastTimestamp =
                                    ValidationUtils.isNotNull(chats.get(0).getLocalTimestamp()) ? chats.get(0).getLocalTimestamp() : lastTimestamp;

                            DiffUtil.DiffResult diffResult =
                                    DiffUtil.calculateDiff(new ChatDiffCallback(getView().getChats(), chats));
                            int position = indexOfChat(chats, updated);
                            return Observable.just(
                                    new ChatListUpdate(false, true, diffResult, position));
                        })
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                to -> {
                                    ((ChatView2) getView()).postAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean isLastIndex =
                                                    ValidationUtils.isNotNull(getView())
                                                            && to.position > getView().getChatCount()
                                                            && to.position + 5 > chats.size();
                                            if (ValidationUtils.isNotNull(getView())) {
                                                getView().appendChats(chats, animate, to.diffResult, isLastIndex);
                                            }
                                        }
                                    });

                                },
                                Throwable::printStackTrace
                        )
        );

    }

    public ModelGroup getGroup() {
        return group;
    }

    /**
     * Carries the executor's result to the UI step: whether to fall back to an upsert, whether the
     * full diff must be applied, the diff itself, and the chat's position after sorting.
     */
    static class ChatListUpdate {
        boolean isSingleUpsert;
        boolean shouldUpdateList;
        DiffUtil.DiffResult diffResult;
        int position;

        public ChatListUpdate(boolean isSingleUpsert, boolean shouldUpdateList, DiffUtil.DiffResult diffResult, int
                position) {
            this.isSingleUpsert = isSingleUpsert;
            this.shouldUpdateList = shouldUpdateList;
            this.diffResult = diffResult;
            this.position = position;
        }
    }

    /**
     * Runs the profile lookup through RxTaskRunner with a progress message. A success opens the
     * chat for the returned id, and a failure dismisses the progress and shows a not-found toast.
     */
    private void fetchUserDetails(UUID userId) {
        RxTaskRunner<UUID, UUID> taskRunner = new RxTaskRunner<>();
        getCompositeDisposable().add(
                taskRunner.executeFunction(new RxTaskRunner
                        .Task<UUID, UUID>(userId) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        AppUtils.showProgressOnUiThread(ApplicationFile
                                .getInstance()
                                .getLocalizedContext()
                                .getString(R.string.fetching_details));
                    }

                    @Override
                    public UUID compute(UUID id) {
                        return loadContactDetails(id);
                    }

                    @Override
                    public void onResult(UUID id) {
                        super.onResult(id);
                        AppUtils.dismissProgressOnUiThread();
                        openChat(id);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AppUtils.dismissProgressOnUiThread();
                        ((ChatView2) getView()).showShortToast(R.string.no_user_found);
                    }
                })
        );
    }

    /**
     * Fetches the user's profile synchronously. On `onComplete` it maps the first companyDetails
     * entry to a contact, copies the official email onto it, tags it COLLEAGUE and saves it. That
     * replaces the presenter's `contact` field. `onError` sets the flag that makes this method
     * throw, so the task fails. The one-element array lets the callback write a flag the method
     * reads afterwards.
     */
    private UUID loadContactDetails(UUID userId) {
        ValueHolder holder = new ValueHolder();
        final boolean[] failed = {false};
        ObjectMapper mapper = ApplicationFile.getInstance().getObjectMapper();
        ApiClient.executeSyncWithCallback(
                ApiClient.getInstance().createService(InviteApi.class).getUserProfile(userId),
                new SocialCallback() {
                    @Override
                    public void onComplete(SPResult response) {
                        HashMap<String, Object> object = mapper.convertValue(response.getResponse(), HashMap.class);
                        ArrayList entityList = (ArrayList) object.get("companyDetails");
                        if (ValidationUtils.isNotEmpty(entityList)) {
                            String email = String.valueOf(((HashMap) entityList.get(0)).get("officialEmail"));
                             contact = mapper.convertValue(entityList.get(0), ModelContact.class);
                             contact.setEmail(email);
                        }
                        contact.setType("COLLEAGUE");
                        try {
                            repository.getContactDao().saveContact( contact);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        holder.setFlag(true);
                    }

                    @Override
                    public void onError(Throwable t) {
                        failed[0] = true;
                        holder.setValue(new SPResult());
                        holder.setFlag(false);
                    }

                    @Override
                    public void onSuccess(SPResult response) {
                        holder.setValue(response);
                        holder.setFlag(false);
                    }
                });

        if (failed[0]) {
            throw new IllegalStateException("Profile request failed");
        }
        return  contact.getUserId();
    }

    /**
     * A contact already stored opens at once. Otherwise its details are fetched first, which
     * requires a network connection.
     */
    public void openChat(UUID userId) {
        boolean isContained = repository.getContactDao().hasContact(userId);
        if (isContained) {
            openUserChat(userId);
        } else {
            if (AppUtils.isNetworkConnected()) {
                fetchUserDetails(userId);
            } else {
                ((ChatView2) getView()).showShortToast(R.string.no_internet_connection);
            }
        }
    }

    private void openUserChat(UUID userId) {
        ((ChatView2) getView()).removeChat(userId);
    }

    /**
     * Fetches older chats from the server, saves them to the store and then reloads the list from
     * the store. It stops early when offline or when `endReached` is set. Groups page by the
     * oldest chat in the list and contacts by `lastTimestamp`. Both run on the list executor and
     * keep `isLoading` set until the subscriber runs.
     */
    private void loadMoreChats() {
        ((ChatView2) getView()).refreshChats();

        if (ValidationUtils.isFalse(AppUtils.isNetworkConnected())) {
            ((ChatView2) getView()).showRetry();
            ((ChatView2) getView()).notifyDataChanged();
            ((ChatView2) getView()).hideProgressBar();
            return;
        }
        if (endReached) {
            ((ChatView2) getView()).notifyDataChanged();
            ((ChatView2) getView()).hideProgressBar();
            return;
        }

        this.isLoading = true;

        if (isGroupChat) {
            if (getGroupId() == null) {
                return;
            }
            // The call is executed synchronously inside the chain, on the executor; a failed call
            // turns into an empty SPResult.
            getCompositeDisposable().add(
                    Observable.just(buildChatHistoryCall())
                            .flatMap(call -> {
                                try {
                                    return Observable.just((SPResult) ApiClient.executeSync(call).body());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return Observable.just(new SPResult());
                                }
                            })
                            .flatMap(result -> {
                                ArrayList<ModelChat> fetchedChats = new ArrayList<>();
                                // Any status other than 0 or 200 ends server paging.
                                if (result.getStatus() != 0 && result.getStatus() != 200) {
                                    endReached = true;
                                }
                                if (result.getResponse() != null &&
                                        (result.getStatus() == 0 || result.getStatus() == 200)) {
                                    fetchedChats = parseChats(result);

                                    try {

                                        // A full page keeps paging. With chats in the list the
                                        // page size is resolved as an initial load, normally 50,
                                        // so 50 fetched leaves `endReached` false and 30 sets it.
                                        endReached = fetchedChats.size() >= resolvePageSize(ValidationUtils.hasAny(getChats())) ? false : true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return Observable.just(fetchedChats);
                            })
                            .flatMap(
                                    fetched -> {
                                        return Observable.fromIterable(fetched)
                                                .flatMap(
                                                        chat -> {
                                                            chat.setSenderPhone(AppUtils.formatPhoneNumber(chat.getSenderPhone()));
                                                            // The server time becomes the local time, so the
                                                            // list sorts these chats by server time.
                                                            chat.setLocalTimestamp(chat.getServerTimestamp());
                                                            if (chat.getType().equals("FORM")) {
                                                                try {
                                                                    ModelFormAnswer modelFormAnswer = chat.getModelFormAnswer();
                                                                    if (ValidationUtils.isNotNull(modelFormAnswer)) {
                                                                        // An answer already stored is only reported to
                                                                        // analytics; a new one is saved, and its action
                                                                        // buttons, task status, assignees, payment status
                                                                        // and task id are copied onto the chat.
                                                                        if (((repository.getFormAnswerDao().getDao().idExists(modelFormAnswer.getAnswerId())))) {
                                                                            trackDuplicateAnswer(modelFormAnswer);
                                                                        } else {
                                                                            repository.getFormAnswerDao().getDao().createOrUpdate(modelFormAnswer);
                                                                            if (CollectionUtils.isNotEmpty(modelFormAnswer.getActionButtons())) {
                                                                                chat.setActions(modelFormAnswer.getActionButtons());
                                                                            }
                                                                            String taskStatus = modelFormAnswer.getAnswer().get("$task_status")!=null ? (String) modelFormAnswer.getAnswer().get("$task_status") : null;
                                                                            UUID taskId = modelFormAnswer.getTaskId();
                                                                            chat.setCurrentAssignees(modelFormAnswer.getCurrentAssignees());
                                                                            chat.setTaskStatus(taskStatus);
                                                                            chat.setPaymentStatus(modelFormAnswer.getPaymentStatus());
                                                                            chat.setTaskId(taskId);
                                                                        }
                                                                    } else {
                                                                        repository.getChatDao().saveChat(chat, true);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                            // For a form with an answer, a stored chat under the
                                                            // answer id is re-tagged and saved again. Otherwise
                                                            // the fetched chat is tagged, saved and its form
                                                            // response processed. Any other chat is saved only
                                                            // when its id is new.
                                                            if (chat.getType().equals("FORM") && chat.getModelFormAnswer() != null) {
                                                                if (repository.getChatDao().chatExists(chat.getModelFormAnswer().getAnswerId())) {
                                                                    ModelChat dbChat = repository.getChatDao().getChat(chat.getModelFormAnswer().getAnswerId());
                                                                    markAsGroupScreen(dbChat);
                                                                    repository.getChatDao().saveChat(dbChat, true);
                                                                } else {
                                                                    markAsGroupScreen(chat);
                                                                    repository.getChatDao().saveChat(chat, true);
                                                                    ChatMessageHelper.resolveAndProcessFormResponse(chat, chat.getModelFormAnswer(), true);
                                                                }
                                                            } else {
                                                                markAsGroupScreen(chat);
                                                                if (!repository.getChatDao().chatExists(chat.getChatId())) {
                                                                    repository.getChatDao().saveChat(chat, true);
                                                                }
                                                            }

                                                            return Observable.just(chat);
                                                        })
                                                .flatMap(
                                                        cmt -> {
                                                            // Each comment takes the chat's id and group, uses
                                                            // its server time as local time, and is stored as
                                                            // SENT.
                                                            if (cmt.comments != null && cmt.comments.size() > 0) {
                                                                for (ModelComment mdc : cmt.comments) {
                                                                    try {
                                                                        mdc.setChatId(cmt.getChatId());
                                                                        mdc.setServerTimeStamp(mdc.getServerTimeStamp());
                                                                        mdc.setLocalTimeStamp(mdc.getServerTimeStamp());
                                                                        mdc.setGroupId(cmt.getGroupId());
                                                                        mdc.setStatus("SENT");
                                                                        cmt.setSenderPhone(AppUtils.formatPhoneNumber(mdc.getFromPhone()));
                                                                        ModelComment.upsertWithoutTimeStamp(mdc, true);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            return Observable.just(cmt);
                                                        })
                                                .toList()
                                                .flatMap(processed -> Single.just(processed.size() > 0))
                                                .toObservable();
                                    })
                            .subscribeOn(Schedulers.from(executor))
                            .observeOn(getScheduler().ui())
                            .subscribe(
                                    processedChats -> {
                                        isLoading = false;
                                        // An empty fetch means nothing is older on either side. A
                                        // non-empty one clears `reachedLast` and `isLoading`, so
                                        // the following `loadChats` passes `isLoadBlocked` even as
                                        // a refresh.
                                        reachedLast = processedChats ? false : true;
                                        if (reachedLast) {
                                            ((ChatView2) getView()).notifyDataChanged();
                                        }
                                        if (endReached) {
                                            getView().scrollToBottom();
                                            ((ChatView2) getView()).hideProgressBar();
                                        }
                                        if (processedChats) {
                                            // Pulls the newly saved chats from the store into the
                                            // list, as a refresh when the list is still empty.
                                            loadChats(chats.size() == 0 ? true : false);
                                        }
                                        if (ValidationUtils.isNotNull(getGroup()) && ValidationUtils.isBlank(getGroup().getLastReceivedMessage())) {
                                            ((ChatView2) getView()).showEmptyView();
                                        }


                                    },
                                    throwable -> {
                                        throwable.printStackTrace();
                                        isLoading = false;
                                        ((ChatView2) getView()).notifyDataChanged();
                                        ((ChatView2) getView()).hideProgressBar();
                                        // An IOException message is read as an SPResult JSON body
                                        // to show the server's message; if that fails, or for any
                                        // other error, the view's chats are cleared.
                                        if (throwable instanceof IOException) {
                                            try {
                                                SPResult errorResult = ApplicationFile.getInstance().objectMapper.readValue(throwable.getMessage(), SPResult.class);
                                                if (ValidationUtils.isNotNull(errorResult) && ValidationUtils.hasText(errorResult.getMessage())) {
                                                    ((ChatView2) getView()).showError(errorResult.getMessage());
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ((ChatView2) getView()).clearChats();
                                            }
                                        } else {
                                            ((ChatView2) getView()).clearChats();
                                        }
                                    }
                            )
            );
        } else {
            // Contacts page by `lastTimestamp` and save every fetched chat without an existence
            // check.
            if (getContactUserId() != null) {

                getCompositeDisposable().add(
                        Observable.just(chatApi.getMediaService().getAllChats(
                                contact.getUserId().toString(), lastTimestamp))
                                .flatMap(call -> {
                                    try {
                                        return Observable.just((SPResult) ApiClient.executeSync(call).body());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return Observable.just(new SPResult());
                                    }
                                })
                                .flatMap(result -> {
                                    ArrayList<ModelChat> fetchedChats = new ArrayList<>();

                                    if (result != null &&
                                            (result.getStatus() == 0 || result.getStatus() == 200)) {
                                        ObjectMapper om = ApplicationFile.getInstance().getObjectMapper();
                                        ModelChat[] chatArray = om.convertValue(
                                                result.getResponse(), ModelChat[].class);
                                        try {

                                            // For contacts, fewer than 10 chats ends server
                                            // paging, whatever the page size.
                                            endReached = chatArray.length < 10 ? true : false;
                                            fetchedChats = new ArrayList<>(Arrays.asList(chatArray));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // Rethrown so the subscriber's error branch runs.
                                            throw e;
                                        }
                                    }
                                    return Observable.just(fetchedChats);
                                })
                                .flatMap(
                                        fetched -> {
                                            return Observable.fromIterable(fetched)
                                                    .flatMap(
                                                            chat -> {
                                                                chat.setSenderPhone(AppUtils.formatPhoneNumber(chat.getSenderPhone()));
                                                                chat.setLocalTimestamp(chat.getServerTimestamp());
                                                                repository.getChatDao().saveChat(chat, true);
                                                                return Observable.just(chat);
                                                            })
                                                    .toList()
                                                    .flatMap(processed -> Single.just(processed.size() > 0))
                                                    .toObservable();
                                        })
                                .subscribeOn(Schedulers.from(executor))
                                .observeOn(getScheduler().ui())
                                .subscribe(
                                        processedChats -> {
                                            isLoading = false;
                                            // With nothing fetched, `reachedLast` stays set, so a
                                            // refresh `loadChats` on an empty list is blocked and
                                            // only hides the progress bar.
                                            reachedLast = processedChats ? false : true;
                                            if (reachedLast) {
                                                ((ChatView2) getView()).notifyDataChanged();
                                            }
                                            if (endReached) {
                                                ((ChatView2) getView()).hideProgressBar();
                                                if (chats.size() == 0) {
                                                    getView().scrollToBottom();
                                                }
                                            }
                                            loadChats(chats.size() == 0 ? true : false);
                                            // A contact with no preview text gets one built from
                                            // its latest chat.
                                            if (ValidationUtils.isNotNull(contact) && ValidationUtils.isBlank(contact.getLastReceivedMessage())) {
                                                updateContactLastMessage();
                                            }
                                        },
                                        throwable -> {
                                            throwable.printStackTrace();
                                            isLoading = false;
                                            ((ChatView2) getView()).notifyDataChanged();
                                            ((ChatView2) getView()).hideProgressBar();
                                        }
                                )
                );
            }
        }
    }

    /**
     * Reports a duplicate form answer as an analytics event carrying its answer id when one is
     * available. Any failure here, including a missing tracker, is swallowed so the fetch
     * continues.
     */
    private void trackDuplicateAnswer(ModelFormAnswer answer) {
        try {
            EventProperty.Builder builder = new EventProperty.Builder();
            try {
                builder.setAnswerId(answer.getAnswerId().toString());
            } catch (Exception e) {

            }
            HashMap<String, Object> props = builder.getProperties();
            AnalyticsEvent event = new AnalyticsEvent(Event.CHAT_DUPLICATE, props);
            this.eventTracker.track(event);
        } catch (Exception ste) {

        }
    }

    /**
     * Posts the answer asynchronously with a processing message. `onComplete`, the callback the
     * other calls here read results from, shows the form's configured success popup, or its
     * success screen when only a success field setting exists. `onSuccess` shows the configured
     * failure popup, or a failure toast.
     */
    public void submitForm(BaseActivity activity, ModelForm form, ModelFormAnswer formAnswer) {
        ApiClient.enqueueWithResultCallback(ApiClient.getInstance().createService(FormApi.class).createFormAnswer(formAnswer, Boolean.FALSE), R.string.processing_please_wait, new SocialCallback() {
            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onSuccess(SPResult spResult) {

                if (ValidationUtils.isNotNull(form.getFormSetting())){
                    if (ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())&&ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())&&ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getOnFailureConfig())) {
                        PopupConfiguration failureConfig = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getOnFailureConfig();
                        DialogHelper.showPopupNoDismiss(activity, failureConfig);
                    }else if (ValidationUtils.isNotNull(form.getFormSetting().getFailureFieldConfig())){

                        DialogHelper.showErrorToast(activity, form.getFormSetting().getFailureFieldConfig());

                    }

                }
            }

            @Override
            public void onComplete(SPResult spResult) {
                if (ValidationUtils.isNotNull(form.getFormSetting())){
                    if (ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration())&&ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig())&&ValidationUtils.isNotNull(form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getOnSuccessConfig())) {
                        PopupConfiguration successConfig = form.getFormSetting().getSubmitButtonConfiguration().getButtonConfig().getOnSuccessConfig();
                        DialogHelper.showPopupSuccess(activity, successConfig, form, spResult);
                    }else if (ValidationUtils.isNotNull(form.getFormSetting().getSuccessFieldConfig())){

                        DialogHelper.showFormSuccess(activity, form, spResult);

                    }

                }
            }
        });
    }

    /**
     * The one subscription to `searchSubject`; it is rebuilt only when it is missing or disposed.
     */
    private io.reactivex.disposables.Disposable linkPreviewDisposable;

    /**
     * Subscribes once, then pushes each text. Debounce lets only text unchanged for 300 ms
     * through, so quickly typed "a", "ab", "abc" cause one lookup for "abc". The lookup runs
     * synchronously in `switchMap`, on the thread debounce emits on. Blank input is sent as an
     * empty string.
     */
    public void searchLinkPreview(String query) {
        if (linkPreviewDisposable == null || linkPreviewDisposable.isDisposed()) {
            linkPreviewDisposable =
                searchSubject.debounce(300L, TimeUnit.MILLISECONDS)
                        .switchMap(text -> {
                            return Observable.just(fetchLinkPreview(text));
                        })
                        .observeOn(getScheduler().ui())
                        .subscribe(
                                previews -> {

                                    // The array's single slot is null when the lookup did not
                                    // complete, so the preview dialog is dismissed.
                                    if (ValidationUtils.isNotNull(previews[0])) {
                                        ((ChatView2) getView()).showLinkPreview(previews[0]);

                                    } else {
                                        ((ChatView2) getView()).dismissDialog();
                                    }
                                },
                                throwable -> {
                                    ((ChatView2) getView()).dismissDialog();
                                    throwable.printStackTrace();
                                }
                        );
            getCompositeDisposable().add(linkPreviewDisposable);
        }
        searchSubject.onNext(!ValidationUtils.hasText(query) ? "" : query);
    }

    /**
     * Runs the lookup synchronously and returns a one-slot array that only `onComplete` fills;
     * after an error or another callback the slot stays null.
     */
    public LinkPreview[] fetchLinkPreview(String query) {
        final LinkPreview[] lp = {null};
        ApiClient.executeSyncWithCallback(
                ApiClient.getInstance().createService(DirectoryApi.class).getLinkPreview(query)
                , new SocialCallback() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(SPResult result) {

                    }

                    @Override
                    public void onComplete(SPResult result) {
                        lp[0] = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), LinkPreview.class);
                    }
                });
        return lp;
    }

    public void clearSearchCache() {
        this.searchCache.clear();
    }

    /**
     * Queues a SEEN status job in the background for a chat from someone else; 5 is the job's
     * priority in the job queue's Params.
     */
    private void sendSeenStatus(ModelChat chat) {
        if (!chat.fromSelf()) {
            ApplicationFile.getInstance().getJobQueue()
                    .addJobInBackground(new ChatStatusJob(new Params(5), chat.getChatId(), chat.getGroupId(), "SEEN"));
        }
    }

    /**
     * The chat's index in the list shown, -1 when it is not there.
     */
    public Observable<Integer> getChatPosition(UUID chatId) {
        return Observable.just(chatId)
                .map(id -> indexOfChatId(chats, id, false));
    }

    /**
     * The count is read from the store when subscribed, on the subscriber's scheduler.
     */
    public Observable<Integer> getCommentCount(UUID chatId) {
        return Observable.just(chatId)
                .flatMap(id -> Observable.just(repository.getCommentDao().getCommentCount(id)));
    }

    /**
     * Prefers the server time, falling back to the local time when the server has not set one.
     */
    private Long timestampOf(ModelChat c) {
        return c.getServerTimestamp() != null ? c.getServerTimestamp() : c.getLocalTimestamp();
    }

    private boolean containsChat(UUID chatId) {
        return ValidationUtils.isNotNull(chatId) && ValidationUtils.isNotEmpty(chats) && indexOfChatId(chats, chatId, false) > -1;
    }

    /**
     * A chat in the sent state moves the cursor to its server time when it has one; every other
     * chat uses its local time.
     */
    private void updateLastTimestamp(ModelChat chat) {
        if (ModelChat.isInSentState(chat)) {
            if (ValidationUtils.isNotNull(chat.getServerTimestamp())) {
                lastTimestamp = chat.getServerTimestamp();
            } else {
                lastTimestamp = chat.getLocalTimestamp();
            }
        } else {
            lastTimestamp = chat.getLocalTimestamp();
        }
    }

    /**
     * Scans from the end, so it returns the newest unseen chat in the oldest-first list, or -1.
     */
    private int findLastUnseenIndex() {
        if (ValidationUtils.isNotEmpty(chats)) {
            for (int i = chats.size() - 1; i >= 0; i--) {
                if (ValidationUtils.isTrue(chats.get(i).isUnseen())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Matches by chat id when the probe has one, or by a non-empty hash. Since && binds tighter
     * than ||, a chat with a different id but the same hash still matches. It scans from the end
     * and returns the last match.
     */
    private int indexOfChat(List<ModelChat> list, ModelChat c) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (ValidationUtils.isNotNull(c.getChatId())
                    && ValidationUtils.isSameText(c.getChatId().toString(), list.get(i).getChatId().toString())
                    || ValidationUtils.hasText(c.getHash())
                    && ValidationUtils.isSameText(c.getHash(), list.get(i).getHash())
            ) {
                return i;
            }
        }
        return -1;
    }

    /**
     * `reversed` true scans from index 0 and returns the first match; false scans from the end and
     * returns the last. A null id always gives -1.
     */
    private int indexOfChatId(List<ModelChat> list, UUID id, boolean reversed) {
        if (reversed) {
            for (int i = 0; i <= list.size() - 1; i++) {
                if (ValidationUtils.isNotNull(id)) {
                    if (list.get(i) != null && ValidationUtils.isSameText(id.toString(), list.get(i).getChatId().toString())) {
                        return i;
                    }
                }
            }
        } else {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (ValidationUtils.isNotNull(id)) {
                    if (list.get(i) != null && ValidationUtils.isSameText(id.toString(), list.get(i).getChatId().toString())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Moves the cursor back to now and empties the list, so the next store page starts again from
     * the newest chats.
     */
    private void resetState() {
        this.lastTimestamp = System.currentTimeMillis();
        this.chats.clear();
        this.endReached = false;
        this.isLoading = false;
    }

    public UUID getGroupId() {
        return getGroup() != null ? getGroup().getGroupId() : null;
    }

    public UUID getContactUserId() {
        return contact != null ? contact.getUserId() : null;
    }

    /**
     * Empty for a contact chat; for a group it returns the stored members, cast to ArrayList.
     */
    public List getGroupMemberList() {
        ArrayList groupMemberList = new ArrayList();
        if (group != null) {
            groupMemberList = (ArrayList) repository.getGroupMemberDao().getGroupMembers(group.getGroupId());
        }
        return groupMemberList;
    }

    public ModelGroupMember getGroupMember() {
        return groupMember;
    }

    /**
     * Restarts the list: state is reset, the members are shown, and a refresh load runs, with
     * `scrollToEnd` deciding whether that load may go on to the server.
     */
    public void refreshChats(boolean scrollToEnd) {
        resetState();
        ((ChatView2) getView()).showSearchResults((ArrayList) getGroupMemberList());
        this.preserveScroll = scrollToEnd;

        loadChats(true);
    }

    public List<ModelChat> getChats() {
        return this.chats;
    }

    /**
     * The first page grows to the unread count once. With 80 unread it returns 80 and zeroes the
     * count; with 20 it returns 50. Later pages are always 50.
     */
    public int resolvePageSize(boolean isInitialLoad) {
        int pageSize;
        if (isInitialLoad) {
            if (unreadCount > getPageSize(isInitialLoad)) {
                pageSize = unreadCount;
                unreadCount = 0;
            } else {
                pageSize = getPageSize(isInitialLoad);
            }
        } else {
            pageSize = getPageSize(isInitialLoad);

        }
        return pageSize;
    }

    public int getPageSize(boolean isInitialLoad) {
        return 50;
    }

    public void setPendingChatId(UUID chatId) {
        this.pendingChatId = chatId;
    }

    /**
     * The form a case screen shows the answers of; only stored here.
     */
    public UUID formId;

    public void setFormId(UUID formId) {
        this.formId = formId;
    }

    /**
     * Loads the group's visible forms: the form options show when there is at least one, and stay
     * hidden on a contact chat. The source code says which screen asked for the refresh.
     */
    public void loadFormOptions(int source, boolean isForm) {
        if (group == null) {
            ((ChatListView) getView()).setFormOptionsVisible(false, isForm);
            return;
        }
        forms = repository.getFormDao().listVisibleByGroup(group.getGroupId());
        // A null form list from the store is reported separately from an empty one, which only
        // hides the options.
        if (forms == null) {
            ((ChatListView) getView()).onFormsUnavailable();
            return;
        }
        ((ChatListView) getView()).setFormOptionsVisible(!forms.isEmpty(), isForm);
    }

    private io.reactivex.disposables.Disposable pollDisposable;

    /**
     * Moves the unread marker to the given (first unseen) chat once the list holds it, as
     * scrollToLastUnseen does for the newest unseen chat. A later call replaces a pending one.
     */
    public void loadPoll(UUID markedChatId) {
        // Disposes any pending lookup first, so only the latest chat id can move the marker.
        clearPollListener();
        pollDisposable = Observable.just(markedChatId)
                .map(id -> indexOfChatId(chats, id, false))
                .subscribeOn(Schedulers.from(executor))
                .observeOn(getScheduler().ui())
                .subscribe(
                        index -> {
                            if (ValidationUtils.isNotNull(getView()) && index > -1) {
                                ((ChatView2) getView()).setUnreadCount(index, false);
                            }
                        },
                        throwable -> throwable.printStackTrace()
                );
        getCompositeDisposable().add(pollDisposable);
    }

    /**
     * Disposes the pending lookup and forgets it, so the next `loadPoll` starts clean.
     */
    public void clearPollListener() {
        if (pollDisposable != null) {
            pollDisposable.dispose();
            pollDisposable = null;
        }
    }
}
