/*
 * Shows a chat list narrowed to open tasks assigned to the current user. newInstance serialises
 * the group, member and status to JSON in the arguments. onCreate reads the status and group back
 * and copies them, along with the parent presenter's forms, session, group-chat flag and member,
 * into the injected AssignedTaskListPresenter, which then becomes chatPresenter. Added, updated
 * and sent chats are filtered through isTaskAssignedToMe, and the bottom bar and down button are
 * hidden.
 */
package com.callevik.android.ui.form.assignedTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindArray;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.StatusModel;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatFragmentPresenter;
import com.callevik.policeERP.R;

import app.holders.ChatCarrier;
import app.holders.ChatCarrierAlt;
import app.holders.ChatCarrierThird;

import di.AppComponent;

import java.util.UUID;

public class AssignedTaskListFragment extends BaseAssignedTaskListFragment {
    @BindArray(R.array.name_colors_array)
    String[] chatBubbleColorCodes;

    StatusModel statusModel;
    ModelGroup group;

    AssignedTaskListPresenter presenter;


    /**
     * If any JSON serialisation fails, the exception is printed and setArguments is skipped. The
     * fragment is then returned without arguments, and onCreate shows the incomplete-information
     * toast.
     */
    public static AssignedTaskListFragment newInstance(ModelGroup modelGroup, UUID groupId, ModelGroupMember modelGroupMember, StatusModel statusModel, boolean horizontalView) {
        AssignedTaskListFragment chatList = new AssignedTaskListFragment();
        Bundle args = new Bundle();
        args.putSerializable("groupId", groupId);
        args.putBoolean("horizontalView", horizontalView);

        try {
            args.putString("bundleModelGroupMember", ApplicationFile.getInstance().getObjectMapper()
                    .writeValueAsString(modelGroupMember));
            args.putString("bundleStatusModel", ApplicationFile.getInstance().getObjectMapper()
                    .writeValueAsString(statusModel));
            args.putString("bundleModelGroup", ApplicationFile.getInstance().getObjectMapper()
                    .writeValueAsString(modelGroup));
            args.putBoolean("open_group_chat", true);
            chatList.setArguments(args);
        } catch (
                JsonProcessingException e) {
            e.printStackTrace();
        }
        return chatList;
    }

    @Override
    public void updateDownFab() {
        downFabFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void handleChatAdded(ChatCarrier chatCarrier) {
        // The chat is dropped before it reaches the base handler when it is missing, when no
        // status model has been loaded, or when the task is not an open one assigned to this user.
        if (chatCarrier.getChat() != null && statusModel != null && isTaskAssignedToMe(chatCarrier.getChat())) {
            super.handleChatAdded(chatCarrier);
        }
    }

    @Override
    public void handleChatUpdated(ChatCarrierAlt updatedCarrier) {
        // An update that makes a chat no longer qualify removes it from the list instead of
        // updating it in place.
        if (updatedCarrier.getChat() != null && statusModel != null) {
            if (!isTaskAssignedToMe(updatedCarrier.getChat())) {
                presenter.removeChatFromList(updatedCarrier.getChat(), false);
            } else {
                super.handleChatUpdated(updatedCarrier);
            }
        }
    }

    /**
     * True only when getAssignedToMe is non-null and true, and either the task status is In
     * Progress or Not Started or the workflow status is In Progress. For example, a chat assigned
     * to me with task status Completed and a null workflow status is rejected.
     */
    public boolean isTaskAssignedToMe(ModelChat modelChat) {
        return modelChat.getAssignedToMe() != null && modelChat.getAssignedToMe() &&
                ((modelChat.getTaskStatus() != null && (modelChat.getTaskStatus().equals("In Progress") || modelChat.getTaskStatus().equals("Not Started"))) || (modelChat.getWorkFlowStatus() != null && modelChat.getWorkFlowStatus().equals("In Progress")));
    }

    @Override
    public void handleChatSent(ChatCarrierThird sentCarrier) {
        if (sentCarrier.getChat() != null && statusModel != null && isTaskAssignedToMe(sentCarrier.getChat())) {
            super.handleChatSent(sentCarrier);
        }
    }

    @Override
    public boolean isHorizontalLayout() {
        return false;
    }

    @Override
    public boolean isSearchActive() {
        return highlightMediaChat;
    }

    @Override
    public AppComponent getRepository() {
        return repository;
    }

    @Override
    public ChatFragmentPresenter getAdapter() {
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            try {
                String statusJSON = args.getString("bundleStatusModel");
                String groupJSON = args.getString("bundleModelGroup");

                // A parse failure is printed and leaves the field null. The chat handlers then
                // drop every chat, because each one checks that statusModel is not null.
                this.statusModel = objectMapper.readValue(statusJSON, StatusModel.class);
                this.group = objectMapper.readValue(groupJSON, ModelGroup.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without arguments the presenter is left unconfigured, because the method returns
            // before the state copy below.
            showLongToast(R.string.incomplete_information);
            return;
        }
        // Hand the parent presenter's state over to this presenter.
        presenter.statusModel = statusModel;
        presenter.taskGroup = group;
        presenter.forms = getPresenter().forms;
        presenter.userSession = getPresenter().userSession;
        presenter.forms = getPresenter().forms;
        presenter.isGroupChat = getPresenter().isGroupChat;
        presenter.groupMember = getPresenter().groupMember;
        // highlightMediaChat also serves as the pending-items switch, and isSearchActive reports
        // the same flag.
        presenter.setShowPendingItems(highlightMediaChat);
        chatPresenter = presenter;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBottomViewLinearLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initAdapterData() {
    }

    @Override
    public void showEmptyState(int titleRes, int imageRes, int messageRes) {
        // The title, image and message passed in are ignored, and this list shows its own fixed
        // done-state text and image.
        getRecyclerView().setEmptyState(R.string.you_are_all_done, R.drawable.ic_group_9544, R.string.will_notify_you);
        ImageView imageview = getRecyclerView().getEmptyView().findViewById(R.id.empty_image);

    }

    @Override
    public void showEmptyView() {

    }


    @Override
    public void setUnreadCount(Integer count, boolean showFabParent) {

    }
}
