/*
 * Shows a chat whose content is not stored on the device, with a download link. A tap fetches the
 * chat by group and chat id from ChatApi on the io scheduler and converts the response into a
 * ModelChat. For a form chat it stores the form answer, then adjusts the unseen flag, saves the
 * chat and upserts each of its comments. A failed request or a rejected status ends the chain with
 * a dummy chat instead of an error. Each bind also asks the adapter to redraw this position.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.chat.ChatUtils;
import com.callevik.policeERP.R;

import validation.ValidationUtils;

import app.util.AppUtils;
import app.util.CollectionUtils;
import app.api.ApiClient;
import app.api.ChatApi;
import app.chat.ChatView;
import data.DataRepository;
import di.AppComponent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ChatNotSyncedModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> {

    @BindView(R.id.downloadTextView)
    TextView downloadTextView;

    public ChatNotSyncedModelChatViewHolder(View view, Context context, ChatView chatView) {
        super(view, context, chatView);
        // Binds downloadTextView, the only view field this class declares, to this holder.
        ButterKnife.bind(this, view);
    }

    @Override
    public void bindView(final ModelChat modelChat, final int position, boolean isSelected) {
        super.bindView(modelChat, position, isSelected);
        // Hides the reply section, and the bubble width is adjusted to suit.
        hideShowReplySectionAndHandleBubbleWidth(View.GONE);

        downloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Observable.just(modelChat).flatMap(new Function<ModelChat, ObservableSource<SPResult>>() {
                    @Override
                    public ObservableSource<SPResult> apply(@io.reactivex.annotations.NonNull ModelChat chat) {
                        // Runs the request synchronously; this is acceptable only because the
                        // chain is subscribed on the io scheduler further down.
                        return Observable.just((SPResult) ApiClient.executeSync(ApiClient.getInstance().createService(ChatApi.class).getChat(modelChat.getGroupId(), modelChat.getChatId())).body());
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends SPResult>>() {
                    @Override
                    public ObservableSource<? extends SPResult> apply(@io.reactivex.annotations.NonNull Throwable e) {
                        e.printStackTrace();
                        return Observable.just(new SPResult());
                    }
                }).flatMap(new Function<SPResult, ObservableSource<ModelChat>>() {

                    @Override
                    public ObservableSource<ModelChat> apply(@io.reactivex.annotations.NonNull SPResult spResult) {

                        // Only a status of 0 or 200 leads to conversion and saving; any other
                        // status, or a null result, gives a dummy chat.
                        if (spResult != null && (spResult.getStatus() == 0 || spResult.getStatus() == 200)) {
                            // Maps the response into a ModelChat with the application's Jackson
                            // ObjectMapper.
                            return Observable.just(ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelChat.class)).map(new Function<ModelChat, ModelChat>() {
                                @Override
                                public ModelChat apply(@io.reactivex.annotations.NonNull ModelChat modelChat) {
                                    modelChat.setSenderPhone(AppUtils.formatPhoneNumber(modelChat.getSenderPhone()));
                                    // The chat comes from the server, so its local timestamp is
                                    // set to the server timestamp.
                                    modelChat.setLocalTimestamp(modelChat.getServerTimestamp());
                                    if (modelChat.getType().equals("FORM")) {
                                        // Failures while storing the form answer are only printed,
                                        // so the chat itself is still saved below.
                                        try {
                                            ModelFormAnswer modelFormAnswer = modelChat.getModelFormAnswer();
                                            AppComponent.Companion.getInstance().getFormAnswerDao().getDao().createOrUpdate(modelFormAnswer);
                                            if (CollectionUtils.isNotEmpty(modelFormAnswer.getActionButtons())) {
                                                modelChat.setActions(modelFormAnswer.getActionButtons());
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // For groups the repository does not report as joined, the
                                    // chat is marked unseen when it already is, or when ChatUtils
                                    // says it comes from the logged-in user.
                                    if (!ValidationUtils.isTrue(DataRepository.getInstance().isGroupMember(modelChat.getGroupId().toString(), null))) {
                                        if (modelChat.isUnseen() || ValidationUtils.isTrue(ChatUtils.isChatFromUser(modelChat, ApplicationFile.getInstance().session.getLoggedInUserId()))) {
                                            modelChat.setUnseen(true);
                                        }
                                    }
                                    // Saves the chat before its comments are processed in the next
                                    // step.
                                    mChatListAdapterInterface.getAppComponent().getChatDao().saveChat(modelChat, true);
                                    return modelChat;
                                }
                            }).map(new Function<ModelChat, ModelChat>() {
                                @Override
                                public ModelChat apply(@io.reactivex.annotations.NonNull ModelChat chat) {
                                    // Gives each comment the chat and group ids, sets its local
                                    // timestamp to its server timestamp and marks it SENT, then
                                    // upserts it.
                                    if (chat.comments != null && chat.comments.size() > 0) {
                                        for (ModelComment modelComment : chat.comments) {
                                            try {
                                                modelComment.setChatId(chat.getChatId());
                                                modelComment.setServerTimeStamp(modelComment.getServerTimeStamp());
                                                modelComment.setLocalTimeStamp(modelComment.getServerTimeStamp());
                                                modelComment.setGroupId(chat.getGroupId());
                                                modelComment.setStatus("SENT");
                                                chat.setSenderPhone(AppUtils.formatPhoneNumber(modelComment.getFromPhone()));
                                                try {
                                                    // When the repository does not report the chat as
                                                    // saved, a comment from the logged-in user is marked
                                                    // unseen. A failed lookup is printed and the upsert
                                                    // still runs.
                                                    if (!ValidationUtils.isTrue(DataRepository.getInstance().isChatSaved(modelComment.getChatId().toString()))) {
                                                        if (ValidationUtils.isTrue(ChatUtils.isCommentFromUser(modelComment, ApplicationFile.getInstance().session.getLoggedInUserId()))) {
                                                            modelComment.setUnseen(true);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ModelComment.upsertWithoutTimeStamp(modelComment, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    return chat;
                                }
                            });
                        } else {
                            return Observable.just(ModelChat.getDummyModelChat());
                        }
                    }
                })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModelChat>>() {
                            @Override
                            public ObservableSource<? extends ModelChat> apply(@io.reactivex.annotations.NonNull Throwable e) {
                                e.printStackTrace();
                                return Observable.just(ModelChat.getDummyModelChat());
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<ModelChat>() {
                            @Override
                            public void accept(ModelChat chat) {
                                Log.d("", "");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        // Runs on every bind, asking the adapter to redraw this position with the chat as payload.
        mChatListAdapterInterface.getRecyclerView().getAdapter().notifyItemChanged(position, modelChat);
    }
}
