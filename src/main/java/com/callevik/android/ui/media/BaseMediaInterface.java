package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

/** A media item a gallery can show: its id, its media answer and a name for it. */
public interface BaseMediaInterface {

    String getUniqueId();

    MediaAnswer getMediaAnswer();

    String getName();
}
