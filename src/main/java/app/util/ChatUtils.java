package app.util;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.Jobs.JobUploadMedia;
import com.callevik.android.Jobs.SendChatJob;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelFormAnswer;
import com.callevik.android.models.ModelMedia;
import com.callevik.android.ui.base.ApplicationFile;

import java.io.File;
import java.util.List;
import java.util.UUID;

import app.holders.ChatCarrierAlt;
import app.holders.FormAnswerHolder;
import app.navigation.MasterPreferences;
import de.greenrobot.event.EventBus;
import di.AppComponent;
import eventbus.AppEventBus;

/**
 * Media of chats, form answers, feed posts and directories: starts their downloads and uploads
 * (JobDownloadMedia, JobUploadMedia), keeps the transfer state on the MediaAnswer, and binds a
 * media item to its views (the progress view and the image or player view).
 * <p>
 * Binding: a media item with a local file hides the progress view and shows the file; a remote
 * one shows the progress view, which downloads it on a tap, or at once when automatic media
 * download is on; a local item that was never uploaded is uploaded when the callback asks for it.
 */
public class ChatUtils {

    private static final String TAG = "ChatUtils";
    private static ChatUtils instance;

    /** Tells the binder whether to upload at once and which form answer holds the media. */
    public static class MediaTransferCallback {

        public boolean shouldForceUpload() {
            return isForceUpload();
        }

        public boolean isForceUpload() {
            return false;
        }

        public ModelFormAnswer getFormAnswer() {
            return null;
        }
    }

    public static class MediaLoadCallback extends MediaTransferCallback {
    }

    public static synchronized ChatUtils getInstance() {
        if (instance == null) {
            instance = new ChatUtils();
        }
        return instance;
    }

    public static ChatUtils getMediaManager() {
        return getInstance();
    }

    public static ChatUtils getMediaBinder() {
        return getInstance();
    }

    // ---- starting transfers ------------------------------------------------------------------

    public static void downloadMedia(ModelChat chat, MediaAnswer mediaAnswer) {
        JobDownloadMedia.startMediaDownloadJob(chat, mediaAnswer);
    }

    /** A link preview of a pushed chat: its media is downloaded for the chat's notification. */
    public static void showMediaNotification(ModelChat chat, MediaAnswer mediaAnswer) {
        downloadMedia(chat, mediaAnswer);
    }

    /** Media newly added to a directory is downloaded. */
    public static void handleNewMedia(ModelMedia media, MediaAnswer mediaAnswer) {
        JobDownloadMedia.startMediaDownloadJob(media, mediaAnswer);
    }

