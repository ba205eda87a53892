/*
 * Shows one video page of a full-screen media gallery in an ExoPlayer PlayerView, with a caption,
 * a timeline row and a download progress view. A factory fills the fields; onCreateView binds the
 * views, releases any player left on the view, and calls bindMedia. bindMedia runs loadMedia,
 * which resolves a backing chat or group record and passes it to ChatUtils.loadVideo. The
 * GalleryFullScreenCallback is told when the player view is attached in onViewCreated and detached
 * in onDestroyView, and its isPlayerActive decides whether the controller and caption show.
 * Visibility changes rewind the player and start or pause it, and a matching MediaSelectedEvent
 * from the EventBus rebinds the page.
 */
package com.callevik.android.ui.media.fragments;

import di.AppComponent;

import static validation.ValidationUtils.isNotEmpty;
import static validation.ValidationUtils.isNotNull;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.Player;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ExoPlaybackException;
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

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.ChatUtils;
import app.util.DateUtils2;
import validation.ValidationUtils;

public class GalleryVideoMediaFragment extends BaseVideoMediaFragment {

    /**
     * Dereferenced without a check in updateCaptionAndPlayer and onEventMainThread; other callers
     * test it for null first.
     */
    private GalleryFullScreenCallback mediaController;

    /**
     * The item this page shows; its local uri decides whether the controls and caption can appear.
     */
    private BaseMediaInterface media;
    private List<BaseMediaInterface> mediaList;
    private UUID chatUuid;
    private UUID modelUuid;
    private UUID groupUuid;
    private String transitionName;
    /**
     * Whether playback starts by itself once the view is created; visibility changes later
     * override it.
     */
    private boolean autoPlay;
    /**
     * Created once and reused, so it can be removed before being added and is never registered
     * twice on the same player.
     */
    private Player.EventListener playerErrorListener;

