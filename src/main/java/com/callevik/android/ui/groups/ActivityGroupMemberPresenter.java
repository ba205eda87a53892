package com.callevik.android.ui.groups;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.forwardMessage.SelectedMember;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;

import java.util.UUID;

import app.api.ApiClient;
import app.api.GroupApi;
import app.api.ResultCallback;
import app.holders.GroupMembership;
import configuration.ConfigurationManager;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import events.GroupMembersChangedEvent;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * The group details screen's server calls: adding a member, making a member admin, leaving the
 * group and fetching the group again. Each result is stored and announced, so the member lists
 * refresh.
 */
public class ActivityGroupMemberPresenter<V extends ActivityGroupMemberView> extends BasePresenter<V> {

    /** Set by ActivityGroupMemberPresenterInjector. */
    ConfigurationManager configurationManager;

    public ActivityGroupMemberPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    private GroupApi api() {
        return ApiClient.getInstance().createService(GroupApi.class);
    }

    /** Adds the contact to the group as a plain member. */
    public void addMember(final ModelGroup group, final ModelContact contact) {
        ApiClient.enqueueWithSuccessOnly(api().addGroupMember(group.getGroupId(), contact.getUserId()), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ModelGroupMember member = new ModelGroupMember();
                member.setGroupId(group.getGroupId());
                member.setUserId(contact.getUserId());
                member.setId(group.getGroupId(), contact.getUserId());
                member.setUserName(contact.getName());
                member.setRole("USER");
                AppComponent.Companion.getInstance().getGroupMemberDao().saveGroupMember(member);
                EventBus.getDefault().post(new GroupMembersChangedEvent());
                if (isViewAttached()) {
                    getView().showMessage(result.getMessage());
                }
            }
        });
    }

    /** Makes the picked member an admin of the group. */
    public void addAdmin(final ModelGroup group, SelectedMember selectedMember) {
        final UUID userId = UUID.fromString(selectedMember.getEntityId());
        ApiClient.enqueueWithSuccessOnly(api().addAdmin(group.getGroupId(), userId), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                ModelGroupMember member = AppComponent.Companion.getInstance().getGroupMemberDao().getGroupMember(group.getGroupId(), userId);
                if (member != null) {
                    member.setRole("ADMIN");
                    AppComponent.Companion.getInstance().getGroupMemberDao().updateField(member, "role", "ADMIN");
                    EventBus.getDefault().post(new GroupMembersChangedEvent());
                }
                if (isViewAttached()) {
                    getView().showMessage(result.getMessage());
                }
            }
        });
    }

    /** Takes the member (the logged-in user, when leaving) out of the group and closes the screen. */
    public void removeMember(final ModelGroup group, final ModelGroupMember member) {
        ApiClient.enqueueWithSuccessOnly(api().removeMember(group.getGroupId(), member.getUserId()), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                AppComponent.Companion.getInstance().getGroupMemberDao().removeMember(group.getGroupId(), member.getUserId());
                EventBus.getDefault().post(new GroupMembersChangedEvent());
                if (isViewAttached()) {
                    getView().finishView();
                }
            }
        });
    }

    /** Fetches the group again and stores it. */
    public void refresh(final ModelGroup group) {
        ApiClient.enqueueWithSuccessOnly(api().getGroup(group.getGroupId()), null, new ResultCallback() {
            @Override
            public void execute(SPResult result) {
                if (result.getResponse() != null) {
                    ModelGroup fresh = objectMapper.convertValue(result.getResponse(), ModelGroup.class);
                    AppComponent.Companion.getInstance().getGroupDao().saveGroup(fresh);
                    EventBus.getDefault().post(new GroupMembership(fresh));
                }
                if (isViewAttached()) {
                    getView().showResult(group.getGroupId().toString());
                }
            }
        });
    }
}
