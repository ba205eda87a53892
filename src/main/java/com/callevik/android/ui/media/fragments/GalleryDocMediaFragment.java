/*
 * Shows one document item of the full-screen gallery as a zoomable image, with a caption that can
 * be expanded or collapsed and a download progress indicator. newInstance stores the item, the
 * gallery callback and the group, chat and model ids. onCreateView binds the views, clears the
 * progress state and calls bindMedia, which looks up the owning record and passes it to the shared
 * document loader. The caption follows the callback's isPlayerActive state through updateCaption,
 * which runs again on image taps and when the page's menu becomes visible. While the fragment is
 * started, a MediaSelectedEvent with the same unique id rebinds the view with the newer answer.
 */
package com.callevik.android.ui.media.fragments;

import di.AppComponent;

import com.callevik.android.ui.base.BaseFragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

import validation.ValidationUtils;
import app.util.ChatUtils;
import app.util.DateUtils2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GalleryDocMediaFragment extends BaseMediaFragment {


    /**
     * Item on screen; a matching MediaSelectedEvent replaces it, and updateCaption reads its
     * caption.
     */
    private BaseMediaInterface mediaObject;
    /**
     * Only passed on to the loader; bindMedia casts it to ArrayList, so a list of another type
     * throws ClassCastException there.
     */
    private List<BaseMediaInterface> mediaList;
    /**
     * Ids that choose the lookup path in loadMedia, in the same way as for audio items.
     */
    private UUID modelUuid;
    private UUID groupUuid;
    private UUID chatUuid;


    @BindView(R.id.image_view_pdf)
    public TouchImageView imageView;
    @BindView(R.id.caption_text_view)
    TextView captionText;


    @BindView(R.id.downloadProgressView)
    DownloadProgressView downloadProgressBar;
    private GalleryFullScreenCallback mediaListener;

    private DateUtils2 mediaHelper = new DateUtils2();

    /**
     * The values are kept in fields rather than in a Bundle, so they exist only on the instance
     * built here.
     */
    public static GalleryDocMediaFragment newInstance(BaseMediaInterface mediaObject, GalleryFullScreenCallback mediaListener, UUID groupUuid, UUID chatUuid, UUID modelUuid, List<BaseMediaInterface> mediaList) {
        GalleryDocMediaFragment galleryDocMediaFragment = new GalleryDocMediaFragment();
        galleryDocMediaFragment.setMediaObject(mediaObject);
        galleryDocMediaFragment.setMediaListener(mediaListener);
        galleryDocMediaFragment.setGroupUuid(groupUuid);
        galleryDocMediaFragment.setChatUuid(chatUuid);
        galleryDocMediaFragment.setModelUuid(modelUuid);
        galleryDocMediaFragment.setMediaList(mediaList);
        return galleryDocMediaFragment;
    }


    // Looks up the model owning the media (chat, media entry or model) and hands it to the document loader.
    private void loadMedia(BaseMediaInterface mediaPost, final DownloadProgressView downloadProgressView, final ImageView imageView, final UUID groupUuidarg, final UUID chatUuidarg, ArrayList<BaseMediaInterface> mediaList, final UUID modelUUID) {
        MediaAnswer mediaAnswer = mediaPost.getMediaAnswer();
        BaseModel model = null;
        // A chat id means the item's unique id is read as a chat id. That id must be in UUID form,
        // and the chat must hold at least one media entry.
        if (ValidationUtils.isNotNull(chatUuidarg)) {
            model = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaPost.getUniqueId()));
            if (model != null) {
                mediaAnswer = ((ModelChat) model).getMedia().get(0);
            }
        }

        // The group branch comes after the chat step and wins over it when no model id is given.
        // Otherwise a parent class containing modelmedia, in lower case, or else a model id,
        // selects a media lookup.
        if (ValidationUtils.isNotNull(groupUuidarg) && ValidationUtils.isNull(modelUUID)) {
            model = AppComponent.Companion.getInstance().getChatDao().getChat(UUID.fromString(mediaPost.getUniqueId()));
            if (model != null) {
                mediaAnswer = ((ModelChat) model).getMedia().get(0);
            }
        } else if (ValidationUtils.isNotNull(mediaAnswer.getParentClassForMedia()) && mediaAnswer.getParentClassForMedia().toLowerCase().contains("modelmedia")) {
            try {
                model = AppComponent.Companion.getInstance().getMediaDao().findMedia(UUID.fromString(mediaPost.getUniqueId()));
            } catch (SQLException e) {
                // A database error is printed and leaves model at its earlier value, either the
                // chat from the first step or null.
                e.printStackTrace();
            }
        } else if (ValidationUtils.isNotNull(modelUUID)) {
            try {
                model = AppComponent.Companion.getInstance().getMediaDao().findMedia(modelUUID);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        // The loader may receive a null model. The progress view is hidden only when the answer
        // already has a local uri.
        ChatUtils.getInstance().loadDocument(model, mediaAnswer, downloadProgressView, imageView, groupUuidarg, chatUuidarg, mediaList, modelUUID);
        if (mediaAnswer.getLocalUri() != null) {
            downloadProgressView.setVisibility(View.GONE);
        }

    }

    public BaseMediaInterface getMediaObject() {
        return mediaObject;
    }


    public UUID getModelUuid() {
        return modelUuid;
    }

    public UUID getChatUuid() {
        return chatUuid;
    }

    /**
     * Unlike the audio fragment, this does not detach any view from the callback first; it only
     * loads and sets the caption and image tap handlers.
     */
    public void bindMedia(BaseMediaInterface mediaPost) {
        loadMedia(mediaPost, downloadProgressBar, imageView, groupUuid, getChatUuid(), (ArrayList) mediaList, getModelUuid());
        captionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the full caption and its first 100 characters plus a bold
                // read-more label. Example: 180 characters show 100 plus the label, and a tap
                // shows all 180; 100 characters or fewer always show whole.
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
        // A tap on the image refreshes the gallery and then the caption, so the caption follows
        // the state the callback reports after the refresh.
        this.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.refreshGallery();
                    updateCaption();
                }
            }
        });
    }

    public void hideProgress() {
        downloadProgressBar.setDownloading(false);
    }

    /**
     * Hides the caption while the callback reports the player active. Otherwise a non-empty
     * caption is shown, cut to 100 characters plus the label when it is longer. Needs
     * mediaListener and mediaObject to be set.
     */
    private void updateCaption() {
        if (mediaListener.isPlayerActive()) {
            captionText.setVisibility(View.GONE);
        } else {
            if (ValidationUtils.isNotNull(captionText)) {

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before hideProgress and bindMedia use them; the caption is updated only
        // when a callback is present.
        View view = inflater.inflate(R.layout.layout_each_doc, container, false);
        ButterKnife.bind(this, view);
        hideProgress();
        if (ValidationUtils.isNotNull(getMediaObject())) {
            bindMedia(getMediaObject());
        }

        if (mediaListener != null) {
            updateCaption();
        }
        // Raises the caption by the bottom inset the activity reports; the cast assumes margin
        // layout params.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) captionText.getLayoutParams();
        params.bottomMargin = GalleryInFullScreenActivity.getBottomInset(getPresenter());
        return view;
    }

    @Override
    public void onDestroyView() {
        // The progress state is cleared after super has run.
        super.onDestroyView();
        hideProgress();
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered; only an event whose
     * unique id matches the shown item rebinds it, sends the answer to the presenter and becomes
     * the current item.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onStop, so events are received only while the
        // fragment is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Only the visible case does anything: it updates the caption once views are bound and a
        // callback is set.
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            if (captionText != null) {
                if (mediaListener != null) {
                    updateCaption();
                }
            }

        }
    }

}