    public void downloadMedia(MediaAnswer mediaAnswer, View progressView, Object parent) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        mediaAnswer.setQueued(true);
        JobDownloadMedia.startMediaDownloadJob(parent, mediaAnswer);
    }

    public void uploadMedia(MediaAnswer mediaAnswer, View progressView, Object parent) {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
        mediaAnswer.setQueued(true);
        JobUploadMedia.startMediaUploadJob(parent, mediaAnswer);
    }

    // ---- transfer state ----------------------------------------------------------------------

    public void notifyDownloadProgress(MediaAnswer mediaAnswer, Object parent, int progress) {
        mediaAnswer.setProgress(progress);
        if (progress >= 100) {
            mediaAnswer.setQueued(false);
            mediaAnswer.setDownloaded(true);
            if (parent instanceof ModelChat) {
                // The chat keeps its downloaded file; the open conversation shows it from there.
                AppComponent.Companion.getInstance().getChatDao().saveChat((ModelChat) parent, true);
            } else if (parent instanceof ModelFormAnswer) {
                // The answer keeps the file under its field's key; an open form shows it (FormFragment).
                ModelFormAnswer.updateFormAnswerByCompositeKey(((ModelFormAnswer) parent).getAnswer(), mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName());
                AppComponent.Companion.getInstance().getFormAnswerDao().save((ModelFormAnswer) parent);
                EventBus.getDefault().post(new FormAnswerHolder((ModelFormAnswer) parent, mediaAnswer, mediaAnswer.getFormAnswerFieldKeyName()));
            }
        }
        postChange(parent);
    }

    public void notifyDownloadFailed(MediaAnswer mediaAnswer, Object parent) {
        mediaAnswer.setQueued(false);
        mediaAnswer.setProgress(0);
        postChange(parent);
    }

    public void updateProgress(MediaAnswer mediaAnswer, Object parent, int progress) {
        int shown = mediaAnswer.getProgress();
        mediaAnswer.setProgress(progress);
        if (progress >= 100) {
            mediaAnswer.setQueued(false);
            mediaAnswer.setUploaded(true);
            // The chat's send waited for this upload; it goes on now that the media has its URL.
            if (parent instanceof ModelChat) {
                if ("FORM".equals(((ModelChat) parent).getType())) {
                    ((ModelChat) parent).setUploadedMediaCount(((ModelChat) parent).getUploadedMediaCount() + 1);
                }
                CommentStore.cancelNotification(uploadNotificationId(mediaAnswer));
                postChange(parent);
                SendChatJob.startSendChatJob((ModelChat) parent, false);
                return;
            }
        } else if (parent instanceof ModelChat && (progress == 0 || progress != shown)) {
            CommentStore.updateUploadNotification(mediaAnswer, "Uploading", "", uploadNotificationId(mediaAnswer), progress, android.R.drawable.stat_sys_upload);
        }
        postChange(parent);
    }

    /** A chat's upload notification goes by the upload's tag, as its Stop receiver derives it. */
    private static int uploadNotificationId(MediaAnswer mediaAnswer) {
        return Math.abs(AppUtils.sha256(mediaAnswer.getLocalMediaId()).intValue());
    }

    public void markUploadFailed(MediaAnswer mediaAnswer, Object parent, String reason) {
        Log.e(TAG, "Upload of " + mediaAnswer.getName() + " failed: " + reason);
        mediaAnswer.setQueued(false);
        mediaAnswer.setProgress(0);
        if (parent instanceof ModelChat) {
            CommentStore.cancelNotification(uploadNotificationId(mediaAnswer));
            ((ModelChat) parent).setStatus("SUBMISSION_FAILED");
        }
        postChange(parent);
    }

    /** Chats on screen are refreshed through the app bus, as a changed chat row is. */
    private static void postChange(Object parent) {
        if (parent instanceof ModelChat) {
            AppEventBus.getInstance().post(new ChatCarrierAlt((ModelChat) parent));
        }
    }

    // ---- binding -----------------------------------------------------------------------------

    public void startTransfer(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                              List<?> mediaList, UUID answerId, MediaTransferCallback callback) {
        bind(parent, mediaAnswer, progressView, mediaView, callback);
    }

    public void loadMedia(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                          List<?> mediaList, UUID answerId, MediaTransferCallback callback) {
        bind(parent, mediaAnswer, progressView, mediaView, callback);
    }

    /** As loadMedia, with an icon over the media that shows once the file is on the device. */
    public void displayMedia(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, View fullscreenView,
                             UUID groupId, UUID chatId, List<?> mediaList, UUID answerId) {
        fullscreenView.setVisibility(FileUtils.fileExists(mediaAnswer.getLocalUri()) ? View.VISIBLE : View.GONE);
        bind(parent, mediaAnswer, progressView, mediaView, null);
    }

    public void bindMedia(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                          List<?> mediaList, UUID answerId, MediaTransferCallback callback) {
        bind(parent, mediaAnswer, progressView, mediaView, callback);
    }

    public void bindMediaView(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                              List<?> mediaList, UUID answerId, MediaTransferCallback callback) {
        bind(parent, mediaAnswer, progressView, mediaView, callback);
    }

    public void loadImage(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                          List<?> mediaList, UUID answerId, MediaTransferCallback callback) {
        bind(parent, mediaAnswer, progressView, mediaView, callback);
    }

    public void loadGif(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                        UUID modelId, List<?> mediaList, UUID answerId, boolean animate) {
        bind(parent, mediaAnswer, progressView, mediaView, null);
    }

    public void loadVideo(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID chatId, UUID modelId,
                          List<?> mediaList, UUID answerId) {
        bind(parent, mediaAnswer, progressView, mediaView, null);
    }

    public void loadAudio(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                          List<?> mediaList, UUID answerId) {
        bind(parent, mediaAnswer, progressView, mediaView, null);
    }

    public void loadDocument(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, UUID groupId, UUID chatId,
                             List<?> mediaList, UUID answerId) {
        bind(parent, mediaAnswer, progressView, mediaView, null);
    }

    private void bind(Object parent, MediaAnswer mediaAnswer, View progressView, View mediaView, MediaTransferCallback callback) {
        if (mediaAnswer == null) {
            return;
        }
        Object owner = callback != null && callback.getFormAnswer() != null ? callback.getFormAnswer() : parent;
        boolean local = FileUtils.fileExists(mediaAnswer.getLocalUri());
        if (local) {
            if (progressView != null) {
                progressView.setVisibility(View.GONE);
            }
            if (mediaView instanceof ImageView && isVisual(mediaAnswer)) {
                Glide.with(mediaView).load(new File(mediaAnswer.getLocalUri())).into((ImageView) mediaView);
            }
            if (mediaAnswer.getUrl() == null && callback != null && callback.shouldForceUpload()) {
                uploadMedia(mediaAnswer, progressView, owner);
            }
            return;
        }
        if (mediaAnswer.getUrl() == null) {
            return;
        }
        if (mediaView instanceof ImageView && isVisual(mediaAnswer)) {
            Glide.with(mediaView).load(mediaAnswer.getUrl()).into((ImageView) mediaView);
        }
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
            // A tap while the file is on its way (the automatic download below, or an earlier tap) starts no second copy.
            progressView.setOnClickListener(v -> {
                if (!isTransferring(mediaAnswer)) {
                    downloadMedia(mediaAnswer, progressView, owner);
                }
            });
        }
        if (!isTransferring(mediaAnswer) && autoDownload()) {
            downloadMedia(mediaAnswer, progressView, owner);
        }
    }

    private static boolean isTransferring(MediaAnswer mediaAnswer) {
        return Boolean.TRUE.equals(mediaAnswer.isDownloading()) || Boolean.TRUE.equals(mediaAnswer.getQueued());
    }

    private static boolean isVisual(MediaAnswer mediaAnswer) {
        String type = mediaAnswer.getContentType();
        return type == null || type.contains("image") || type.contains("video");
    }

    private static boolean autoDownload() {
        MasterPreferences session = ApplicationFile.getInstance().getSession();
        return session != null && (session.isMediaDownloadUsingWifi() || session.isMediaDownloadUsingMobileData());
    }
}
