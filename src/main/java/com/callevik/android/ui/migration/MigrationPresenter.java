/*
 * Runs one-off local database upgrades for chats, groups and group members, choosing steps by
 * schema version. runMigrations walks every version from the old one to the target and fires the
 * step tied to that version. The work runs on the I/O scheduler and the result is reported on the
 * UI scheduler. Each step reads and rewrites rows through the repository's DAOs and catches its
 * own exceptions, though migrateGroupMembers only catches SQLException.
 */
package com.callevik.android.ui.migration;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import di.AppComponent;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.ChatMessageHelper;

import util.log.Logger;

import schedulers.SchedulerProvider;

import validation.ValidationUtils;

public class MigrationPresenter<V extends MigrationView> extends BasePresenter<V> {

    public MigrationPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable fiCompositeDisposable) {
        super(view, scheduler, fiCompositeDisposable);
    }

    /**
     * Keeps chats that are drafts or have both actions and version/title entries, stamping every
     * kept chat with one shared current time, and deletes the rest. Each group's last message is
     * then rebuilt from its latest chat, or set to an empty string and saved when it has none. A
     * null or empty chat list skips straight to the groups, and no groups ends the step.
     */
    private void migrateChatsAndGroups() {
        List newsfeedChats = new ArrayList<>();
        try {
            newsfeedChats = repository.getChatDao().getAllChats();
            if(!ValidationUtils.isNotEmpty(newsfeedChats)) {
                newsfeedChats = new ArrayList<>();
            }
            long localTimeStamp = System.currentTimeMillis();
            for (ModelChat chat : (List<ModelChat>) newsfeedChats) {
                if (ModelChat.isInDraftState(chat)) {
                    chat.setLocalTimestamp(localTimeStamp);
                }else if (ValidationUtils.isNotEmpty(chat.getActions()) && ValidationUtils.isNotEmpty(chat.getVersionIdAndTitleModelList())) {
                    chat.setLocalTimestamp(localTimeStamp);
                } else {
                    chat.delete();
                }
            }
            ArrayList<ModelGroup> groups =  repository.getGroupDao().getAllGroups();
            if(!ValidationUtils.isNotEmpty(groups)) {
                return;
            }
            for (ModelGroup group : groups) {
                ModelChat modelChat = repository.getChatDao().getLatestGroupChat(group.getGroupId());
                if (modelChat != null) {
                    ChatMessageHelper.updateGroupLastMessage(modelChat, group);
                } else {
                    group.setLastReceivedMessage("");
                    AppComponent.Companion.getInstance().getGroupDao().getDao().createOrUpdate(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies migrateChatMode to each stored chat; a null or empty list does nothing.
     */
    private void migrateChatModes() {
        List chats = new ArrayList<>();
        try {
            chats = repository.getChatDao().getAllChats();
            if (!ValidationUtils.isNotEmpty(chats)) {
                return;
            }
            for (ModelChat chat : (List<ModelChat>) chats) {
                migrateChatMode(chat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each chat, copies "$task_status" from the first form answer whose answer id equals the
     * chat id and whose answer map holds a non-null value for that key. The chat is saved whether
     * or not a match was found. Both lists must be non-empty or nothing is saved, and the work is
     * chats times answers comparisons.
     */
    private void migrateTaskStatuses() {
        List chats = new ArrayList<>();
        List formAnswers = new ArrayList<>();
        try {
            formAnswers = repository.getFormAnswerDao().findAll();
            chats = repository.getChatDao().getAllChats();
            if (!ValidationUtils.isNotEmpty(chats) || !ValidationUtils.isNotEmpty(formAnswers)) {
                return;
            }
            for (ModelChat chat : (List<ModelChat>) chats) {
                for (ModelFormAnswer modelFormAnswer : (List<ModelFormAnswer>) formAnswers) {
                    if (chat.getChatId().equals(modelFormAnswer.getAnswerId())) {
                        if (modelFormAnswer.getAnswer() != null && modelFormAnswer.getAnswer().get("$task_status") != null) {
                            chat.setTaskStatus((String) modelFormAnswer.getAnswer().get("$task_status"));
                            break;
                        }
                    }
                }
                // Each save is wrapped separately so one failed save does not stop the remaining
                // chats.
                try {
                    repository.getChatDao().saveChat(chat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only chats with no mode yet and a type that passes hasText are touched, so rerunning leaves
     * migrated chats alone. Types TOPIC, CHAT and BROADCAST, in any case, become type TEXT with
     * that value as the mode; for example, type "chat" becomes type TEXT with mode CHAT. Any other
     * type is kept and gets mode TOPIC when the chat has a group id, else CHAT.
     */
    private void migrateChatMode(ModelChat chat) {
        try {
            if (chat == null || chat.getMode() != null || !ValidationUtils.hasText(chat.getType())) {
                return;
            }
            if (chat.getType().equalsIgnoreCase("TOPIC")) {
                chat.setType("TEXT");
                chat.setMode("TOPIC");
            } else if (chat.getType().equalsIgnoreCase("CHAT")) {
                chat.setType("TEXT");
                chat.setMode("CHAT");
            } else if (chat.getType().equalsIgnoreCase("BROADCAST")) {
                chat.setType("TEXT");
                chat.setMode("BROADCAST");
            } else if (ValidationUtils.isNotNull(chat.getGroupId())) {
                chat.setMode("TOPIC");
            } else {
                chat.setMode("CHAT");
            }
            repository.getChatDao().saveChat(chat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives a chat that has an id a fresh random UUID as its migration hash and saves it with the
     * true flag; chats without an id are skipped.
     */
    private void assignHashToChat(ModelChat chat) {
        try {
            if (chat == null || !ValidationUtils.isNotNull(chat.getChatId())) return;
            chat.setHashOnMigrationInstance(UUID.randomUUID().toString());
            repository.getChatDao().saveChat(chat, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runMigrations(int fromVersion, int toVersion) {
        if(isViewAttached()) getView().showProgress();
        getCompositeDisposable().add(
                Observable.just(Boolean.TRUE)
                        .map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean result) {
                                // Bounds are inclusive. From 50 to 81, only the version 55
                                // task-status step and the version 75 group steps run; from 30,
                                // all four run. If fromVersion exceeds toVersion, no step runs but
                                // completion is still reported.
                                for (int i = fromVersion; i <= toVersion; i++) {
                                    if(i == 36) {
                                        migrateChatModes();
                                    }
                                    if(i == 49) {
                                        assignChatHashes();
                                    }
                                    if(i==55) {
                                        migrateTaskStatuses();
                                    }
                                    if(i == 75) {
                                        // A runtime exception escaping migrateGroupMembers leaves
                                        // the loop here, so later steps are skipped and the error
                                        // consumer runs.
                                        migrateGroupMembers();
                                        migrateChatsAndGroups();
                                    }
                                    Logger.debugWithTag("DB Migrated for ", String.valueOf(i));
                                }
                                return result;
                            }
                        })
                        .subscribeOn(getScheduler().io())
                        .observeOn(getScheduler().ui())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean result) {
                                if(isViewAttached()) {
                                    getView().hideProgress();
                                    getView().onMigrationComplete();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Errors take the same path as success: progress is hidden and
                                // completion reported, so the screen closes either way.
                                throwable.printStackTrace();
                                if(isViewAttached()) {
                                    getView().hideProgress();
                                    getView().onMigrationComplete();
                                }
                            }
                        })
        );
    }

    /**
     * Hashes each stored chat through assignHashToChat; a null or empty list does nothing.
     */
    public void assignChatHashes() {
        List allSortableModels = new ArrayList<>();
        try {
            allSortableModels = repository.getChatDao().getAllChats();
            if (!ValidationUtils.isNotEmpty(allSortableModels)) return;
            for (ModelChat modelChat : (List<ModelChat>) allSortableModels) assignHashToChat(modelChat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For migrating group members to the new primary key id
     */
    public void migrateGroupMembers(){
        // Each member's rows matching its group and user id are deleted, then the member is stored
        // again with an id built from those two values. The delete must come first, because it
        // also matches the re-keyed row and would remove it if run afterwards. Duplicate rows for
        // one pair end as a single row.
        try {
            Dao<ModelGroupMember, String> dao = repository.getGroupMemberDao().getDao();
            if(dao!=null){
                List<ModelGroupMember> modelGroupMemberList = dao.queryForAll();
                for(ModelGroupMember modelGroupMember : modelGroupMemberList){
                    // The delete builder comes from the application-wide DAO, while the delete
                    // itself runs through the local dao.
                    DeleteBuilder<ModelGroupMember, String> deleteBuilder = AppComponent.Companion.getInstance().getGroupMemberDao().getDao().deleteBuilder();
                    deleteBuilder.where().eq("groupId", modelGroupMember.getGroupId()).and().eq("userId", modelGroupMember.getUserId());
                    dao.delete(deleteBuilder.prepare());
                    modelGroupMember.setId(modelGroupMember.getGroupId(), modelGroupMember.getUserId());
                    dao.createOrUpdate(modelGroupMember);
                    Logger.debug("Migrating data"+modelGroupMember.getId());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
