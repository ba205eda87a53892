package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

/**
 * Posted on the EventBus when a media item was picked or changed, so the gallery page showing the
 * item with the same unique id binds it again.
 */
public class MediaSelectedEvent {

    private final String uniqueId;

    private final MediaAnswer mediaAnswer;

    private final String parentClass;

    private final String thumbnailImage;

    public MediaSelectedEvent(String uniqueId, MediaAnswer mediaAnswer, String parentClass, String thumbnailImage) {
        this.uniqueId = uniqueId;
        this.mediaAnswer = mediaAnswer;
        this.parentClass = parentClass;
        this.thumbnailImage = thumbnailImage;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }

    public String getParentClass() {
        return parentClass;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }
}
