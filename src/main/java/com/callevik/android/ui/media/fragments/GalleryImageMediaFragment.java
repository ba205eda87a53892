/*
 * Shows one image or GIF page of a full-screen media gallery, with an optional caption and a
 * download progress view. A factory fills the fragment's fields, then onCreateView binds the
 * layout's views and calls bindMedia. bindMedia runs loadMedia, which picks a backing record from
 * the chat, media or group store and hands it to the ChatUtils image or GIF loader. The shared
 * GalleryFullScreenCallback decides caption visibility through isPlayerActive and is told to
 * refresh when the image is tapped. While started, the fragment listens on the default EventBus
 * for MediaSelectedEvent and rebinds when the event's id matches its own item.
 */
package com.callevik.android.ui.media.fragments;

import static validation.ValidationUtils.isNotEmpty;
import static validation.ValidationUtils.isNotNull;

import di.AppComponent;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.callevik.android.widgets.TouchImageView;
import com.callevik.policeERP.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.util.ChatUtils;
import app.util.DateUtils2;
import validation.ValidationUtils;

public class GalleryImageMediaFragment extends BaseMediaFragment {

    /**
     * The item this page shows; onEventMainThread replaces it when an event carries the same
     * unique id.
     */
    private BaseMediaInterface media;
    /**
     * The whole gallery list, passed through to the ChatUtils loaders; bindMedia casts it to
     * ArrayList.
     */
    private List<BaseMediaInterface> mediaList;
    /**
     * Together with modelUuid and groupUuid, decides in loadMedia which store the backing record
     * comes from.
     */
    private UUID chatUuid;
    private UUID modelUuid;
    private UUID groupUuid;
    /**
     * Applied to both the still and the GIF image view, so whichever one is visible takes part in
     * the shared-element transition.
     */
    private String transitionName;

    /**
     * Dereferenced directly by updateCaption, so every caller checks it for null first.
     */
    private GalleryFullScreenCallback mediaController;

    private DateUtils2 mediaLoader = new DateUtils2();

    @BindView(R.id.gif_image_view)
    public ImageView gifImageView;

    @BindView(R.id.image_view)
    public TouchImageView imageView;

    @BindView(R.id.caption_text_view)
    TextView captionText;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;

    public GalleryImageMediaFragment() {
        // Required empty public constructor
    }

