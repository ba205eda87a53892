/*
 * Shows one audio item of the full-screen media gallery in an ExoPlayer view, with a caption that
 * can be expanded or collapsed and a download progress indicator. newInstance stores the item, the
 * gallery callback, the group, chat and model ids, the full list and an autoplay flag.
 * onCreateView binds the views and releases any old player, then bindMedia looks up the record
 * that owns the media and passes it to the shared audio loader. The callback's isPlayerActive
 * state decides, in updatePlayerState, whether the controller and caption are shown; that state is
 * checked again after delays that follow creation and taps. The fragment is registered with
 * EventBus from onStart to onStop, so a MediaSelectedEvent carrying the same unique id rebinds the
 * view with the newer answer.
 */
package com.callevik.android.ui.media.fragments;

import di.AppComponent;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.PlayerView;
import com.callevik.android.models.BaseModel;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.ui.base.ApplicationFile;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryFullScreenCallback;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.media.MediaSelectedEvent;
import com.callevik.policeERP.R;

import validation.ValidationUtils;
import app.util.ChatUtils;
import app.util.DateUtils2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryAudioMediaFragment extends BaseMediaFragment {


    /**
     * Item on screen; a matching MediaSelectedEvent replaces it, and updatePlayerState reads its
     * local uri and caption.
     */
    private BaseMediaInterface mediaObject;
    /**
     * Only passed on to the loader; bindMedia casts it to ArrayList, so a list of another type
     * throws ClassCastException there.
     */
    private List<BaseMediaInterface> mediaList;
    /**
     * These ids choose the lookup path in loadMedia: a chat id, or a group id without a model id,
     * leads to a chat lookup, while a model id alone leads to a media lookup by that id.
     */
    private UUID modelUuid;
    private UUID groupUuid;
    private UUID chatUuid;
    @BindView(R.id.audio_player_view)
    public PlayerView audioPlayerView;
    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.linearLayoutTimeLine)
    LinearLayout linearLayoutTimeline;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    private GalleryFullScreenCallback mediaListener;
    /**
     * Handed to setPlayWhenReady in onCreateView, so true starts playback as soon as a player is
     * on the created view.
     */
    private boolean autoPlay;

    private DateUtils2 mediaHelper = new DateUtils2();

    /**
     * The values are kept in fields rather than in a Bundle, so they exist only on the instance
     * built here.
     */
    public static GalleryAudioMediaFragment newInstance(BaseMediaInterface mediaObject, GalleryFullScreenCallback mediaListener, UUID groupUuid, UUID chatUuid, UUID modelUuid, List<BaseMediaInterface> mediaList, boolean autoPlay) {
        GalleryAudioMediaFragment galleryAudioMediaFragment = new GalleryAudioMediaFragment();
        galleryAudioMediaFragment.setMediaObject(mediaObject);
        galleryAudioMediaFragment.setMediaListener(mediaListener);
        galleryAudioMediaFragment.setGroupUuid(groupUuid);
        galleryAudioMediaFragment.setChatUuid(chatUuid);
        galleryAudioMediaFragment.setModelUuid(modelUuid);
        galleryAudioMediaFragment.setMediaList(mediaList);
        galleryAudioMediaFragment.autoPlay = autoPlay;
        return galleryAudioMediaFragment;
    }


    // Looks up the model owning the media (chat, media entry or model) and hands it to the audio loader.
    private void loadMedia(BaseMediaInterface mediaPost, final DownloadProgressView downloadProgressView, final PlayerView playerView, final UUID groupUuidarg, final UUID chatUuidarg, ArrayList<BaseMediaInterface> mediaList, final UUID modelUUID) {
        // Starts from the item's own answer; the lookups below may replace it with the first media
        // entry of a stored chat.
        MediaAnswer mediaAnswer = mediaPost.getMediaAnswer();
        BaseModel model = null;
        // A chat id means the item's unique id is read as a chat id; UUID.fromString throws
        // IllegalArgumentException if it is not in UUID form, and get(0) needs the chat to hold at
        // least one media entry.
        if (ValidationUtils.isNotNull(chatUuidarg)) {
            model = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaPost.getUniqueId()));
            if (model != null) {
                mediaAnswer = ((ModelChat) model).getMedia().get(0);
            }
        }

        // This runs after the chat step, so a group id with no model id looks the chat up again
        // and that result wins. Otherwise a parent class name containing modelmedia, compared in
        // lower case, or else a model id, picks a media lookup. Example: no chat id, no group id
        // and parent class ModelMedia gives findMedia(unique id).
        if (ValidationUtils.isNotNull(groupUuidarg) && ValidationUtils.isNull(modelUUID)) {
            model = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaPost.getUniqueId()));
            if (model != null) {
                mediaAnswer = ((ModelChat) model).getMedia().get(0);
            }
        } else if (ValidationUtils.isNotNull(mediaAnswer.getParentClassForMedia()) && mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
            try {
                model = AppComponent.Companion.getInstance().getMediaDao().findMedia(UUID.fromString(mediaPost.getUniqueId()));
            } catch (SQLException e) {
                // On a database error the trace is printed and model keeps its earlier value,
                // which is either the chat from the first step or null.
                e.printStackTrace();
            }
        } else if (ValidationUtils.isNotNull(modelUUID)) {
            try {
                model = AppComponent.Companion.getInstance().getMediaDao().findMedia(modelUUID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The loader may receive a null model. The progress view is hidden afterwards only if the
        // answer already has a local uri.
        ChatUtils.getInstance().loadAudio(model, mediaAnswer, downloadProgressView, playerView, groupUuidarg, chatUuidarg, mediaList, modelUUID);
        if (mediaAnswer.getLocalUri() != null) {
            downloadProgressView.setVisibility(View.GONE);
        }

    }

    public BaseMediaInterface getMediaObject() {
        return mediaObject;
    }


    public UUID getChatUuid() {
        return chatUuid;
    }

    /**
     * Hands the player view back through onPlayerDetached before loading, then sets the caption
     * toggle and the overlay tap handler for mediaPost.
     */
    public void bindMedia(BaseMediaInterface mediaPost) {

        if (mediaListener != null) {
            mediaListener.onPlayerDetached(audioPlayerView);
        }
        loadMedia(mediaPost, downloadProgressBar, audioPlayerView, groupUuid, getChatUuid(), (ArrayList) mediaList, modelUuid);
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle depends on the trailing read-more label. If the text ends with it,
                // the full caption is shown; if not, a caption longer than 100 characters is cut
                // to its first 100 and the label is added in bold white. Example: a 250-character
                // caption shows 100 characters plus the label, a tap shows all 250, and the next
                // tap cuts it again. A caption of 100 characters or fewer is always shown whole.
                if (captionText.getText().toString().endsWith(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.read_more))) {

                    captionText.setText(mediaPost.getMediaAnswer().getCaption());
                } else {
                    if (mediaPost.getMediaAnswer().getCaption().length() > 100) {
                        String truncatedCaption = mediaPost.getMediaAnswer().getCaption().substring(0, 100);
                        captionText.setText(Html.fromHtml(truncatedCaption + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.read_more) + "</b></font>"));
                    } else {

                        captionText.setText(mediaPost.getMediaAnswer().getCaption());
                    }

                }

            }
        });

        // A tap on the overlay refreshes the gallery and the controls at once; only the delayed
        // check repeats both, and only when the callback then reports the player inactive.
        this.audioPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.refreshGallery();
                    updatePlayerState();

                    // Re-checks the player state once the delay has passed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mediaListener.isPlayerActive()) {
                                mediaListener.refreshGallery();
                                updatePlayerState();
                            }
                        }
                    }, 4000);
                }
            }
        });
    }

    /**
     * Clears the downloading state, then stops and releases any player on the view. A released
     * ExoPlayer cannot play again, so a new one must be set before playback.
     */
    public void stopPlayer() {
        downloadProgressBar.setDownloading(false);
        if (audioPlayerView != null && audioPlayerView.getPlayer() != null) {
            audioPlayerView.getPlayer().stop();
            audioPlayerView.getPlayer().release();
        }
    }


    public void setMediaObject(BaseMediaInterface mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setMediaList(List<BaseMediaInterface> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMediaListener(GalleryFullScreenCallback mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setModelUuid(UUID modelUuid) {
        this.modelUuid = modelUuid;
    }

    public void setGroupUuid(UUID groupUuid) {
        this.groupUuid = groupUuid;
    }

    public void setChatUuid(UUID chatUuid) {
        this.chatUuid = chatUuid;
    }

    /**
     * Controls and caption stay hidden while the callback reports the player active or the item
     * has no local uri. Otherwise the controls show, and a non-empty caption is shown, cut to 100
     * characters plus the read-more label when it is longer. Needs mediaListener and mediaObject
     * to be set.
     */
    public void updatePlayerState() {
        if (mediaListener.isPlayerActive() || mediaObject.getMediaAnswer().getLocalUri() == null) {
            audioPlayerView.hideController();
            captionText.setVisibility(View.GONE);
        } else {
            audioPlayerView.showController();
            if (ValidationUtils.isNotEmpty(mediaObject.getMediaAnswer().getCaption())) {
                captionText.setVisibility(View.VISIBLE);
                if (mediaObject.getMediaAnswer().getCaption().length() > 100) {
                    String truncatedCaption = mediaObject.getMediaAnswer().getCaption().substring(0, 100);
                    captionText.setText(Html.fromHtml(truncatedCaption + "<font color=\"" + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> " + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.read_more) + "</b></font>"));
                } else {

                    captionText.setText(mediaObject.getMediaAnswer().getCaption());
                }

            } else {
                captionText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here: views are bound before stopPlayer and bindMedia use them, and
        // stopPlayer releases a player left on the view before new audio is loaded.
        View view = inflater.inflate(R.layout.layout_each_audio, container, false);
        ButterKnife.bind(this, view);
        stopPlayer();
        if (ValidationUtils.isNotNull(getMediaObject())) {
            bindMedia(getMediaObject());
        }

        if (mediaListener != null) {
            updatePlayerState();
        }

        // Raises the timeline by the bottom inset the activity reports for this presenter; the
        // cast assumes the layout gives it margin params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayoutTimeline.getLayoutParams();
        params.bottomMargin = GalleryInFullScreenActivity.getBottomInset(getPresenter());
        // Runs only when a player is already on the view: it rewinds, plays or holds according to
        // autoPlay, and after 2000 ms refreshes the gallery and controls if the callback reports
        // the player inactive.
        if (this.audioPlayerView != null && this.audioPlayerView.getPlayer() != null) {
            audioPlayerView.getPlayer().seekTo(0L);
            audioPlayerView.getPlayer().setPlayWhenReady(autoPlay);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mediaListener != null && !mediaListener.isPlayerActive()) {
                        mediaListener.refreshGallery();
                        updatePlayerState();
                    }
                }
            }, 2000);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The callback gets the view back before the player is stopped and released and before
        // super tears the view down.
        if (mediaListener != null) {
            mediaListener.onPlayerAttached(audioPlayerView);
        }
        stopPlayer();
        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered. It acts only when
     * the event's unique id equals the shown item's; it then rebinds with an object built from the
     * event, sends the answer to the presenter and keeps the new object as current.
     */
    public void onEventMainThread(MediaSelectedEvent mediaSelectedEvent) {
        String mediaObjectCurrentUniqueId = mediaSelectedEvent.getUniqueId();
        MediaAnswer mediaAnswerCurrent = mediaSelectedEvent.getMediaAnswer();
        String thumbnailImageCurrent = mediaSelectedEvent.getThumbnailImage();
        BaseMediaObject baseMediaObject = new BaseMediaObject(mediaObjectCurrentUniqueId, mediaAnswerCurrent, thumbnailImageCurrent);
        if (ValidationUtils.isNotNull(mediaObject) && mediaObjectCurrentUniqueId.equals(mediaObject.getUniqueId())) {
            bindMedia(baseMediaObject);
            mediaListener.getPresenter().updateMediaAnswer(mediaAnswerCurrent);
            setMediaObject(baseMediaObject);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("", "");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("", "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events posted while the fragment is
        // stopped do not reach it.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("", "");
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (this.audioPlayerView != null && this.audioPlayerView.getPlayer() != null) {
                audioPlayerView.getPlayer().seekTo(0L);
                audioPlayerView.getPlayer().setPlayWhenReady(true);

            }
        } else {
            if (this.audioPlayerView != null && this.audioPlayerView.getPlayer() != null) {
                audioPlayerView.getPlayer().seekTo(0L);
                audioPlayerView.getPlayer().setPlayWhenReady(false);

            }
        }
    }
}
