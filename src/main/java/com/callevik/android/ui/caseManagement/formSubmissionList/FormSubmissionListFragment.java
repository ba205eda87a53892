package com.callevik.android.ui.caseManagement.formSubmissionList;

import android.os.Bundle;

import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.chat.ChatListFragment;
import com.callevik.android.ui.chat.ChatListPresenter;
import com.callevik.android.ui.chat.ChatListView;

import java.util.ArrayList;
import java.util.UUID;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The chat list of a child form's submissions linked to a case. Tapping one opens it as a case
 * through the host's FormSubmissionListener.
 */
public class FormSubmissionListFragment extends ChatListFragment {

    /** Implemented by the fragment component. */
    public interface Injector {
        void inject(FormSubmissionListFragment fragment);
    }

    RelatedLinkFormSubmissionListPresenter<ChatListView> presenter;
    private boolean injectedList = false;

    /**
     * Replaces the chat list's injection: the component sets the chat list members and this
     * screen's presenter (injectFormSubmissionListFragment2).
     */
    @Override
    protected void inject() {
        if (!injectedList) {
            injectedList = true;
            ((Injector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.groupMember = getPresenter().groupMember;
        presenter.isGroupChat = getPresenter().isGroupChat;
        ArrayList<UUID> ids = getArguments() != null ? (ArrayList<UUID>) getArguments().getSerializable("answerIds") : null;
        if (ids != null)
            presenter.answerIds.addAll(ids);
        // The base chat list drives its content through this presenter.
        this.chatPresenter = (ChatListPresenter<ChatListView>) (ChatListPresenter) presenter;
    }

    @Override
    public void openChat(ModelChat chat) {
        if (getActivity() instanceof FormSubmissionListView.FormSubmissionListener && chat.getModelFormAnswer() != null) {
            ((FormSubmissionListView.FormSubmissionListener) getActivity())
                    .openCaseView(chat.getGroupId(), chat.getModelFormAnswer().getFormId(), chat.getChatId());
        }
    }
}