    /**
     * Hides the caption while the controller reports an active player; otherwise shows it, or
     * hides it when the caption is empty. Callers check mediaController for null first, since it
     * is used here without a check.
     */
    private void updateCaption() {
        if (!mediaController.isPlayerActive()) {
            if (isNotNull(captionText)) {
                if (isNotEmpty(media.getMediaAnswer().getCaption())) {
                    captionText.setVisibility(View.VISIBLE);
                    // A 150-character caption shows its first 100 characters followed by a bold
                    // read_more label; a caption of 100 characters or fewer is shown whole. The
                    // truncated text is passed through Html.fromHtml, so markup inside it is
                    // parsed too.
                    if (media.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(
                                media.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\""
                                        + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> "
                                        + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.read_more) + "</b></font>"));

                    } else {
                        captionText.setText(media.getMediaAnswer().getCaption());
                    }
                } else {
                    captionText.setVisibility(View.GONE);
                }
            }
        } else {
            captionText.setVisibility(View.GONE);
        }
    }

    /**
     * Stores every argument in fields rather than in an arguments bundle, so an instance built
     * through the empty constructor has all of them null and onCreateView skips binding and the
     * caption.
     */
    public static GalleryImageMediaFragment newInstance(BaseMediaInterface bmi, GalleryFullScreenCallback mediaController,
                                                        UUID chatUuid, UUID modelUuid, UUID groupUuid, List<BaseMediaInterface> mediaArrayList,
                                                        String transitionName) {
        GalleryImageMediaFragment galleryImageMediaFragment = new GalleryImageMediaFragment();
        galleryImageMediaFragment.setMedia(bmi);
        galleryImageMediaFragment.setMediaController(mediaController);
        galleryImageMediaFragment.setChatUuid(chatUuid);
        galleryImageMediaFragment.setModelUuid(modelUuid);
        galleryImageMediaFragment.setGroupUuid(groupUuid);
        galleryImageMediaFragment.setMediaList(mediaArrayList);
        galleryImageMediaFragment.setTransitionName(transitionName);
        return galleryImageMediaFragment;
    }

    /**
     * Resolves the record that owns the media and the MediaAnswer to load, then shows either the
     * GIF view or the still image view and starts the matching ChatUtils loader. The first chat
     * lookup can be followed by a second one, and the later branches can overwrite model again.
     */
    private void loadMedia(final BaseMediaInterface mediaItem,
                           DownloadProgressView downloadProgress,
                           ImageView imageViewGif,
                           ImageView imageView,
                           UUID chatUuid,
                           UUID modelUuid,
                           ArrayList<BaseMediaInterface> mediaArrayList,
                           UUID messageFeedUuid) {

        MediaAnswer mediaAnswer = mediaItem.getMediaAnswer();

        BaseModel model = null;

        if (ValidationUtils.isNotNull(modelUuid)) {
            // The media's unique id must be a UUID string, because UUID.fromString throws
            // IllegalArgumentException otherwise. A found chat's first media entry replaces the
            // answer, so that chat is expected to hold at least one media item.
            ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaItem.getUniqueId()));
            if (modelChat != null) {
                model = modelChat;
                mediaAnswer = modelChat.getMedia().get(0);
            }
        }

        // chat media outside a group is read from the chat record
        if (ValidationUtils.isNotNull(chatUuid) && ValidationUtils.isNullUuid(messageFeedUuid)) {
            // Runs when a chat is given and isNullUuid holds for the group id. It repeats the
            // lookup above and again takes the first media entry.
            ModelChat modelChat = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaItem.getUniqueId()));
            if (modelChat != null) {
                model = modelChat;
                mediaAnswer = modelChat.getMedia().get(0);
            }
        } else if (ValidationUtils.isNotNull(mediaAnswer.getParentClassForMedia()) &&
                mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
            // A parent class name containing "modelmedia" in any letter case is looked up in the
            // media store. On SQLException the trace is printed and model keeps whatever the chat
            // lookup set, possibly null.
            try {
                model = AppComponent.Companion.getInstance().getMediaDao().findMedia(UUID.fromString(mediaItem.getUniqueId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else if (ValidationUtils.isNotNull(messageFeedUuid)) {
            // With a group id and no earlier match, the group itself is the owning record.
            model = AppComponent.Companion.getInstance().getGroupDao().getGroup(messageFeedUuid);
        }

        // The GIF loader runs only when a presenter is attached and the content type contains
        // "gif". Anything else, including every item loaded while getPresenter() returns null,
        // goes to the still image loader.
        if (getPresenter() != null && mediaAnswer.getContentType().contains("gif")) {
            imageViewGif.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            ChatUtils.getInstance().loadGif(
                    model,
                    mediaAnswer,
                    downloadProgress,
                    imageViewGif,
                    null,
                    chatUuid,
                    modelUuid,
                    mediaArrayList,
                    messageFeedUuid,
                    true);
        } else {
            imageViewGif.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ChatUtils.getInstance().loadImage(
                    model,
                    mediaAnswer,
                    downloadProgress,
                    imageView,
                    chatUuid,
                    modelUuid,
                    mediaArrayList,
                    messageFeedUuid,
                    null);
        }

        // Checked after the loader call, so the progress view disappears at once once the file is
        // stored locally.
        if (mediaAnswer.getLocalUri() != null) {
            downloadProgress.setVisibility(View.GONE);
        }
    }

    public BaseMediaInterface getMedia() {
        return media;
    }

    /**
     * Loads the item and installs the click listeners. It is called again with a new object when a
     * matching MediaSelectedEvent arrives, so the listeners capture mediaItem rather than the
     * media field.
     */
    public void bindMedia(final BaseMediaInterface mediaItem) {
        loadMedia(mediaItem, downloadProgressBar, gifImageView, imageView, chatUuid, modelUuid, (ArrayList<BaseMediaInterface>) mediaList, groupUuid);
        // CENTER_INSIDE with adjusted bounds scales the image down to fit the view and never
        // enlarges it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setAdjustViewBounds(true);
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the two forms: if the shown text ends with the read_more label
                // it was truncated, so the full caption is shown. Otherwise the caption is
                // shortened again by the same 100-character rule used in updateCaption.
                if (captionText.getText().toString()
                        .endsWith(ApplicationFile.getInstance().getLocalizedContext().getString(R.string.read_more))) {
                    captionText.setText(mediaItem.getMediaAnswer().getCaption());
                } else {
                    if (mediaItem.getMediaAnswer().getCaption().length() > 100) {
                        captionText.setText(Html.fromHtml(
                                mediaItem.getMediaAnswer().getCaption().substring(0, 100) + "<font color=\""
                                        + ContextCompat.getColor(ApplicationFile.getInstance(), R.color.white) + "\"><b> "
                                        + ApplicationFile.getInstance().getLocalizedContext().getString(R.string.read_more) + "</b></font>"));

                    } else {
                        captionText.setText(mediaItem.getMediaAnswer().getCaption());
                    }
                }
            }
        });


        // A tap on either image view asks the controller to refresh the gallery, then recomputes
        // the caption, because refreshGallery may change isPlayerActive.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.refreshGallery();
                    updateCaption();
                }
            }
        });

        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaController != null) {
                    mediaController.refreshGallery();
                    updateCaption();
                }
            }
        });
    }

    /**
     * Only clears the downloading flag; visibility of the progress view is handled in loadMedia.
     */
    public void hideDownloadProgress() {
        downloadProgressBar.setDownloading(false);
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
        View rootView = inflater.inflate(R.layout.layout_each_image, container, false);

        // Must run before any view field is read; until then every bound field is null.
        ButterKnife.bind(this, rootView);

        // Clears any downloading state before bindMedia starts a new load.
        hideDownloadProgress();

        // this will take care in checking to see if local uri is available
        // and bind data to the corresponding view
        if (isNotNull(getMedia())) {
            bindMedia(getMedia());
        }

        // updateCaption needs mediaController, which is null when the fragment was built without
        // newInstance.
        if (mediaController != null) {
            updateCaption();
        }

        // Both image views get the same name, since only one of them is made visible by loadMedia.
        imageView.setTransitionName(transitionName);
        gifImageView.setTransitionName(transitionName);

        ((ViewGroup.MarginLayoutParams) captionText.getLayoutParams()).bottomMargin =
                GalleryInFullScreenActivity.getBottomInset(getPresenter());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        hideDownloadProgress();

        super.onDestroyView();
    }

    /**
     * EventBus calls this on the main thread for each posted MediaSelectedEvent, but only between
     * onStart and onStop while the fragment is registered. The event id must be non-null, because
     * equals is called on it.
     */
    public void onEventMainThread(MediaSelectedEvent mediaSelectedEvent) {

        String id = mediaSelectedEvent.getUniqueId();
        MediaAnswer mediaAnswer = mediaSelectedEvent.getMediaAnswer();
        String parentClass = mediaSelectedEvent.getParentClass();

        BaseMediaObject bmo = new BaseMediaObject(id, mediaAnswer, parentClass);

        // Events for other items are ignored. A match rebinds using the event's MediaAnswer,
        // passes that answer to the presenter, and keeps the new object as media so later caption
        // updates read it.
        if (isNotNull(media) && id.equals(media.getUniqueId())) {
            // refresh and load the uri
            bindMedia(bmo);
            mediaController.getPresenter().updateMediaAnswer(mediaAnswer);
            setMedia(bmo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events reach only a started fragment.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * On becoming visible, refreshes the caption; captionText is null before the views are bound,
     * and updateCaption needs mediaController.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (captionText != null) {
                if (mediaController != null) {
                    if (mediaController != null) {
                        updateCaption();
                    }
                }
            }

        }

    }
}
