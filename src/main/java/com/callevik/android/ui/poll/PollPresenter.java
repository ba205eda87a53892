package com.callevik.android.ui.poll;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelPoll;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.ToastPresenterView;
import com.callevik.android.ui.chat.ActivityChatScreen;

import java.util.ArrayList;
import java.util.UUID;

import app.util.ChatMessageHelper;
import io.reactivex.disposables.CompositeDisposable;
import schedulers.SchedulerProvider;

/**
 * Presenter of the poll screen (PollViewActivity): sends the poll made there to its group as a
 * POLL chat, whose text is the question; the server gives the poll its id. PresenterInjector
 * fills the session, object mapper and repository.
 */
public class PollPresenter<V> extends BasePresenter<V> {

    public PollPresenter(ToastPresenterView view, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }

    /** Sends the poll in the conversation's current mode (chat, topic or broadcast). */
    public ModelChat createPoll(UUID groupId, String question, ArrayList<String> options, boolean multipleChoice, boolean anonymous) {
        ModelPoll poll = new ModelPoll();
        poll.setOptions(options);
        poll.setMultipleChoice(multipleChoice);
        poll.setAnonymous(anonymous);
        ModelChat chat = ModelChat.getNewGroupModelChat(UUID.randomUUID(), session.getLoggedInUserId(), groupId, question, "POLL");
        chat.setPoll(poll);
        chat.setMode(ActivityChatScreen.chatMode);
        ChatMessageHelper.sendChat(chat, false);
        return chat;
    }
}
