package util;

import android.view.View;
import android.widget.ImageView;

import com.callevik.android.Jobs.JobDownloadMedia;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelChat;
import com.callevik.android.ui.CircularProgress.DownloadProgressView;
import com.callevik.android.utils.FileHelpers;
import com.callevik.android.widgets.ImageLoader;

import java.util.UUID;

import validation.ValidationUtils;

/**
 * Shows a chat's image or GIF: from the device once downloaded (a tap opens it), otherwise from
 * its url with the download indicator, which starts the download when tapped.
 */
public class MediaLoader {

    private static MediaLoader instance;

    public static synchronized MediaLoader getInstance() {
        if (instance == null) {
            instance = new MediaLoader();
        }
        return instance;
    }

    public void loadImage(ModelChat chat, MediaAnswer mediaAnswer, DownloadProgressView progressView, ImageView imageView,
                          UUID groupId, UUID receiverId, Object source, Object position, Object extra) {
        ImageLoader.loadImage(mediaAnswer, imageView);
        bindDownloadState(chat, mediaAnswer, progressView, imageView);
    }

    public void loadGif(ModelChat chat, MediaAnswer mediaAnswer, DownloadProgressView progressView, ImageView imageView,
                        View gifView, UUID groupId, UUID receiverId, Object source, Object position, boolean fullScreen) {
        gifView.setVisibility(isOnDevice(mediaAnswer) ? View.VISIBLE : View.GONE);
        ImageLoader.loadImage(mediaAnswer, imageView);
        bindDownloadState(chat, mediaAnswer, progressView, imageView);
    }

    private static boolean isOnDevice(MediaAnswer mediaAnswer) {
        return ValidationUtils.isTrue(mediaAnswer.getDownloaded()) && ValidationUtils.isNotEmpty(mediaAnswer.getLocalUri())
                || ValidationUtils.isTrue(mediaAnswer.getUploaded()) && ValidationUtils.isNotEmpty(mediaAnswer.getLocalUri());
    }

    private void bindDownloadState(final ModelChat chat, final MediaAnswer mediaAnswer, final DownloadProgressView progressView,
                                   final ImageView imageView) {
        if (isOnDevice(mediaAnswer)) {
            progressView.setVisibility(View.GONE);
            progressView.setOnClickListener(null);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileHelpers.openFile(v.getContext(), mediaAnswer.getLocalUri());
                }
            });
        } else {
            imageView.setOnClickListener(null);
            progressView.setVisibility(View.VISIBLE);
            progressView.setDownloading(ValidationUtils.isTrue(mediaAnswer.isDownloading()) || ValidationUtils.isTrue(mediaAnswer.getQueued()));
            progressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressView.setDownloading(true);
                    JobDownloadMedia.startMediaDownloadJob(chat, mediaAnswer);
                }
            });
        }
    }
}
