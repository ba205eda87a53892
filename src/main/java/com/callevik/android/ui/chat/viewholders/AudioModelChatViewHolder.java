/*
 * Shows an audio chat message with a play button, a seek bar, a title and an optional caption, and
 * plays the locally stored file. Each bindView records the chat, fills the text, hands download
 * and image display to ChatUtils, and replaces the holder's MediaPlayer with a new one prepared
 * from the answer's local URI. The play button toggles that player; while it plays, updateSongTime
 * reposts itself on myHandler to move the seek bar. A completion from the bound PublishSubject, or
 * clearView, pauses playback and resets the icon. getMediaAnswer and getUniqueId read the chat
 * saved by bindView, so they need a prior bind.
 */
package com.callevik.android.ui.chat.viewholders;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.policeERP.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

import validation.ValidationUtils;

import app.util.ChatUtils;
import app.util.ChatTextUtils;
import app.chat.ChatView;

/**
 * Acts as a BaseMediaInterface, exposing the bound chat's first media answer, the sender name and
 * the chat id.
 */
public class AudioModelChatViewHolder extends ContainerModelChatViewHolder2<ModelChat> implements BaseMediaInterface {

    @BindView(R.id.list_item_chat_audio)
    RelativeLayout relativeLayout;

    @BindView(R.id.play_button)
    ImageView audioPlayButton;

    @BindView(R.id.seek_bar)
    SeekBar seekBar;

    @BindView(R.id.image_view)
    ImageView imageView;

    @BindView(R.id.topicTitleTextView)
    TextView topicTitleTextView;

    @BindView(R.id.caption_layout)
    RelativeLayout captionLayout;
    @BindView(R.id.text_view_caption)
    TextView captionTextView;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    MediaPlayer mediaPlayer;

    Handler handler = null;

    private View mMediaViewGroup;
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    /**
     * Set on each bindView and read by the BaseMediaInterface methods; it stays null until the
     * first bind.
     */
    private ModelChat modelChat;
    private Disposable subjectDisposable;
    /**
     * True only after the current player was given a data source and prepared without an
     * exception; the click handler plays nothing while it is false.
     */
    private boolean mediaPrepared;


    public AudioModelChatViewHolder(View view, Context context, ChatView chatView) {
        super(view, context, chatView);
    }

    /**
     * Builds the observer that bindView subscribes to the shared subject. It ignores onNext and
     * onError and acts only on completion.
     */
    private Observer<Integer> getFirstObserver() {
        return new Observer<Integer>() {
            @Override
            public void onComplete() {
                audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
                if (mediaPlayer != null) mediaPlayer.pause();
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Saved so the next bindView can dispose this subscription before it subscribes
                // again.
                subjectDisposable = d;
            }

            @Override
            public void onNext(Integer index) {
            }

            @Override
            public void onError(Throwable e) {

            }
        };
    }

