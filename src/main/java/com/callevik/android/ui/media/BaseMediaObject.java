package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

import java.io.Serializable;

/** A media item handed to a gallery by id, with its media answer and a name (its parent or owner). */
public class BaseMediaObject implements BaseMediaInterface, Serializable {

    private static final long serialVersionUID = 1L;

    private final String uniqueId;

    private final MediaAnswer mediaAnswer;

    private final String name;

    public BaseMediaObject(String uniqueId, MediaAnswer mediaAnswer, String name) {
        this.uniqueId = uniqueId;
        this.mediaAnswer = mediaAnswer;
        this.name = name;
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }

    @Override
    public MediaAnswer getMediaAnswer() {
        return mediaAnswer;
    }

    @Override
    public String getName() {
        return name;
    }
}