    @BindView(R.id.video_view)
    public PlayerView videoPlayerView;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.linearLayoutTimeLine)
    LinearLayout linearLayoutTimeline;

    private DateUtils2 mediaLoader = new DateUtils2();

    public GalleryVideoMediaFragment() {
    }

    /**
     * Same field setup as the image page, plus the autoPlay flag, which is assigned directly to
     * the field.
     */
    public static GalleryVideoMediaFragment newInstance(BaseMediaInterface bmi, GalleryFullScreenCallback mediaController,
                                                        UUID chatUuid, UUID modelUuid,UUID groupUuid, List<BaseMediaInterface> mediaArrayList, String transitionName, boolean autoPlay) {

        GalleryVideoMediaFragment galleryVideoMediaFragment = new GalleryVideoMediaFragment();
        galleryVideoMediaFragment.setMedia(bmi);
        galleryVideoMediaFragment.setMediaController(mediaController);
        galleryVideoMediaFragment.setChatUuid(chatUuid);
        galleryVideoMediaFragment.setModelUuid(modelUuid);
        galleryVideoMediaFragment.setGroupUuid(groupUuid);
        galleryVideoMediaFragment.setMediaList(mediaArrayList);
        galleryVideoMediaFragment.setTransitionName(transitionName);
        galleryVideoMediaFragment.autoPlay = autoPlay;
        return galleryVideoMediaFragment;
    }

    /**
     * Resolves the owning record and the MediaAnswer the same way the image page does, except that
     * media whose parent class contains "modelmedia" gets no store lookup. For that case model
     * keeps the value from the modelUuid chat lookup, or null. The video loader is called in every
     * case.
     */
    private void loadMedia(final BaseMediaInterface mediaItem,
                           DownloadProgressView downloadProgress,
                           PlayerView exoPlayerView,
                           UUID chatUuid,
                           UUID modelUuid,
                           ArrayList<BaseMediaInterface> mediaArrayList,
                           UUID messageFeedUuid) {

        MediaAnswer mediaAnswer = mediaItem.getMediaAnswer();
        BaseModel model = null;

        if (ValidationUtils.isNotNull(modelUuid)) {
            // UUID.fromString throws on a unique id that is not a UUID string; a found chat must
            // hold at least one media item, because its first entry is read.
            ModelChat modelChat = di.AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaItem.getUniqueId()));
            if (modelChat != null) {
                model = modelChat;
                mediaAnswer = modelChat.getMedia().get(0);
            }
        }

        // chat media outside a group is read from the chat record
        if (ValidationUtils.isNotNull(chatUuid) && ValidationUtils.isNullUuid(messageFeedUuid)) {
            // Applies only when a chat is given and isNullUuid holds for the group id.
            ModelChat modelChat = di.AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaItem.getUniqueId()));
            if (modelChat != null) {
                model = modelChat;
                mediaAnswer = modelChat.getMedia().get(0);
            }
        } else if (ValidationUtils.isNotNull(mediaAnswer.getParentClassForMedia()) &&
                mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
            // media owned by a model is not looked up here
        } else if (ValidationUtils.isNotNull(messageFeedUuid)) {
            // Reached only when no chat branch and no model-media branch applied.
            model = di.AppComponent.Companion.getInstance().getGroupDao().getGroup(messageFeedUuid);
        }

        ChatUtils.getInstance().loadVideo(
                model,
                mediaAnswer,
                downloadProgress,
                exoPlayerView,
                chatUuid,
                modelUuid,
                mediaArrayList,
                messageFeedUuid);

        // Hides the progress view once the file is stored locally, after the loader has been
        // started.
        if (mediaAnswer.getLocalUri() != null) {
            downloadProgress.setVisibility(View.GONE);
        }
    }

    /**
     * The controller and caption appear only when the gallery player is inactive and the item has
     * a local uri. Without a local uri, or while the player is active, both are hidden. A caption
     * over 100 characters is cut to 100 and followed by a bold read_more label.
     */
    private void updateCaptionAndPlayer() {
        if (!mediaController.isPlayerActive()) {
            if (media.getMediaAnswer().getLocalUri() != null) {
                videoPlayerView.showController();
                if (isNotNull(captionText)) {
                    if (isNotEmpty(media.getMediaAnswer().getCaption())) {
                        captionText.setVisibility(View.VISIBLE);
                        if (media.getMediaAnswer().getCaption().length() > 100) {
                            captionText.setText(Html.fromHtml(
                                    media.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\""
                                            + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> "
                                            + ApplicationFile.getInstance().getString(R.string.read_more) + "</b></font>"));
                        } else {
                            captionText.setText(media.getMediaAnswer().getCaption());
                        }
                    } else {
                        captionText.setVisibility(View.GONE);
                    }
                }
            } else {
                videoPlayerView.hideController();
                captionText.setVisibility(View.GONE);
            }
        } else {
            videoPlayerView.hideController();
            captionText.setVisibility(View.GONE);
        }
    }

    public BaseMediaInterface getMedia() {
        return media;
    }

    public UUID getModelUuid() {
        return modelUuid;
    }

    /**
     * Loads the video, installs the caption toggle and the overlay tap handler, then attaches the
     * error listener to whatever player the view holds after loading.
     */
    public void bindMedia(final BaseMediaInterface mediaItem) {
        loadMedia(mediaItem,
                downloadProgressBar,
                videoPlayerView,
                chatUuid, getModelUuid(),
                (ArrayList<BaseMediaInterface>) mediaList,
                groupUuid);

        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text ending with the read_more label is the truncated form, so a tap expands it;
                // otherwise it is cut back to 100 characters when longer than that.
                if (captionText.getText().toString()
                        .endsWith(ApplicationFile.getInstance().getString(R.string.read_more))) {
                    captionText.setText(mediaItem.getMediaAnswer().getCaption());
                } else {
                    if (mediaItem.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(
                                mediaItem.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\""
                                        + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> "
                                        + ApplicationFile.getInstance().getString(R.string.read_more) + "</b></font>"));

                    } else {
                        captionText.setText(mediaItem.getMediaAnswer().getCaption());
                    }
                }
            }
        });

        // A tap on the overlay refreshes the gallery and the controls right away, then checks
        // again 4000 ms later and refreshes a second time only if the player is still inactive.
        // Each tap posts its own delayed check.
        videoPlayerView.getOverlayFrameLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.refreshGallery();
                    updateCaptionAndPlayer();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!mediaController.isPlayerActive()) {
                                mediaController.refreshGallery();
                                updateCaptionAndPlayer();
                            }
                        }
                    }, 4000);
                }
            }
        });

        if (isNotNull(videoPlayerView) && isNotNull(videoPlayerView.getPlayer())) {
            if (playerErrorListener == null) {
                playerErrorListener = new Player.EventListener() {
                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        // The default handling runs first; the toast then reports the format as
                        // unsupported for every playback error.
                        Player.EventListener.super.onPlayerError(error);
                        Toast.makeText(getContext(), R.string.text_unsupported_format, Toast.LENGTH_LONG).show();
                    }
                };
            }
            // Removing before adding keeps a single registration when bindMedia runs again for the
            // same player.
            videoPlayerView.getPlayer().removeListener(playerErrorListener);
            videoPlayerView.getPlayer().addListener(playerErrorListener);
        }

    }

    /**
     * Clears the downloading flag, detaches the error listener, then stops and releases the player
     * on the view. A released player cannot be played again, so a new one must be set on the view
     * afterwards.
     */
    public void resetPlayback() {
        downloadProgressBar.setDownloading(false);
        if (videoPlayerView != null) {
            if (videoPlayerView.getPlayer() != null) {
                if (playerErrorListener != null) {
                    videoPlayerView.getPlayer().removeListener(playerErrorListener);
                }
                videoPlayerView.getPlayer().stop();
                videoPlayerView.getPlayer().release();
            }
        }
    }

    public void setMedia(BaseMediaInterface media) {
        this.media = media;
    }

    public void setMediaList(List<BaseMediaInterface> mediaList) {
        this.mediaList = mediaList;
    }

    public void setMediaController(GalleryFullScreenCallback mediaController) {
        this.mediaController = mediaController;
    }

    public void setTransitionName(String transitionName) {
        this.transitionName = transitionName;
    }

    public void setGroupUuid(UUID groupUuid) {
        this.groupUuid = groupUuid;
    }

    public void setChatUuid(UUID chatUuid) {
        this.chatUuid = chatUuid;
    }

    public void setModelUuid(UUID modelUuid) {
        this.modelUuid = modelUuid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.layout_each_video, container, false);

        ButterKnife.bind(this, rootView);

        // Releases any player left on the view before bindMedia loads the item.
        resetPlayback();

        // this will take care in checking to see if local uri is available
        // and bind data to the corresponding view
        if (isNotNull(getMedia())) {
            bindMedia(getMedia());
        }

        // updateCaptionAndPlayer needs mediaController, which is null when the fragment was built
        // without newInstance.
        if (mediaController != null) {
            updateCaptionAndPlayer();
        }

        videoPlayerView.setTransitionName(transitionName);
        ((ViewGroup.MarginLayoutParams) linearLayoutTimeline.getLayoutParams()).bottomMargin =
                GalleryInFullScreenActivity.getBottomInset(getPresenter());

        if (videoPlayerView != null) {
            if (videoPlayerView.getPlayer() != null) {
                // Starts from the beginning, playing only if autoPlay was requested. After 2000 ms
                // the gallery and controls are refreshed, provided the controller exists and its
                // player is not active.
                videoPlayerView.getPlayer().seekTo(0L);
                videoPlayerView.getPlayer().setPlayWhenReady(autoPlay);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaController != null && !mediaController.isPlayerActive()) {
                            mediaController.refreshGallery();
                            updateCaptionAndPlayer();
                        }
                    }
                }, 2000);

            }
        }

        return rootView;
    }


    @Override
    public void onDestroyView() {
        // The controller is told first, while the view still holds its player; resetPlayback then
        // stops and releases it.
        if (mediaController != null) {
            mediaController.onPlayerDetached(videoPlayerView);
        }
        resetPlayback();
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread while the fragment is registered. A matching id
     * rebinds with the event's MediaAnswer and passes it to the presenter; the event id must be
     * non-null.
     */
    public void onEventMainThread(MediaSelectedEvent mediaSelectedEvent) {

        String id = mediaSelectedEvent.getUniqueId();
        MediaAnswer mediaAnswer = mediaSelectedEvent.getMediaAnswer();
        String parentClass = mediaSelectedEvent.getParentClass();

        BaseMediaObject bmo = new BaseMediaObject(id, mediaAnswer, parentClass);

        if (isNotNull(media) && id.equals(media.getUniqueId())) {
            // refresh and load the uri
            bindMedia(bmo);
            mediaController.getPresenter().updateMediaAnswer(mediaAnswer);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is limited to the started state by the unregister in onStop.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mediaController != null) {
            mediaController.onPlayerAttached(videoPlayerView);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (videoPlayerView != null) {
                if (videoPlayerView.getPlayer() != null) {
                    videoPlayerView.getPlayer().seekTo(0L);
                    videoPlayerView.getPlayer().setPlayWhenReady(true);
                }
            }
        } else {
            if (videoPlayerView != null) {
                if (videoPlayerView.getPlayer() != null) {
                    videoPlayerView.getPlayer().seekTo(0L);
                    videoPlayerView.getPlayer().setPlayWhenReady(false);
                }
            }
        }
    }
}