    // Keeps the seek bar in step with playback
    private Runnable updateSongTime = new Runnable() {
        // Reads the current position from the player held at run time, so after a rebind it polls
        // the newest player.
        public void run() {
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // Reposts itself every 100 ms, so it keeps running until a later bindView removes it
            // from myHandler.
            myHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void clearView() {

        super.clearView();

        downloadProgressBar.setDownloading(false);
        audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
        // The player is kept, not released, so a later tap can resume it from the same position.
        if (mediaPlayer != null) mediaPlayer.pause();

    }


    @Override
    public MediaAnswer getMediaAnswer() {
        // Takes the first media element of the bound chat, cast to MediaAnswer, and gives null
        // when the chat has no media list.
        return (MediaAnswer) (modelChat.getMedia() != null ? modelChat.getMedia().get(0) : null);
    }

    @Override
    public String getName() {
        return mSenderNameTextView.getText().toString();
    }

    @Override
    public String getUniqueId() {
        return modelChat.getChatId().toString();
    }

    @Override
    public void bindView(final ModelChat modelChat, int position, boolean isSelected, PublishSubject<Integer> publishSubject) {


        super.bindView(modelChat, position, isSelected);

        // Needs a non-null, non-empty media list, since it reads element 0 directly.
        final MediaAnswer answer = (MediaAnswer) modelChat.getMedia().get(0);
        this.modelChat = modelChat;

        topicTitleTextView.setVisibility(View.VISIBLE);
        topicTitleTextView.setText(answer.getName());

        // Each bind replaces the previous subscription with a new observer. On completion it pauses
        // whatever player this holder holds at that moment.
        if (subjectDisposable != null) {
            subjectDisposable.dispose();
            subjectDisposable = null;
        }
        if (publishSubject != null) {
            publishSubject.subscribe(getFirstObserver());
        }

        // Uses the chat's formatted text, with mentions formatted, when present; otherwise it uses
        // the answer's caption.
        String text = ValidationUtils.isPresent(modelChat.getFormattedText()) ? ChatTextUtils.formatChatMentions(modelChat) : answer.getCaption();
        if (ValidationUtils.isNotEmpty(answer.getCaption())) {

            captionLayout.setVisibility(View.VISIBLE);
            captionTextView.setVisibility(View.VISIBLE);

            // When formatted text is absent, text is the caption, which this branch requires to be
            // non-empty. trim() drops the text's own trailing space, and the &#160; entities
            // become non-breaking spaces padding the end.
            final StringBuilder stringBuilder = new StringBuilder()
                    .append(text.trim())
                    .append("&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;");

            // Html.fromHtml turns the entity padding into real characters before the text is
            // shown.
            captionTextView.setText(Html.fromHtml(stringBuilder.toString()));
        } else {
            captionTextView.setVisibility(View.GONE);
            captionLayout.setVisibility(View.GONE);
        }

        // Lets links in the caption be tapped while a long press still opens the bubble's option
        // menu for this chat.
        ChatTextUtils.setupLinkHandling(mContext, captionTextView, new BubbleLongPressListener() {
            @Override
            public void onLongPress() {
                performLongClickAndShowOptions(modelChat);
            }
        });

        // Copies the sender id and local timestamp onto the answer only when the chat has them, so
        // existing values are not replaced with empty ones.
        if (ValidationUtils.isPresent(modelChat.getFromUserId())) {
            answer.setSenderId(modelChat.getFromUserId());
        }

        if (modelChat.getLocalTimestamp() != null) {
            answer.setClientTimestamp(modelChat.getLocalTimestamp());
        }


        // The active contact's user id, or null when the adapter has no contact.
        UUID currentActiveUserId = ValidationUtils.isPresent(mChatListAdapterInterface.getContact()) ? mChatListAdapterInterface.getContact().getUserId() : null;

        ChatUtils.getInstance().bindMediaView(modelChat, answer, downloadProgressBar, imageView, modelChat.getGroupId(), currentActiveUserId, null, null, null);

        // Stops the seek bar updates and frees the previous player's resources before a new player
        // takes its place.
        if (mediaPlayer != null) {
            myHandler.removeCallbacks(updateSongTime);
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPrepared = false;
        if (ValidationUtils.isPresent(answer.getLocalUri())) {
            try {
                mediaPlayer.setDataSource(answer.getLocalUri());
                // prepare() runs synchronously on the binding thread. On failure the exception is
                // only printed and mediaPrepared stays false.
                mediaPlayer.prepare();
                mediaPrepared = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        audioPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a local file, or if preparation failed, nothing was prepared, so taps
                // are ignored until a later bind prepares one.
                if (!ValidationUtils.isPresent(answer.getLocalUri()) || !mediaPrepared) {
                    return;
                }

                if (mediaPlayer.isPlaying()) {
                    audioPlayButton.setImageResource(R.drawable.ic_play_arrow_black_48dp);
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                    // The seek bar range is the clip length in milliseconds, so positions map one
                    // to one; a 90-second clip gives a max of 90000.
                    seekBar.setMax(mediaPlayer.getDuration());
                    seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    // Starts the 100 ms position polling that updateSongTime keeps going.
                    myHandler.postDelayed(updateSongTime, 100);
                    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only drags by the user seek the player; updates from updateSongTime
                            // come with fromUser false, so they do not loop back into seekTo.
                            if (fromUser) {
                                seekBar.setProgress(progress);
                                mediaPlayer.seekTo(progress);
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    audioPlayButton.setImageResource(R.drawable.ic_pause_black_48dp);
                }
            }
        });
    }
}
