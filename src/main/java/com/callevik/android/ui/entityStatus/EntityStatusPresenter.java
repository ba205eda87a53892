/*
 * Loads a chat's per-user delivery statuses from the server and splits the group's members into
 * delivered, seen and opened lists, plus the members outside each. getChat must run first to
 * record the chat's group id, which loadGroupMembers and the member queries filter on.
 * loadStatuses fetches on the io scheduler and hands the result to the view on the ui thread; the
 * view's showEmptyState then calls categorizeEntities. The resulting lists stay in package-visible
 * fields that the activity and its tab fragments read directly.
 */
package com.callevik.android.ui.entityStatus;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.api.ApiClient;
import app.api.ChatApi;
import app.api.SocialCallback;

import schedulers.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import validation.ValidationUtils;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

public class EntityStatusPresenter<V extends EntityStatusView> extends BasePresenter<V> {
    List<ModelGroupMember> groupMembers;
    private UUID groupId;
    List<EntityInfo> fetchedEntities = new ArrayList<>();
    List<EntityInfo> openedEntities = new ArrayList<>();
    List<EntityInfo> deliveredEntities = new ArrayList<>();
    List<EntityInfo> seenEntities = new ArrayList<>();
    /**
     * Group members who lack the matching status, filled by getMembersExcluding. A list holds null
     * when its query threw SQLException.
     */
    List<ModelGroupMember> notOpenedMembers = new ArrayList<>();
    List<ModelGroupMember> undeliveredMembers = new ArrayList<>();
    List<ModelGroupMember> unseenMembers = new ArrayList<>();


    public EntityStatusPresenter(ToastPresenterView view, SchedulerProvider scheduler, CompositeDisposable compositeDisposable) {
        super(view, scheduler, compositeDisposable);
    }

    public void loadStatuses(final UUID chatId, final UUID modelGroupId) {
        // The seed Boolean is ignored. The network fetch runs inside apply on the io scheduler, and
        // the result goes to the view on the scheduler's ui thread.
        getCompositeDisposable().add(Observable.just(Boolean.TRUE)
                .flatMap(new Function<Boolean, ObservableSource<List<EntityInfo>>>() {
                    @Override
                    public ObservableSource<List<EntityInfo>> apply(Boolean seed) {
                        // fetchEntityStatuses blocks. Calling it inside apply, rather than passing
                        // its result straight to just, makes it run on the io scheduler chosen by
                        // subscribeOn instead of on the caller's thread.
                        return Observable.just(fetchEntityStatuses(chatId, modelGroupId));
                    }
                }).subscribeOn(getScheduler().io())
                .observeOn(getScheduler().ui())
                .subscribe(new Consumer<List<EntityInfo>>() {
                    @Override
                    public void accept(List<EntityInfo> entities) {
                        // showEntities must come first, because the view's showEmptyState
                        // categorizes the list that showEntities has just stored.
                        getView().showEntities(entities);
                        getView().showEmptyState();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors, including the RuntimeException from fetchEntityStatuses, are
                        // only printed. The view receives no call, so no tabs are built.
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * Reads the members of the group recorded by getChat. groupId stays null when getChat found no
     * chat or no group id.
     */
    public void loadGroupMembers() {
        groupMembers = repository.getGroupMemberDao().getGroupMembers(groupId);
    }

    /**
     * Queries the group member table for the group recorded by getChat, sorted by userName without
     * regard to case. It leaves out the logged-in user and every user who appears in entities. For
     * example, members A, B, C and the current user, with entities for A, give B and C. Returns
     * null if the query throws SQLException.
     */
    public ArrayList<ModelGroupMember> getMembersExcluding(List<ModelGroupMember> modelGroupMembers, List<EntityInfo> entities) {
        ArrayList<UUID> userIds = new ArrayList<>();
        userIds.add(ApplicationFile.getInstance().getSession().getLoggedInUserId());
        for (EntityInfo entity : entities) {
            userIds.add(entity.getUserIdentifier().getUserId());
        }

        try {
            return (ArrayList) repository.getGroupMemberDao().getDao().
                    queryBuilder().orderByRaw("userName COLLATE NOCASE").
                    where().eq("groupId", groupId).
                    and().notIn("userId", userIds).query();
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            return null;
        }
    }

    /**
     * The call is synchronous. Only a success (onComplete) replaces fetchedEntities. An error is
     * rethrown, and after any other outcome the previous list is returned. On the first call that
     * list is empty.
     */
    public List<EntityInfo> fetchEntityStatuses(UUID chatId, UUID modelGroupId) {
        // A one-element array lets the callback hand an error back, because the anonymous class
        // can capture only effectively final locals.
        final Throwable[] failure = new Throwable[1];
        ApiClient.executeSyncWithCallback(
                ApiClient.getInstance().createService(ChatApi.class)
                        .getEntityDeliveryStatus(chatId, "CHAT", modelGroupId.toString())
                , new SocialCallback() {
                    @Override
                    public void onComplete(SPResult spResult) {
                        // Jackson converts the response payload into a List of EntityInfo, which
                        // replaces the stored list.
                        fetchedEntities = objectMapper.convertValue(spResult.getResponse(), objectMapper.getTypeFactory().
                                constructCollectionType(List.class,
                                        EntityInfo.class));

                    }

                    @Override
                    public void onSuccess(SPResult spResult) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        failure[0] = e;
                    }
                });
        if (failure[0] != null) {
            // Wrapping lets any Throwable leave this method without a throws clause. In
            // loadStatuses it reaches the error consumer.
            throw new RuntimeException(failure[0]);
        }
        return fetchedEntities;
    }

    public ModelChat getChat(UUID chatId) {
        ModelChat chat = repository.getChatDao().getChat(chatId);
        // groupId changes only when both the chat and its group id exist; otherwise it keeps its
        // previous value.
        if (ValidationUtils.isNotNull(chat) && ValidationUtils.isNotNull(chat.getGroupId())) {
            this.groupId = chat.getGroupId();
        }
        return chat;
    }
    /**
     * Loads the group's members, then sorts the entries by status. Statuses are cumulative: OPENED
     * goes into opened, seen and delivered; SEEN into seen and delivered; DELIVERED into delivered
     * only; any other status into none. For example, one OPENED, one SEEN and one DELIVERED entry
     * give 1 opened, 2 seen and 3 delivered. Each of the other lists then holds the group members
     * outside its counterpart, minus the logged-in user.
     */
    public void categorizeEntities(List<EntityInfo>entities){
        loadGroupMembers();
        for (int i = 0; i < entities.size(); i++) {
            EntityInfo entityInfo = entities.get(i);
            if (entityInfo.getStatus().equals("OPENED")) {
                openedEntities.add(entityInfo);
                seenEntities.add(entityInfo);
                deliveredEntities.add(entityInfo);
            } else if (entityInfo.getStatus().equals("SEEN")) {
                seenEntities.add(entityInfo);
                deliveredEntities.add(entityInfo);
            } else if (entityInfo.getStatus().equals("DELIVERED")) {
                deliveredEntities.add(entityInfo);
            }
        }

        notOpenedMembers = getMembersExcluding(groupMembers, openedEntities);
        undeliveredMembers = getMembersExcluding(groupMembers, deliveredEntities);
        unseenMembers = getMembersExcluding(groupMembers, seenEntities);
    }
}
